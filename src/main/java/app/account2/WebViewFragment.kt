/*
 * Shows a titled dialog that loads a single URL in a WebView with JavaScript enabled. The title
 * and URL come from the arguments and are read when the view is inflated. A missing title
 * dismisses the dialog instead of loading anything. The WebView is paused, resumed and destroyed
 * along with the fragment's view lifecycle. PageWebViewClient shows the progress layout when a
 * page starts and hides it when the page finishes or fails.
 */
package app.account2

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding2.WebContentBinding
import app.dialog.BaseDialogFragment
import app.common.hide
import app.common.show
import com.google.android.material.appbar.MaterialToolbar
import com.dralevia.page365.R
import timber.log.Timber

class WebViewFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(title: String, url: String) =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("url", url)
                }
            }
    }

    private var binding: WebContentBinding? = null
    private var title: String = ""
    private var url: String = ""
    private var pageLoaded = false

    /**
     * Throws if called before onViewCreated or after onDestroyView, because binding is null
     * outside that window.
     */
    private fun getBinding() = binding!!

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?) =
        inflater.inflate(R.layout.web_view_fragment, parent, false).apply {
            // Read here so the values are ready before onViewCreated calls setupWebView; missing
            // arguments become empty strings.
            title = arguments?.getString("title") ?: ""
            url = arguments?.getString("url") ?: ""
        }

    override fun onDestroyView() {
        binding!!.webView.apply {
            // Child views are removed and the WebView is destroyed before the binding is dropped,
            // so the WebView is released together with the view.
            removeAllViews()
            destroy()
        }
        binding = null
        pageLoaded = false
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        getBinding().webView.onPause()
    }

    override fun onResume() {
        getBinding().webView.onResume()
        super.onResume()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = WebContentBinding.bind(view)
        setupWebView()
        initToolbar()
    }

    private fun initToolbar() {
        getBinding().root.findViewById<MaterialToolbar>(R.id.toolbar_main).apply {
            title = this@WebViewFragment.title
            setupToolbar(this)
        }
    }

    private fun setupWebView() {
        when {
            // An empty title closes the dialog; dismissAllowingStateLoss lets this happen even
            // after state has been saved.
            title.isEmpty() -> dismissAllowingStateLoss()
            else -> {
                // The client and settings are set after loadUrl is called; the later changes apply
                // to the WebView from then on.
                getBinding().webView.loadUrl(url)
                val settings = getBinding().webView.settings
                settings.javaScriptEnabled = true
                getBinding().webView.webViewClient = PageWebViewClient()
                pageLoaded = true
            }
        }
    }

    fun canNavigateBack(): Boolean {
        return getBinding().webView != null && getBinding().webView.canGoBack()
    }

    fun navigateBack() {
        if (getBinding().webView != null && getBinding().webView.canGoBack()) {
            getBinding().webView.goBack()
        }
    }

    fun hideProgress() {
        // The visibility checks avoid calling hide or show again when the progress layout is
        // already in the target state.
        if (getBinding().layoutLoadingProgress.visibility == View.VISIBLE) {
            getBinding().layoutLoadingProgress.hide()
        }
    }

    fun showProgress() {
        if (getBinding().layoutLoadingProgress.visibility != View.VISIBLE) {
            getBinding().layoutLoadingProgress.show()
        }
    }

    override fun isBackBlocked(): Boolean {
        // Back first moves through the WebView's history. Only when there is no earlier page does
        // the base dialog behaviour handle it.
        return when {
            canNavigateBack() -> {
                navigateBack()
                true
            }
            else -> super.isBackBlocked()
        }
    }

    //region WebViewClient
    private inner class PageWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            hideProgress()
            Timber.d("onPageFinished : %s", url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            Timber.d("onPageStarted  : %s", url)
            showProgress()
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Timber.e("onReceivedError  : %s", failingUrl)
            // A load error hides the progress layout just as a finished page does, so the spinner
            // does not stay on screen.
            hideProgress()
        }
    }
    //endregion
}
