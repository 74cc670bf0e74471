/*
 * Static forwarders that give the generated directions, imported under an alias, the names the
 * preference fragment calls; each returns that action unchanged, taking no arguments.
 */
package navigation

import androidx.navigation.NavDirections
import app.ui.payment.PaymentSettingFragmentDirections as Directions

/** The payment settings screen's directions under the names its preference fragment calls. */
object PaymentSettingFragmentDirections {
    @JvmStatic
    fun slipVerificationSettings(): NavDirections = Directions.toSlipVerificationSettings()

    @JvmStatic
    fun navigationPaymentMethod(): NavDirections = Directions.toPaymentMethod()

    @JvmStatic
    fun acceptCreditCardFragment(): NavDirections = Directions.toAcceptCreditCardFragment()
}
