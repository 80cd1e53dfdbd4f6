/*
 * Shows the terms-of-service page in a WebView. It loads stored HTML when there is some and
 * downloads the page otherwise. onCreateView sets up the WebView, the toolbar title and the retry
 * button, then calls reloadView. reloadView builds the terms URL with a locale query and then does
 * one of three things: loads the stored HTML, starts a WebPageRequest, or shows the no-network
 * layout. The spinner is shown before a load and hidden when the page finishes, when stored HTML
 * is loaded, or when there is no connection. From onCreate to onDestroy the fragment also starts
 * each fragment emitted by the application's clockInOutRequiredFragment stream.
 */
package com.norvinia.time_attendance.fragment.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.norvinia.time_and_attendance.activity.BaseActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_attendance.views.GhWebView
import com.heartland.mobiletime.R
import extensions.click
import network.NetworkUtils
import presenter.PresenterErrorCallback
import rx.DisposableBag
import util.AppUtils
import util.WebPageRequest

class TermsFragment : BaseFragment() {
    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    private val disposables = DisposableBag()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing first means the bag holds only the subscription added next, and onDestroy
        // clears it again to end that subscription.
        disposables.clear()
        // Each emitted fragment is started with STACK_NULL and the full animation, and stream
        // errors go to the shared presenter error callback.
        disposables.add(
            MyApplication.getInstance().appState.clockInOutRequiredFragment.subscribe(
                { fragment: Fragment? ->
                    startFragment(fragment, STACK_NULL, BaseActivity.ANIM_FULL, null) },
                { PresenterErrorCallback.presenterErrorCallback(null, it) }))

    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Remote debugging of WebView contents is turned on only when the installed app carries
        // FLAG_DEBUGGABLE. This static setting applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(
            (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        val view: View = inflater.inflate(R.layout.gh_webview, container, false)
        val webview = view.findViewById<WebView>(R.id.webview)
        setSpinnerLayout(view.findViewById(R.id.spinner))

        showSpinner()
        showStatusBar(true)
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        val mTitle = toolbar?.findViewById<TextView>(R.id.toolbar_title)
        mTitle?.text = getString(R.string.terms_of_service_link)

        val settings = webview.settings
        settings.javaScriptEnabled = true
        // Overview mode together with a wide viewport fits the page width to the screen. Pinch
        // zoom stays available while the on-screen zoom buttons are hidden.
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        // Retry hides the offline layout and shows the WebView again before calling reloadView.
        // reloadView shows the offline layout again if there is still no connection.
        view.findViewById<TextView>(R.id.retry_button)?.click(1000L, doAction = {
            val noNetwork = requireView().findViewById<View>(R.id.no_network_layout)
            noNetwork.visibility = View.GONE
            val webview = requireView().findViewById<GhWebView>(R.id.webview)
            webview.visibility = View.VISIBLE
            reloadView(view)
        })

        // Hiding the spinner here covers pages loaded from a downloaded response, which only
        // finish after the request's callback has run.
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                hideSpinner()
            }
        }
        webview.webChromeClient = WebChromeClient()
        reloadView(view)

        AppUtils.logEvent(
            getString(R.string.category_ui),
            getString(R.string.oncreateview),
            getString(R.string.termsfragment),
            0L
        )
        return view
    }

    /**
     * Reload the webview
     */
    fun reloadView(rootView : View) {
        val webView = rootView.findViewById<WebView>(R.id.webview)
        val noNetworkLayout = rootView.findViewById<ConstraintLayout>(R.id.no_network_layout)
        // The server URL stored in the LoginInfo preferences falls back to the SERVER_URL resource
        // when none was saved.
        val savedServerUrl = MyApplication.getInstance()
            .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            .getString("server_url", MyApplication.getInstance().getString(R.string.SERVER_URL))
        // A TERMS_URL that does not start with "http" is treated as a path and appended to the
        // stored server URL. One that starts with "http", which includes "https", is used
        // unchanged. For example, stored server S and path P give S followed by P, and the line
        // below then appends "?locale=" and the locale.
        val serverURL: String = when {
            !getString(R.string.TERMS_URL).startsWith("http") -> {
                if(!getString(R.string.TERMS_URL).startsWith("https")) {
                    savedServerUrl + getString(
                        R.string.TERMS_URL
                    )
                } else {
                    getString(R.string.TERMS_URL)
                }
            }
            else -> getString(R.string.TERMS_URL)
        }
        val localeQuery = "?locale=" + AppUtils.getLocale()
        val url = serverURL + localeQuery
        // Stored HTML is looked up by the full URL including the locale, so each locale has its
        // own entry. The returned value is handed to the WebView as the document text itself.
        val fileName = MyApplication.getInstance().provideSharedPrefsValue().getHtml(url)
        // Stored HTML is used only while connected. With no connection the offline layout is shown
        // even if an entry exists.
        if (NetworkUtils.isConnected(MyApplication.getInstance().networkState)) {
            showSpinner()
            noNetworkLayout?.visibility = View.GONE
            if (fileName != null) {
                    // Relative links in the HTML resolve against the SERVER_URL resource, not the
                    // stored server URL. The downloaded path below does the same.
                    webView?.loadDataWithBaseURL(
                        MyApplication.getInstance().getString(R.string.SERVER_URL),
                        fileName,
                        "text/html",
                        "utf-8",
                        null
                    )
                    // The spinner is hidden at once here rather than waiting for onPageFinished.
                    hideSpinner()
            }else {
                // The download runs through AppUtils.execute. Its callback loads the response body
                // with the same base URL, and the spinner is then hidden in onPageFinished.
                AppUtils.execute(
                    WebPageRequest(webView, url, { responseBody, _ ->
                        webView.loadDataWithBaseURL(
                            MyApplication.getInstance().getString(R.string.SERVER_URL),
                            responseBody,
                            "text/html",
                            "utf-8",
                            null
                        )
                    })
                )
            }
        } else {
            noNetworkLayout?.visibility = View.VISIBLE
            hideSpinner()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
