/*
 * Switches a screen between five alternative sections (content, loading, error, no internet,
 * empty) so that the chosen one is visible and the rest are hidden. The constructor stores the
 * sections, hides all of them along with the empty view's create button, and wires the retry
 * buttons and the create button to the listener. Each show method makes its own section visible
 * and hides every other section through hideOthers. The empty view can also have its message and
 * create button text changed.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.common.hide
import app.common.show
import com.dralevia.page365.R

public class PageStateController {
    private var contentView: ViewGroup? = null
    private var loadingView: ViewGroup? = null
    private var errorView: ViewGroup? = null
    private var noInternetView: ViewGroup? = null
    private var emptyView: ViewGroup? = null
    private var listener: PageStateListener? = null
    /**
     * Set only from a non-null listener; every button click goes through this field, so a null
     * listener makes the buttons do nothing.
     */
    private var callback: PageStateListener? = null

    /**
     * The order matches the constructor arguments; null entries are allowed and are skipped when
     * hiding.
     */
    private var sections: List<ViewGroup?>? = null
    private var createButton: AppCompatButton? = null

    public interface PageStateListener {
        fun onRetry()
        fun onCreate()
    }

    public constructor(
        viewContent: ViewGroup?,
        viewLoading: ViewGroup?,
        viewError: ViewGroup?,
        viewNoInternet: ViewGroup?,
        viewEmpty: ViewGroup?,
        listener: PageStateListener?,
    ) {
        this.contentView = viewContent
        this.loadingView = viewLoading
        this.errorView = viewError
        this.noInternetView = viewNoInternet
        this.emptyView = viewEmpty
        this.listener = listener

        if (listener != null)
            callback = listener

        sections = listOf(
            viewContent,
            viewLoading,
            viewError,
            viewNoInternet,
            viewEmpty,
        )

        hideOthers()


        if (errorView != null) {
            errorView!!.findViewById<View>(R.id.btnErrorRetry)?.setOnClickListener {
                callback?.onRetry()
            }
        }
        if (noInternetView != null) {
            noInternetView!!.findViewById<View>(R.id.btnNoInternetRetry)?.setOnClickListener {
                callback?.onRetry()
            }
        }


        if (emptyView != null) {
            createButton = emptyView!!.findViewById(R.id.btnCreate)
            createButton?.let { btn ->
                btn.hide()
                btn.setOnClickListener {
                    callback?.onCreate()
                }
            }

        }
    }


    /**
     * Sections are compared by equality with except, so a null except hides every section. For
     * example, calling showContent when contentView is null leaves all sections hidden.
     */
    private fun hideOthers(except: ViewGroup? = null) {
        if (except != null) {
            sections?.filter { it != except }
                ?.forEach { it?.hide() }
        } else {
            sections?.forEach { it?.hide() }
        }
    }


    /**
     * Unlike showEmpty, this method and showEmptyMessage do not hide the other sections; they only
     * update and toggle the empty view.
     */
    public fun showEmptyCreateButton(text: String?, isVisible: Boolean) {
        val emptyView = emptyView ?: return
        text?.let { emptyView.findViewById<Button>(R.id.btnCreate)?.text = it }
        if (isVisible) {
            emptyView.show()
            createButton.show()
        } else
            emptyView.hide()
    }

    public fun showEmptyMessage(text: String?, isVisible: Boolean) {
        val emptyView = emptyView ?: return
        text?.let { emptyView.findViewById<TextView>(R.id.tvEmpty)?.text = it }
        if (isVisible)
            emptyView.show()
        else
            emptyView.hide()
    }

    public fun showContent() {
        contentView.show()
        hideOthers(contentView)
    }

    public fun showEmpty(
        message: String? = null,
        showCreateButton: Boolean = false,
        createButtonText: String? = null,
    ) {
        // Update message
        if (!message.isNullOrEmpty()) {
            emptyView?.findViewById<TextView>(R.id.tvEmpty)?.text = message
        }

        emptyView.show()
        hideOthers(emptyView)

        // Passing false leaves the button as it was; the constructor is the only place where it
        // gets hidden.
        if (showCreateButton) {
            createButton.show()
        }
        if (!createButtonText.isNullOrEmpty()) {
            createButton?.text = createButtonText
        }
    }

    public fun showError(message: String?) {
        // Here the other sections are hidden before the error view is shown, the reverse of the
        // other show methods; the end state is the same.
        hideOthers(errorView)
        errorView?.run {
            show()
            if (!message.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvErrorMessage)?.text = message
            }
        }
    }

    public fun showLoading() {
        loadingView.show()
        hideOthers(loadingView)
    }

    public fun showNoInternet() {
        noInternetView.show()
        hideOthers(noInternetView)
    }


}
