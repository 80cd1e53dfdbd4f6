/*
 * Displays the privacy policy in a WebView this fragment builds itself, on BaseFragment rather
 * than the shared web-content fragment. onCreate subscribes to RxBus for Pair events whose first
 * element is NO_OP_CODE; 100 ms later it calls AppUtils.handleLockedScreen when the response code
 * is 900, the screen is locked and orientation is 0. onDestroy clears that subscription.
 * onCreateView sets up the WebView and a retry button, then reloadView builds the policy URL.
 * Depending on the cache and the network, it loads cached HTML from htmlDao, hands the URL to
 * WebPageLoader through AppUtils.handleClientState, or shows the no-network layout when offline.
 */
package com.norvinia.time_attendance.fragment.web

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.activity.result.d_2
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.q0_2
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_attendance.views.GhWebView
import com.heartland.mobiletime.R
import utils.AppUtils
import utils.ClientState
import network.NetworkUtils
import disposable.CompositeDisposable
import bus.RxBus
import click.ClickUtils
import subscriber.Subscriber
import webloader.WebPageLoader

class PrivacyFragment : BaseFragment() {
    /**
     * Holds the bus subscription so onCreate and onDestroy can cancel it.
     */
    val disposables = CompositeDisposable()

    companion object {
        const val NO_OP_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears any earlier subscription before adding the new one, so a repeated onCreate leaves
        // a single subscriber.
        disposables.clear()
        val subscriber = Subscriber<Any>({ event ->
            val pair = event as? Pair<*, *>
            // Events that are not a Pair give a null pair and match no branch, so they are
            // ignored.
            when (pair?.first) {
                NO_OP_CODE -> {
                    val data = pair?.second as? ResponseCode
                    // The code check runs on the main looper 100 ms after the event arrives, not
                    // at once.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (data?.code == 900) {
                            if ((isScreenLocked(context)) and (getOrientation(requireActivity()) == 0)) {
                                AppUtils.handleLockedScreen()
                            }
                        }
                    }, 100)

                }
            }
        }, { })
        RxBus.observable.subscribe(subscriber)
        disposables.add(subscriber)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // WebView debugging only in a debuggable build
        WebView.setWebContentsDebuggingEnabled(
            (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        val view = inflater.inflate(R.layout.gh_webview, container, false)

        val webView = view.findViewById<WebView>(R.id.webview) // Get references to the WebView
        spinnerLayout = view.findViewById(R.id.spinner)
        showStatusBar(true)
        (activity?.findViewById<Toolbar>(R.id.toolbar)?.findViewById<TextView>(R.id.toolbar_title))?.text =
            getString(R.string.privacy_policy_link)


        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode =
            true // Set the webSettings to load with overview mode and enable zooming
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false

        // Retry Button Logic
        view.findViewById<TextView>(R.id.retry_button)?.let { retryButton ->
            ClickUtils.setSafeClickListener(retryButton, 1000L) {
                // Views are looked up through requireView at click time; the offline layout is
                // hidden and the WebView shown before the retry load starts.
                requireView().findViewById<View>(R.id.no_network_layout).visibility = View.GONE
                requireView().findViewById<GhWebView>(R.id.webview).visibility = View.VISIBLE
                reloadView(view)
            }
        }

        // This client only hides the spinner when a page finishes; the cached-HTML path in
        // reloadView hides it itself.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                hideSpinner()
            }
        }
        webView.webChromeClient = WebChromeClient()
        // Loads once at creation; after that, only the retry button calls reloadView.
        reloadView(view)
        AppUtils.logEvent(getString(R.string.category_ui), getString(R.string.oncreateview), getString(R.string.privacyfragment), 0L)

        return view
    }

    fun reloadView(view: View) {
        val myWebView = view.findViewById<WebView>(R.id.webview)
        val noInternetLayout = view.findViewById<ConstraintLayout>(R.id.no_network_layout)
        val applicationContext = MyApplication
        // storedSrvrURL is the prefix for a relative policy path and the URL passed in ClientState
        // below.
        val storedSrvrURL = d_2.f(applicationContext, R.string.SERVER_URL, q0_2.a(applicationContext, "LoginInfo", 0), "server_url")

        var privacyLink: String = getString(R.string.PRIVACY_URL)
        // A PRIVACY_URL not starting with http is treated as a path and appended to the server
        // URL, so server S and path /privacy give S/privacy.
        if (!getString(R.string.PRIVACY_URL).startsWith("http") &&
            !getString(R.string.PRIVACY_URL).startsWith("https")) {
            privacyLink = storedSrvrURL + getString(R.string.PRIVACY_URL) }

        // The locale query becomes part of the key for the HTML cache lookup below, so each locale
        // is looked up separately.
        privacyLink = "$privacyLink?locale=${AppUtils.getLocale()}"

        val cachedWebViewContent = applicationContext.instance.htmlDao.getHtml(privacyLink)

        // The cache is consulted only while online; when offline the no-network layout is shown
        // even if cached HTML exists.
        if (NetworkUtils.isNetworkAvailable(applicationContext.instance.appContext)) {
            showSpinner()
            noInternetLayout?.visibility = View.GONE
            if (cachedWebViewContent != null) {

                // Cached HTML is rendered with R.string.SERVER_URL from resources as its base URL,
                // not the stored server URL, so relative links resolve against that.
                myWebView?.loadDataWithBaseURL(applicationContext.instance.getString(R.string.SERVER_URL), cachedWebViewContent,"text/html", "utf-8", null)
                hideSpinner()
            } else {
                // With nothing cached, the page is fetched through WebPageLoader, driven by
                // AppUtils.handleClientState with the stored server URL.
                val client = WebPageLoader(myWebView, privacyLink)
                AppUtils.handleClientState(ClientState(myWebView, storedSrvrURL, client))
            }
        } else {
            noInternetLayout?.visibility = View.VISIBLE
        }
    }
}
