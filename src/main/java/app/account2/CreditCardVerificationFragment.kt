/*
 * Shows a dialog where the user enters card number, holder name, expiry and security code, turns
 * them into a card token, and attaches that token to the account. The flow is validateAndSubmit,
 * then requestCardToken, then attachCardToAccount, then markVerificationPending. After that it
 * waits until an account update from BackgroundEventHub reports a verified payment method. The
 * verificationPending flag links the network callbacks to update(), and the observer is registered
 * only between onResume and onPause. Every outcome goes back to the caller through
 * CardVerificationListener, and the dialog closes through finishWithResult or dismissWithCancel.
 */
package app.account2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding2.CreditCardVerificationBinding
import app.dialog.BaseDialogFragment
import app.tracking.FacebookEvents
import app.ui.UrlOpener
import app.ui.TextViewUtils.getTextString as extractString
import app.ui.isEnglishPhilippines
import app.ui3.linkHighlightText
import analytics2.ConsentHandler
import co.solvilix.android.api.Client
import co.solvilix.android.api.RequestListener
import co.solvilix.android.models.CardParam
import co.solvilix.android.models.Token
import co.solvilix.android.ui.NumberRangeSpinnerAdapter
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.service.account.model.AccountResponse
import java.security.GeneralSecurityException
import java.util.Locale
import java.util.Observable
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject
import payment.SolvilixTokenRequest
import payment.PaymentSettingsApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so that one onClick handles the two close buttons and the submit
 * button.
 */
class CreditCardVerificationFragment : BaseDialogFragment(), View.OnClickListener {

    interface CardVerificationListener {
        fun onCardVerified(account: AccountResponse)
        /**
         * Called with no argument (empty string) on cancel or an unverified result, and with null
         * when the token request fails.
         */
        fun onCreditCardNotVerified(reason: String? = "")
    }

    companion object {
        private const val ARG_ACCOUNT_ID = "ACCOUNT_ID"
        private const val ARG_ACCOUNT_DATA = "ACCOUNT_DATA"
        private const val ARG_FROM_UPGRADE_PLAN_FLOW = "isFromUpgradePlanFlow"

        /**
         * The listener is stored only in the field and not in the arguments Bundle, so a fragment
         * re-created from its arguments starts with a null listener.
         */
        fun newInstance(
            userId: String,
            accountResponse: AccountResponse,
            isFromUpgradePlanFlow: Boolean = false,
            onSuccess: CardVerificationListener,
        ): CreditCardVerificationFragment {
            val bundle = Bundle().apply {
                putString(ARG_ACCOUNT_ID, userId)
                putParcelable(ARG_ACCOUNT_DATA, accountResponse)
                putBoolean(ARG_FROM_UPGRADE_PLAN_FLOW, isFromUpgradePlanFlow)
            }
            return CreditCardVerificationFragment().apply {
                this.listener = onSuccess
                arguments = bundle
            }
        }
    }

    private var accountId: String? = null
    private var accountResponse: AccountResponse? = null
    private var fromUpgradePlanFlow: Boolean = false

    var listener: CardVerificationListener? = null

    private val paymentService by inject<ConsentHandler>()

