package app.account2

import account.AccountInfoLegacyRepository
import app.account2.CreditCardVerificationFragment.CardVerificationListener
import app.dialog.BaseDialogFragment
import app.ui.DialogUtils
import app.ui.FragmentUtils
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.AccountResponse

/**
 * Object controlling the payment method flow UI.
 */
object PaymentFlow {

    /**
     * Creates the flow for adding a credit card with a [BaseDialogFragment].
     * @param fragment Source [BaseDialogFragment] from which the flow is created.
     * @param id Id passed on to the account update and the verification dialog.
     * @param listener [CreditCardVerificationFragment.CardVerificationListener] listening for the completion of the flow.
     */
    @JvmStatic
    fun startAddPaymentMethod(
        fragment: BaseDialogFragment?,
        id: String?,
        listener: CardVerificationListener?
    ) {
        addPaymentMethod(
            fragment,
            id,
            listener,
            false
        )
    }

    /**
     * Creates the flow for adding a credit card with a [BaseDialogFragment].
     * @param fragment Source [BaseDialogFragment] from which the flow is created.
     * @param id Id passed on to the account update and the verification dialog.
     * @param listener [CreditCardVerificationFragment.CardVerificationListener] listening for the completion of the flow.
     * @param addCard Passed on to the verification dialog.
     */
    @JvmStatic
    fun addPaymentMethod(
        fragment: BaseDialogFragment?,
        id: String?,
        listener: CardVerificationListener?,
        addCard: Boolean = false
    ) {
        when {
            // The flow starts only when the host is ready. A null fragment or a host that is not
            // ready fails at once with a null verification URL.
            fragment != null && fragment.isHostReady -> {
                fragment.showLoading()
                // Loading stays visible until the account response hides it on either branch.
                AccountInfoLegacyRepository.forceUpdate(id) { accountGson ->
                    handleAccountResponse(fragment, listener, id, addCard, accountGson)
                }
            }
            else -> listener?.onCreditCardNotVerified(null)
        }
    }

    private fun handleAccountResponse(
        fragment: BaseDialogFragment,
        listener: CardVerificationListener?,
        id: String?,
        addCard: Boolean,
        account: AccountResponse
    ) {
        when {
            // An already verified payment method skips the verification dialog and reports success
            // straight away.
            isVerified(account) -> {
                fragment.hideLoading()
                listener?.onCardVerified(account)
            }
            else -> {
                // The id must be non-null here, or id!! throws when the account is unverified.
                FragmentUtils.showChildDialog(
                    fragment,
                    CreditCardVerificationFragment.newInstance(
                        id!!,
                        account,
                        addCard,
                        object : CardVerificationListener {

                            // The info dialog is shown before the outer listener hears of success.
                            override fun onCardVerified(data: AccountResponse) {
                                fragment.hideLoading()
                                DialogUtils.showInfoDialogRes(
                                    fragment.activity,
                                    R.string.swal_add_payment_title,
                                    R.string.swal_add_payment_text,
                                    R.string.swal_add_payment_confirm
                                )
                                listener?.onCardVerified(data)
                            }

                            // On failure a toast is shown, and the verification URL, possibly
                            // null, is passed through unchanged.
                            override fun onCreditCardNotVerified(verificationUrl: String?) {
                                fragment.hideLoading()
                                fragment.showToastRes(R.string.alert_add_payment_failed_title)
                                listener?.onCreditCardNotVerified(verificationUrl)
                            }

                        }
                    )
                )
            }
        }
    }

    /**
     * Checks if the payment method of an [AccountResponse] is verified.
     * @param account The account model.
     * @return If the payment method is verified or not.
     */
    fun isVerified(account: AccountResponse?): Boolean {
        // A null account or a null payment method yields false.
        return account?.getPaymentMethod()?.getStatus() == AccountResponse.PaymentMethod.PaymentStatus.VERIFIED
    }

}
