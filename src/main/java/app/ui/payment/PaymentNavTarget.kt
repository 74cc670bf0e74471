/*
 * Lists the screens the payment settings flow can open and maps each to a navigation destination
 * id; CREATE_PAYMENT_METHOD maps to null.
 */
package app.ui.payment

import com.dralevia.page365.R

enum class PaymentNavTarget {
    PAYMENT_METHOD,

    CREDIT_CARD,

    SLIP,

    CREATE_PAYMENT_METHOD;

    val id: Int?
        get() =
            when (this) {
                PAYMENT_METHOD -> R.id.bankAccountListFragment
                CREDIT_CARD -> R.id.acceptCreditCardFragment
                SLIP -> R.id.navigation_slip_verification_settings
                else -> null
            }
}
