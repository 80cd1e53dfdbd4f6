/*
 * Shows the privacy policy in a WebView, either from HTML the web content manager already holds or
 * by loading the URL. When the network is unreachable, it switches to an offline layout instead.
 * The event bus subscription is made in onCreate and cleared in onDestroy, so it spans view
 * recreation. ContentRefreshEvent shows the offline layout, and NetworkRestoredEvent hides it and
 * reloads. The retry button and the network-restored event both run the same reloadView path.
 */
package com.norvinia.time_and_attendance.fragment.web

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import app.support.AppUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import events.EventBus
import events.ContentRefreshEvent
import events.NetworkRestoredEvent
import app.ui3.ClickDebounce

class PrivacyFragment : BaseFragment() {

    override fun getFragmentPageId(): Int {
        return R.id.privacyFragment
    }

    /**
     * Holds the event bus subscription; it is cleared in onDestroy and before each registration,
     * so at most one subscription is alive.
     */
    var disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBusListener()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Remote WebView debugging is on only for builds whose application info carries the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        val view = inflater.inflate(R.layout.gh_webview, container, false).apply {
            val webView: WebView = findViewById(R.id.webview)
            spinnerLayout = findViewById<ConstraintLayout>(R.id.spinner)
            // All setup below runs only once the activity binding is initialized; otherwise the
            // inflated layout is returned with no settings, listeners or load.
            if ((activity as NavigationActivity).isBindingInitialized()) {
                showStatusBar(true)
                (activity as NavigationActivity).binding?.let { binding ->
                    binding.toolbar.findViewById<TextView>(R.id.toolbar_title)?.text =
                        getString(R.string.privacy_policy_link)
                }

                val settings = webView.settings
                settings.javaScriptEnabled = true
                // Overview mode with a wide viewport fits the page to the screen width, and pinch
                // zoom is allowed with the on-screen zoom buttons hidden.
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                settings.builtInZoomControls = true
                settings.displayZoomControls = false

                val retryButton = findViewById<TextView>(R.id.retry_button)
                val no_network_layout = findViewById<ConstraintLayout>(R.id.no_network_layout)
                val retryWebView = findViewById<WebView>(R.id.webview)

                // The retry click is wrapped in a 1000 ms debounce, then shows the WebView again
                // and reloads.
                retryButton?.setOnClickListener(ClickDebounce.DebouncedClickListener(1000L) {
                    no_network_layout?.isVisible = false
                    retryWebView?.isVisible = true
                    reloadView(this)
                })

                webView.webViewClient = object : WebViewClient() {
                    // Clears the spinner that reloadView shows before loading.
                    override fun onPageFinished(view: WebView, url: String) {
                        hideSpinner()
                    }
                }
                webView.webChromeClient = WebChromeClient()

                // The fragment's view property is not set until onCreateView returns, so the
                // freshly inflated root is passed in directly.
                reloadView(this)

                AppUtils.logAnalyticsEvent(
                    0L,
                    getString(R.string.category_ui),
                    getString(R.string.oncreateview),
                    getString(R.string.privacyfragment)
                )
            }
        }
        return view
    }

    fun registerEventBusListener() {
        disposable.clear()
        PunchRecordLoader.initEventBus(MyApplication.Companion)
        // Handlers look views up through the fragment's current view, so events that arrive while
        // no view exists change nothing.
        disposable.add(EventBus.subject.subscribe({ event ->
            // Toggle between the page and the offline layout as connectivity changes
            if (event is ContentRefreshEvent) {
                val no_network_layout = view?.findViewById<ConstraintLayout>(R.id.no_network_layout)
                val webView = view?.findViewById<WebView>(R.id.webview)
                no_network_layout?.isVisible = true
                webView?.isVisible = false
            } else if (event is NetworkRestoredEvent) {
                val no_network_layout = view?.findViewById<ConstraintLayout>(R.id.no_network_layout)
                val webView = view?.findViewById<WebView>(R.id.webview)
                no_network_layout?.isVisible = false
                webView?.isVisible = true
                view?.let { reloadView(it) }
            }
        }, { e ->
            AppUtils.logAnalyticsEvent(
                0L,
                MyApplication.instance.getString(R.string.category_ui),
                "${getString(R.string.registereventbuslistener)} ${e?.message}",
                MyApplication.instance.getString(R.string.webcontentfragment)
            )
        }))
    }

    private fun reloadView(view: View?) {
        val webView: WebView? = view?.findViewById(R.id.webview)
        val no_network_layout: ConstraintLayout? = view?.findViewById(R.id.no_network_layout)
        // The stored server address serves both as the prefix for a relative privacy path and as
        // the cookie scope cleared before a network load.
        val url = ResourceCloser.getStringPreference(
            MyApplication.Companion, R.string.SERVER_URL,
            PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0), "server_url"
        )
        // Relative privacy URLs are resolved against the configured server
        val shouldAppendLocale = getString(R.string.PRIVACY_URL).startsWith("http").not() && getString(R.string.PRIVACY_URL).startsWith("https").not()
        // A PRIVACY_URL not starting with http gets the server address in front, and one starting
        // with http is used as is; both then end with ?locale= and the current locale tag.
        val fullUrl = (if (shouldAppendLocale) (url + getString(R.string.PRIVACY_URL)) else getString(R.string.PRIVACY_URL))
            .plus("?locale=${AppUtils.getLocaleTag()}")
        // The lookup happens before the reachability check, so cached HTML is used only while the
        // network is reachable.
        val html = MyApplication.instance.ghWebContentManager.getHtml(fullUrl)
        if (ConnectivityChecks.isReachable(MyApplication.Companion)) {
            showSpinner(true)
            no_network_layout?.isVisible = false
            if (html != null) {
                // Cached HTML gets the SERVER_URL resource as its base URL, so relative links
                // resolve against it, and the spinner is hidden right away.
                webView?.loadDataWithBaseURL(MyApplication.instance.getString(R.string.SERVER_URL), html, "text/html", "utf-8", null)
                hideSpinner()
            } else {
                // Without cached HTML, cookies for the server address are cleared first, and the
                // page load and the analytics event run in the callback.
                AppUtils.clearCookiesThen(webView!!, url, ValueCallback<Boolean> {
                    webView.loadUrl(fullUrl)
                    AppUtils.trackPendoEvent("HCM_Mobile_PrivacyPolicy_Page")
                })
            }
        } else {
            // Offline, only the offline layout is shown; the WebView's visibility is not changed
            // here.
            no_network_layout?.isVisible = true
        }
    }
}