    /**
     * Is true only after the token has been attached to the account; update() ignores account
     * events while it is false.
     */
    private var verificationPending = false
    private var _binding: CreditCardVerificationBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is missing, accountId becomes an empty string rather than null; if there
            // are no arguments at all, all three fields keep their defaults.
            accountId = it.getString(ARG_ACCOUNT_ID, "")
            accountResponse = it.getParcelable(ARG_ACCOUNT_DATA)
            fromUpgradePlanFlow = it.getBoolean(ARG_FROM_UPGRADE_PLAN_FLOW)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_credit_card_verification, parent, false)

    override fun onPause() {
        super.onPause()
        // Paired with addObserver in onResume, so account events that arrive while the dialog is
        // paused are not seen.
        BackgroundEventHub.getInstance().deleteObserver(this)
    }

    override fun onDestroyView() {
        // Reverses the onConsentChanged(true) call made in onViewCreated.
        paymentService.onConsentChanged(false)
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        BackgroundEventHub.getInstance().addObserver(this)
    }

    override fun isFullScreenDialog() = false

    override fun isBackBlocked(): Boolean {
        // A back press counts as a cancel: the listener is told the card was not verified, and
        // returning true consumes the event.
        dismissWithCancel()
        return true
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        _binding = CreditCardVerificationBinding.bind(view)

        paymentService.onConsentChanged(true)

        binding.logoPaymayaCard.visibility =
            if (requireContext().isEnglishPhilippines) View.VISIBLE else View.GONE

        binding.buttonClose.setOnClickListener(this)
        binding.imageViewClose.setOnClickListener(this)
        binding.buttonSubmit.setOnClickListener(this)

        binding.spinnerMonth.adapter = MonthSpinnerAdapter()
        binding.spinnerYear.adapter = YearSpinnerAdapter(LocalDate.now().year, LocalDate.now().year + 12)

        // The Philippines English locale takes precedence. The Thai subtitle with its highlighted
        // link is shown only for Thai accounts coming from the upgrade-plan flow. Otherwise the
        // layout's own text stays.
        when {
            requireContext().isEnglishPhilippines -> setupContactStaffLink()
            accountResponse?.getLang() == "th" && fromUpgradePlanFlow -> {
                binding.textViewVerifyCardDescription.apply {
                    text = getString(R.string.settings_add_payment_credit_card_sub_title_th)
                    linkHighlightText(
                        getString(R.string.settings_add_payment_credit_card_sub_title_th_highlight)
                    ) {
                        trackEvent("paybycash_click")
                        UrlOpener.openMessengerPage(requireContext())
                    }
                }
            }
        }
    }

    override fun update(observable: Observable, o: Any) {
        super.update(observable, o)
        if (o is BackgroundEventHub.BackgroundEvent) {
            val payload = o.payload
            when (o.eventId) {
                // Only event id 20 with an AccountResponse payload is handled. If the status is
                // not VERIFIED yet, nothing happens and the dialog keeps waiting for a later
                // event.
                20 -> if (payload is AccountResponse) {
                    // The card counts as verified once an account update reports it after attaching
                    if (verificationPending) {
                        val verified =
                            payload.getPaymentMethod()?.getStatus() == AccountResponse.PaymentMethod.PaymentStatus.VERIFIED
                        if (verified) {
                            finishWithResult(payload)
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.buttonClose.id,
            binding.imageViewClose!!.id -> {
                trackEvent("setup_card", bundleOf("action" to "close"))
                dismissWithCancel()
            }

            binding.buttonSubmit.id -> validateAndSubmit()

        }
    }

    /**
     * All errors are cleared first so that old messages do not stay. Every field is then checked,
     * so each invalid field shows its error at once instead of one at a time.
     */
    private fun validateAndSubmit() {
        FacebookEvents.logAddPaymentInfo(context)
        var valid = true

        binding.editCardVerificationLastDigits.error = null
        binding.editCardVerificationName.error = null
        binding.editCardVerificationNumber.error = null

        // The security code must have at least 3 characters: "12" fails, "123" passes. The name
        // and number only need to be non-empty.
        if (TextUtils.isEmpty(extractString(binding.editCardVerificationLastDigits))
            || extractString(binding.editCardVerificationLastDigits).length < 3
        ) {
            binding.editCardVerificationLastDigits.error =
                binding.editCardVerificationLastDigits.context.getString(R.string.error_field)
            valid = false
        }

        if (TextUtils.isEmpty(extractString(binding.editCardVerificationName))) {
            binding.editCardVerificationName.error =
                binding.editCardVerificationName.context?.getString(R.string.error_field)
            valid = false
        }

        if (TextUtils.isEmpty(extractString(binding.editCardVerificationNumber))) {
            binding.editCardVerificationNumber.error =
                binding.editCardVerificationNumber.context?.getString(R.string.error_field)
            valid = false
        }

        if (valid) {
            trackEvent("setup_card", bundleOf("action" to "register"))
            requestCardToken()
        }
    }

    private fun requestCardToken() {
        showLoading()
        // Reset so that an account event from an earlier attempt cannot finish this one.
        verificationPending = false
        try {
            val client = Client(accountResponse!!.getCreditCardPkey() ?: "")

            client.send(buildCardTokenRequest(), object : RequestListener<Token> {
                override fun onRequestSucceed(token: Token) {
                    hideLoading()
                    // A success without a token id still closes the dialog. The unchanged
                    // accountResponse is then judged by finishWithResult's verification check.
                    token.id?.let { attachCardToAccount(it) } ?: run {
                        showToast("Fail")
                        finishWithResult(accountResponse)
                    }
                }

                override fun onRequestFailed(throwable: Throwable) {
                    hideLoading()
                    // Only the listener is told. The dialog stays open, so the user can submit
                    // again.
                    listener?.onCreditCardNotVerified(null)
                }
            })
        } catch (ex: GeneralSecurityException) {
            ex.printStackTrace()
            // The listener is not called here, so the dialog stays open with loading hidden.
            hideLoading()
        }
    }

    private fun buildCardTokenRequest(): co.solvilix.android.api.Request<Token> {
        val pan = extractString(binding.editCardVerificationNumber)
        val name = extractString(binding.editCardVerificationName)
        // The casts rely on both spinner adapters returning Int items for the selected month and
        // year.
        val expMonth = binding.spinnerMonth.selectedItem as Int
        val expYear = binding.spinnerYear.selectedItem as Int
        val cvc = extractString(binding.editCardVerificationLastDigits)
        val cardParam = CardParam(name, pan, expMonth, expYear, cvc)
        return Token.CreateTokenRequestBuilder(cardParam).build()
    }

    private fun attachCardToAccount(tokenId: String) {
        // Without an account id, the method returns before showing loading and nothing is sent.
        val id = accountId ?: return
        showLoading()
        verificationPending = false
        getApiService().create(PaymentSettingsApi::class.java)
            .setSolvilixToken(
                accountId = id,
                body = SolvilixTokenRequest(token = tokenId),
            )
            .enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    hideLoading()
                    finishWithResult(accountResponse)
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        // Loading stays visible and the dialog stays open. Completion now depends
                        // on update() receiving a verified account event.
                        markVerificationPending()
                    } else {
                        hideLoading()
                        finishWithResult(accountResponse)
                    }
                }
            })
    }

    private fun markVerificationPending() {
        showLoading()
        verificationPending = true
    }

    /**
     * Does nothing when isUiAlive() is false, so no listener call or dismiss happens after the UI
     * is gone. With checkVerification false, the dialog is dismissed without notifying the
     * listener.
     */
    private fun finishWithResult(account: AccountResponse?, checkVerification: Boolean = true) {
        if (isUiAlive()) {
            if (checkVerification) {
                if (account != null && PaymentFlow.isVerified(account)) {
                    listener?.onCardVerified(account)
                } else {
                    listener?.onCreditCardNotVerified()
                }
            }
            dismiss()
        }
    }

    private fun dismissWithCancel() {
        if (isUiAlive()) {
            listener?.onCreditCardNotVerified()
            dismiss()
        }
    }

    private fun setupContactStaffLink() {
        binding.textViewVerifyCardDescription.apply {
            val contactUs = "contact our staff"
            linkHighlightText(contactUs) {
                trackEvent("setup_card", bundleOf("action" to "contact_staff"))
                UrlOpener.openMessengerPage(requireContext())
            }
        }
    }

    /**
     * The closed spinner shows two-digit years while the dropdown shows full ones: 2031 appears as
     * "31" when selected and "2031" in the list.
     */
    private class YearSpinnerAdapter(start: Int, end: Int) : NumberRangeSpinnerAdapter(start, end) {
        override fun getItemDropDownLabel(number: Int): String {
            return number.toString()
        }

        override fun getItemLabel(number: Int): String {
            // substring(2, 4) assumes a four-digit year.
            return number.toString().substring(2, 4)
        }
    }

    /**
     * Formats months 1 to 12 with a leading zero in both views, so 7 appears as "07".
     */
    private class MonthSpinnerAdapter : NumberRangeSpinnerAdapter(1, 12) {
        override fun getItemLabel(number: Int): String {
            return Locale.getDefault().let { String.format(it, "%02d", number) }
        }

        override fun getItemDropDownLabel(number: Int): String {
            return Locale.getDefault().let { String.format(it, "%02d", number) }
        }
    }
}
