/*
 * Hosts the payment settings navigation graph in a dialog and, once its NavController exists,
 * jumps to the screen chosen in create. The chosen PaymentNavTarget travels in the arguments as
 * its ordinal under the key navigation, so a specific screen opens only when the fragment is built
 * through create.
 */
package app.ui.payment

import android.os.Bundle
import androidx.core.net.toUri
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.page.BaseNavDialogFragment
import com.dralevia.page365.R

class PaymentSettingFragment : BaseNavDialogFragment() {
    companion object {

        @JvmStatic
        fun create(navigation: PaymentNavTarget): PaymentSettingFragment {
            val fragment = PaymentSettingFragment()
            // Storing the ordinal ties saved arguments to enum order, so reordering
            // PaymentNavTarget entries changes which screen an old ordinal opens.
            val args = Bundle().apply { putInt("navigation", navigation.ordinal) }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getNavGraphId(): Int =
        R.navigation.navigation_payment_setting

    override fun onNavControllerReady(navController: NavController) {
        super.onNavControllerReady(navController)
        // Nothing is navigated when there are no arguments. A missing key reads as 0, which is
        // PAYMENT_METHOD, and an out-of-range ordinal is ignored.
        arguments?.let {
            val navOrdinal = it.getInt("navigation")
            (if (navOrdinal in PaymentNavTarget.entries.indices) PaymentNavTarget.entries[navOrdinal] else null)?.let { navigation ->
                val id = navigation.id
                // This target has no destination id, so it is reached through a deep-link URI
                // instead.
                if (navigation == PaymentNavTarget.CREATE_PAYMENT_METHOD) {
                    val uri = "android-app://page365/payment-method/create".toUri()
                    navController.navigate(uri)
                } else if (id != null) {
                    // Start the graph at the requested screen and drop the settings root from the back stack
                    navController.graph.setStartDestination(id)
                    val opt = NavOptions.Builder()
                        .setPopUpTo(R.id.paymentSettingFragment, true)
                        .build()
                    navController.navigate(id, null, opt)
                }
            }
        }
    }
}
