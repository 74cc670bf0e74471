/*
 * Base preference fragment that owns at most one loading dialog and dismisses it when its view is
 * destroyed.
 */
package app.settings

import androidx.preference.PreferenceFragmentCompat
import app.ui.LoadingDialog

/**
 * A settings screen built from a preference XML; while a request runs it shows the app's loading
 * dialog, at most one at a time.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    private var loadingDialog: LoadingDialog? = null

    protected open fun showLoading() {
        // Dismisses any dialog still shown first, so repeated calls never stack dialogs.
        hideLoading()
        loadingDialog = LoadingDialog(requireContext()).apply { show() }
    }

    protected open fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroyView() {
        // Dismissing before the view is torn down keeps the dialog from outliving the screen.
        hideLoading()
        super.onDestroyView()
    }
}
