/*
 * Shows a web analytics page inside a dialog, but only after the view model reports admin access
 * for it. onViewCreated binds the layout and observes two LiveData streams. The access stream
 * switches between an error view and the web content, and the URL stream loads pages into the
 * WebView. The WebView is configured on the first granted access: it seeds the session cookie for
 * the base URL and then asks the view model for a URL, and later grants only refresh that URL. The
 * webViewReady flag records whether that setup has run for the current view and is reset when the
 * view is destroyed.
 */
package analytics.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding2.WebViewScreenBinding
import app.dialog.BaseDialogFragment
import app.product.graphql.PreferenceUtil
import com.dralevia.page365.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class AnalyticsFragment : BaseDialogFragment() {

    private var binding: WebViewScreenBinding? = null
    private var webViewReady = false
    private val viewModel: AnalyticsViewModel by viewModel()

    /**
     * Both view accessors use binding!!, so reading them before onViewCreated or after
     * onDestroyView throws.
     */
    private val loadingView: ViewGroup
        get() = binding!!.webViewContent.loadingView.root

    private val webView: WebView
        get() = binding!!.webViewContent.webView

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.setAcceptFileSchemeCookies(true)
        // The cookie is set for the same base URL that the view model builds page URLs from, so
        // the session value goes with requests to that host.
        val host: String = viewModel.getBaseUrl()
        CookieManager.getInstance().setCookie(
            host,
            "_page365_session=" + PreferenceUtil.getSessionName(context)
        )
        webView.webChromeClient = WebChromeClient()
        // The loading overlay is shown at each page start and hidden at each page finish,
        // including navigations made inside the page.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                loadingView.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingView.visibility = View.VISIBLE
            }
        }
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 4.2.2; ZTE 975 Build/JDQ39) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.14 Mobile Crosswalk/3.32.53.0 Mobile Safari/537.36 Page365/1.0 (Android)"
        // Marked ready before the URL is requested, so onAccessChanged only refreshes on later
        // grants instead of configuring the WebView again.
        webViewReady = true
        // The URL comes back through analyticsUrl, and the observer set up in onViewCreated loads
        // it.
        viewModel.refreshAnalyticsUrl()
    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_statistics_home, container, false)
    }

    override fun onDestroyView() {
        // The WebView is destroyed with the view, and the flag is cleared so the WebView of a
        // recreated view gets configured again.
        webView.removeAllViews()
        webView.destroy()
        webViewReady = false
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WebViewScreenBinding.bind(view)
        binding!!.appBar.toolbar.apply {
            title = getString(R.string.nav_analytics)
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { onNavigateUpClicked(it) }
        }
        viewModel.isAdmin.observe(viewLifecycleOwner) { isAdmin: Boolean? -> onAccessChanged(isAdmin!!) }
        viewModel.analyticsUrl.observe(viewLifecycleOwner) { url: String -> loadUrl(url) }
    }

    /**
     * Back presses first step through the WebView's history and go to the base class only when no
     * history is left.
     */
    override fun isBackBlocked(): Boolean =
        if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            super.isBackBlocked()
        }

    private fun onNavigateUpClicked(view: View) {
        dismiss()
    }

    /**
     * The three cases are: true on the first grant runs initWebView, true again refreshes the URL,
     * and false shows the error view without loading anything.
     */
    private fun onAccessChanged(access: Boolean) {
        binding!!.errorView.root.visibility = if (access) View.GONE else View.VISIBLE
        binding!!.webViewContent.root.visibility = if (access) View.VISIBLE else View.GONE
        if (access && !webViewReady) {
            initWebView()
        } else if (access && webViewReady) {
            viewModel.refreshAnalyticsUrl()
        }
    }
}
