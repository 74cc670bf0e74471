/*
 * Preference screen base that holds at most one loading dialog for its subclasses.
 */
package com.dralevia.page365.ui.settings.alredex.stage

import androidx.preference.PreferenceFragmentCompat
import app.ui.LoadingDialog

abstract class BaseAlreDexSettingFragment : PreferenceFragmentCompat() {

    private var loadingDialog: LoadingDialog? = null

    protected fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    protected fun showLoading() {
        // Dismiss any existing dialog first so repeated calls never leave one orphaned on screen.
        loadingDialog?.dismiss()
        loadingDialog = null

        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.show()
    }
}
