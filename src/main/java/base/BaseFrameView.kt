/*
 * Base FrameLayout for assistant pages shown without a fragment. A subclass calls initialize,
 * which runs createView, marks the page initialized and then passes the view to onViewReady.
 * bindResponse passes a loaded order on to showTabContent. The remaining methods are helpers for
 * the loading dialog, refresh indicators, toasts, the clipboard and Retrofit, all open so a page
 * can replace them.
 */
package base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.RetrofitProvider
import app.ui.LoadingDialog
import app.ui.TextViewUtils
import app.util.ContextUtils
import callback.OrderCallback
import callback.ResultCallback
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import java.util.Observable
import java.util.Observer
import logging.Logger
import retrofit2.Retrofit

/**
 * A view that stands for a screen in the assistant's floating window, where there is no fragment:
 * initialize() makes its content with createView and sets it up in onViewReady, and it offers the
 * screen helpers its pages call (loading, refreshing, messages, clipboard, the back end's Retrofit).
 */
abstract class BaseFrameView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), Observer {
    /**
     * Becomes true only inside initialize, before onViewReady runs, so isInitialized already
     * returns true there.
     */
    private var initialized = false
    private var refreshLayout: SwipeRefreshLayout? = null
    private var loadingDialog: LoadingDialog? = null

    abstract fun createView(inflater: LayoutInflater): View

    protected open fun onViewReady(view: View) {}

    /**
     * The view createView returns is not added to this layout here, so attaching it is left to
     * createView or onViewReady.
     */
    protected open fun initialize() {
        val view = createView(LayoutInflater.from(context))
        initialized = true
        onViewReady(view)
    }

    open fun isInitialized(): Boolean = initialized

    /**
     * Observer callback, which does nothing unless a subclass overrides it.
     */
    override fun update(o: Observable?, arg: Any?) {}

    /** The order the page has loaded; a tab shows it in showTabContent. */
    open fun bindResponse(response: OrderDetailResponse?) = showTabContent(response)

    open fun showTabContent(orderDetail: OrderDetailResponse?) {}

    open fun getStringById(@StringRes id: Int): String = context.getString(id)

    open fun getRetrofit(): Retrofit = RetrofitProvider.getRetrofit()

    /**
     * Null when the view's context leads to no FragmentActivity, as with a window shown from a
     * service.
     */
    open fun getThisActivity(): FragmentActivity? = ContextUtils.findActivity(context) as? FragmentActivity

    /** A blank or unreadable amount counts as 0. */
    open fun parseAmount(text: String?): Double = TextViewUtils.parseDoubleOrZero(text)

    /**
     * A null text reads as an empty string.
     */
    open fun getInputText(editText: EditText): String = editText.text?.toString().orEmpty()

    /** The field is filled through a dialog its tap opens, not typed into. */
    open fun setupEditText(editText: EditText) {
        // With focus off, a tap reaches the click listener instead of bringing up the keyboard,
        // and there is no long-press text menu either.
        editText.isFocusable = false
        editText.isLongClickable = false
    }

    open fun runWithContext(callback: ResultCallback<Context>) {
        // Calls back at once, skipping only when the context is null.
        context?.let { callback.onResult(it) }
    }

    /** Runs the action now; what it throws is logged, not passed on. */
    open fun runSafely(action: OrderCallback) {
        // Only Exception is caught, so an Error still passes through.
        try {
            action.run()
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /** Runs the action on the view's thread once it is attached; what it throws is logged. */
    open fun runOnUiThreadSafe(action: OrderCallback) {
        // Always queued, even when already on the main thread, so it runs after the current work.
        post { runSafely(action) }
    }

    open fun setOnRefreshListener(layout: SwipeRefreshLayout, listener: SwipeRefreshLayout.OnRefreshListener) {
        // The layout is kept so showRefreshing and hideRefreshing act on it. Before this call they
        // do nothing.
        refreshLayout = layout
        layout.setOnRefreshListener(listener)
    }

    open fun showRefreshing() {
        refreshLayout?.isRefreshing = true
    }

    open fun hideRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    open fun showLoading() {
        // The dialog is made once and reused, so the overlay window type chosen when it was made
        // stays with it.
        val dialog = loadingDialog ?: LoadingDialog(context).also {
            // Shown from the assistant's service there is no activity window to hold the dialog.
            if (getThisActivity() == null) it.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            loadingDialog = it
        }
        // Repeated calls still leave only one dialog shown.
        if (!dialog.isShowing) dialog.show()
    }

    open fun hideLoading() {
        // Does nothing when there is no dialog yet or the dialog is already hidden.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    open fun showMessage(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same as showMessage: a short toast.
     */
    open fun displayMessage(message: String?) = showMessage(message)

    open fun showNotice(message: String?, long: Boolean) {
        Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    open fun copyToClipboard(title: String?, text: String?) {
        // Replaces the clipboard's current clip, and title becomes the clip's label.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(title, text))
    }
}
