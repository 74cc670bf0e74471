/*
 * Base fragment that takes an account repository, an analytics tracker and a resource provider
 * from Koin and gives subclasses shared screen plumbing. A subclass calls observeViewModel once
 * its view exists. Each of the view model's five streams then goes to a private handler that
 * toggles the loading dialog, fires the loading hooks, or shows a toast or message dialog. Child
 * dialogs go through showFragment, and a non-null resultKey is reported as a screen on each
 * resume.
 */
package app.page

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.dialog.BaseActivity
import app.dialog.BaseDialogFragment
import app.orders.billing.OrderDetailFragment
import app.ui.LoadingDialog
import app.ui3.showMessageDialog
import app.upgradeplan.UpgradePlanFragment
import account.data.AccountInfoRepository
import analytics2.AnalyticsTracker
import app.common.base.BaseViewModel
import java.util.Observable
import java.util.Observer
import org.koin.android.ext.android.inject
import app.ui.ToastHelper

open class BaseFragment(layoutId: Int = 0) : Fragment(layoutId), Observer, EventTracker {

    companion object

    private val accountViewModel: AccountInfoRepository by inject()
    private val resultHandler: AnalyticsTracker by inject()
    private val resourceProvider: ResourceProvider by inject()
    /**
     * At most one dialog is held here: showLoading replaces it, while hideLoading and
     * onDestroyView dismiss and clear it.
     */
    private var loadingDialog: LoadingDialog? = null

    protected val accountInfo get() = this.account
    protected val accountId: String? get() = accountViewModel.getAccountTitle()
    protected val account get() = accountViewModel.getCachedAccount()

    protected fun getStringById(stringRes: Int) = getString(stringRes)

    open val isLoadingAllowed: Boolean get() = false

    // Screen name reported to analytics on resume; null skips tracking.
    open val resultKey: String? get() = null

    protected val isActivityAlive: Boolean
        get() {
            // A BaseActivity counts as alive only while neither finishing nor destroyed; any other
            // activity counts as alive whenever the fragment is attached.
            return activity.let { act ->
                return@let if (act is BaseActivity) {
                    !act.isFinishing && !act.isActivityDestroyed()
                } else {
                    act != null
                }
            }
        }

    private val isViewAlive: Boolean get() = isActivityAlive && isResumed && isAdded

    protected open fun showFragment(fragment: BaseDialogFragment, tag: String? = null) {
        // Dialogs are dropped, not queued, when the host is not resumed, not added or its activity
        // is gone.
        if (!isViewAlive) {
            return
        }

        // Guards against showing the same dialog instance twice when the call repeats.
        if (fragment.isAdded) {
            return
        }

        fragment.show(childFragmentManager, tag)
    }

    protected open fun onLoadingHidden() {}

    protected open fun onLoadingShown() {}

    override fun update(observable: Observable, o: Any) { }

    override fun onResume() {
        super.onResume()
        resultKey?.let { resultHandler.trackScreen(it) }
    }

    override fun trackEvent(param: String, bundle: Bundle?) {
        resultHandler.trackEvent(param, bundle)
    }

    protected open fun showLoading() {
        // Dismisses any dialog already showing first, so two calls in a row leave only one on
        // screen; requireContext throws if the fragment is detached.
        loadingDialog?.apply {
            dismiss()
            loadingDialog = null
        }

        loadingDialog = LoadingDialog(requireContext()).apply { show() }
    }

    protected open fun hideLoading() {
        loadingDialog?.apply {
            dismiss()
            loadingDialog = null
        }
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog does not outlive the fragment's view.
        hideLoading()
        super.onDestroyView()
    }

    protected fun openOrder(orderId: String) {
        showFragment(OrderDetailFragment.newInstance(orderId))
    }

    fun showToast(message: String?) {
        // Null messages are ignored, and nothing is shown when the fragment has no context.
        message ?: return
        context?.let { mContext ->
            ToastHelper.showToast(mContext, message)
        }
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun onDialogVisibilityChanged(visible: Boolean) {
        if (visible) {
            onLoadingShown()
        } else {
            onLoadingHidden()
        }
    }

    private fun onError(error: Throwable) {
        // Skipped when detached; the text comes from ResourceProvider.getErrorMessage, which also
        // logs the error.
        context?.let { showMessageDialog(it, resourceProvider.getErrorMessage(error)) }
    }

    /**
     * Shows a message dialog, not a toast; plain toasts come from messageEvents through onMessage.
     */
    private fun onToast(message: String) {
        context?.let { showMessageDialog(it, message) }
    }

    private fun onMessage(message: String?) {
        message ?: return
        showToast(message)
    }

    /**
     * Must run while the view exists, since viewLifecycleOwner throws otherwise; observers are
     * bound to the view's lifecycle.
     */
    protected fun observeViewModel(viewModel: BaseViewModel) {
        viewModel.loadingState.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        viewModel.refreshingState.observe(viewLifecycleOwner) { onDialogVisibilityChanged(it) }
        viewModel.messageEvents.observe(viewLifecycleOwner) { onMessage(it) }
        viewModel.error.observe(viewLifecycleOwner) { onError(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { onToast(it) }
    }

    protected fun openAccountDetail(accountOperation: String?) {
        // Does nothing when the repository has no account title; the cached account is passed on
        // as it is.
        accountId?.let { id ->
            val fragment = account.let {
                UpgradePlanFragment.newInstance(it, id, accountOperation)
            }

            showFragment(fragment)
        }
    }
}
