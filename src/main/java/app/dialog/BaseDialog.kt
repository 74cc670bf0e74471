/*
 * Provides a dialog base class that hands its shared helpers (keyboard, text selection, swipe
 * refresh, toolbar, number parsing, strings, loading dialog creation) to a DialogDelegate built
 * around itself. Lifecycle callbacks keep two flags: started is set in onStart and cleared in
 * onStop, and attached follows window attach and detach. showLoading needs both flags and a ready
 * delegate before it lazily creates the loading dialog and shows it. Callbacks passed to
 * runOnUiThreadSafe run through the owning BaseActivity when the context resolves to one, and
 * through a Handler otherwise, with exceptions printed rather than thrown.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs3.AccountStore
import app.api.RetrofitProvider
import callback.OrderCallback
import app.util.ContextUtils
import app.ui.DialogUtils
import app.ui.LoadingDialog
import com.dralevia.page365.R
import java.util.Observable
import retrofit2.Retrofit

/**
 * Base dialog that routes shared UI helpers through [DialogDelegate].
 */
open class BaseDialog : AppCompatDialog, DialogHost {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * posted actions run on that thread.
     */
    private val handler = Handler()
    private var started: Boolean = false
    private var attached: Boolean = false
    private val userNameProvider: Lazy<String>

    var arguments: Bundle? = null
    private val mDelegate = DialogDelegate(this)
    /**
     * Created by showLoading on first need and then reused; dismissLoading only hides it and never
     * clears the reference.
     */
    private var loadingDialog: LoadingDialog? = null

    constructor(context: Context, isFullScreen: Boolean) : super(context, themeFor(isFullScreen)) {
        // The user name is read from AccountStore at most once, on first access, and a null name
        // becomes an empty string.
        userNameProvider = lazy { AccountStore.getInstance().getUserName() ?: "" }
    }

    override fun update(o: Observable?, arg: Any?) {}

    override fun onBackPressed() {
        // When shouldInterceptBack returns true, super is skipped, so the back press is consumed
        // and the dialog stays open.
        if (!this.shouldInterceptBack()) super.onBackPressed()
    }

    open fun shouldInterceptBack(): Boolean = false

    /** False keeps the dialog open on back and on touches outside it. */
    open fun isCancelableByDefault(): Boolean = true

    /** True closes the dialog on a touch outside it. */
    open fun isDismissOnTouchOutside(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(isCancelableByDefault())
        // This only ever enables outside-touch cancelling; when the method returns false, the
        // setting is left as it already was.
        if (isDismissOnTouchOutside()) setCanceledOnTouchOutside(true)
    }

    private fun applyWindowLayout() {
        val window = this.window ?: return
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the width always fills, and the height
        // fills only when isFullScreenDialog() is true, which is the default here.
        if (!this.isFullScreenDialog()) window.setLayout(-1, -2) else window.setLayout(-1, -1)

        // Bottom sheets keep their own window animation; every other dialog gets DialogAnimation.
        if (window.attributes != null && !this.isBottomSheet()) window.attributes.windowAnimations =
            R.style.DialogAnimation
    }

    override fun onStop() {
        // After this runs, started is false, so showLoading does nothing until the next onStart.
        this.mDelegate.release()
        this.started = false
        super.onStop()
    }

    open fun runOnUiThreadSafe(action: OrderCallback) {
        // Nothing runs if the delegate reports its context is no longer alive.
        if (!this.isDelegateReady()) return
        val activity = this.getThisActivity()
        if (activity != null) {
            // runOnUiThread runs the action at once when already on the UI thread. The Handler
            // branch below always defers the action to a later message.
            activity.runOnUiThread { runAction(action) }
        } else {
            handler.post { runPostedAction(action) }
        }
    }

    open fun styleTextView(view: TextView) = this.mDelegate.makeSelectable(view)
    open fun prepareView(v: View) = this.mDelegate.hideKeyboard(v)

    open fun dismissLoading() {
        if (this.isDelegateReady()) {
            val dialog = this.loadingDialog
            if (dialog != null && dialog.isShowing()) dialog.dismiss()
        }
    }

    open fun clearDelegate() = this.mDelegate.stopRefreshing()

    protected fun setupNavigation(toolbar: Toolbar) {
        this.setToolbar(toolbar) { navView -> onNavigationClicked(navView) }
    }

    private fun onNavigationClicked(view: View) {
        this.dismiss()
    }

    open fun setRefreshListener(
        swipeRefreshLayout: SwipeRefreshLayout,
        listener: SwipeRefreshLayout.OnRefreshListener,
    ) = this.mDelegate.setupSwipeRefresh(swipeRefreshLayout, listener)

    open fun showLoading() {
        // All three checks must pass. For example, a call after onStop or before
        // onAttachedToWindow is silently ignored.
        if (this.isDelegateReady() && this.started && this.attached) {
            var loadingDialog = this.loadingDialog
            if (loadingDialog == null) {
                // The loading dialog is built with this dialog's own context.
                loadingDialog = this.createLoadingDialog(this.getThisContext())
                this.loadingDialog = loadingDialog
            }
            if (!loadingDialog.isShowing()) {
                DialogUtils.showIfNotShowing(
                    DialogUtils.isOverlayWindow(this.window),
                    loadingDialog
                )
            }
        }
    }

    override fun isFullScreenDialog(): Boolean = true
    override fun isBottomSheet(): Boolean = false

    open fun refreshDelegate() = this.mDelegate.startRefreshing()

    open fun setToolbar(toolbar: Toolbar, onNavigationClick: View.OnClickListener) =
        this.mDelegate.applyToolbarNavigation(toolbar, onNavigationClick)

    open fun parseAmount(s: String): Double = this.mDelegate.parseNumber(s)

    /**
     * The safe cast returns null when the resolved activity is not a BaseActivity, which sends
     * runOnUiThreadSafe down the Handler path.
     */
    override fun getThisActivity(): BaseActivity? = ContextUtils.findActivity(this.context) as? BaseActivity
    override fun getThisContext(): Context = this.context

    open fun createLoadingDialog(context: Context): LoadingDialog =
        this.mDelegate.createLoadingDialog(context)

    open fun getApiService(): Retrofit = RetrofitProvider.retrofit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.attached = true
    }

    override fun onDetachedFromWindow() {
        // The flag is cleared before super and set after super on attach, so showLoading sees
        // false for the whole detach sequence.
        this.attached = false
        super.onDetachedFromWindow()
    }

    override fun onStart() {
        super.onStart()
        // Layout and animation are applied on every start, after super.onStart(), so subclasses
        // can change isFullScreenDialog or isBottomSheet between shows.
        this.applyWindowLayout()
        this.started = true
    }

    open fun getStringById(id: Int): String = this.mDelegate.getStringSafe(id)
    open fun isDelegateReady(): Boolean = this.mDelegate.isContextAlive()

    companion object {
        private const val PAGE_ID_KEY = "PAGE_ID"

        // A theme of 0 lets the dialog fall back to the default dialog theme of its context,
        // rather than AppTheme.
        fun themeFor(isFullScreen: Boolean): Int =
            if (isFullScreen) R.style.AppTheme else 0

        // runAction and runPostedAction behave the same: a failing callback prints its stack trace
        // and does not propagate.
        private fun runAction(action: OrderCallback) {
            try {
                action.run()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        private fun runPostedAction(action: OrderCallback) {
            try {
                action.run()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }
}
