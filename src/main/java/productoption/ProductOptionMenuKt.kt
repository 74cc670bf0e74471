/*
 * Shows the product option sheet from a fragment and suspends until the user taps an option, then
 * resumes with that choice. The Excel choice also logs an analytics event and opens an explanatory
 * dialog. That dialog's button opens a help article chosen by account key. The coroutine resumes
 * right after the tap and does not wait for the dialog.
 */
package productoption

import account.network.AccountInfoDataSource
import analytics2.AnalyticsTracker
import androidx.fragment.app.Fragment
import app.ui3.openUrl
import com.dralevia.page365.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.android.ext.android.inject

suspend fun Fragment.awaitMenuChoice(): MenuAction {
    return suspendCancellableCoroutine { continuation ->
        val api by inject<AccountInfoDataSource>()
        val analytics by inject<AnalyticsTracker>()
        val menu = ProductOptionMenu(requireContext()) { menuAction ->
            if (menuAction == MenuAction.EXCEL) {
                analytics.trackEvent("ImportExcelMenuClick")
                AlertDialogBuilder(requireContext())
                    .setTitle(getString(R.string.product_option_menu_excel_learnmore_title))
                    .setMessage(getString(R.string.product_option_menu_excel_learnmore_message))
                    .setPositiveButton(
                        getString(R.string.product_option_menu_excel_learnmore_action),
                        { _, _ ->
                            val uri = when (api.getAccountKey()) {
                                "th" -> {
                                    "https://help-th.example/hc/th/articles/10227754217113"
                                }
                                else -> {
                                    "https://help-ph.example/hc/en-us/articles/5452528250255"
                                }
                            }
                            // context is null once the fragment is detached, so no page opens in
                            // that case.
                            context?.let {
                                it.openUrl(uri)
                            }
                        })
                    .show()
            }
            continuation.resume(menuAction)
        }
        menu.show()
    }
}
