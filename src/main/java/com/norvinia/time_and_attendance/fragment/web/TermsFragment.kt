/*
 * Shows the terms page in a WebView, loading it from cached HTML when there is a copy and from the
 * network otherwise, with an offline layout and retry button as a fallback. The spinner is shown
 * when loading starts and is hidden by onPageFinished, by the cached-HTML path, or by the offline
 * path. The fragment subscribes to the app event bus in onCreate and keeps that subscription in
 * disposable until onDestroy. A ContentRefreshEvent switches to the offline layout, and a
 * NetworkStateEvent switches back and reloads.
 */
package com.norvinia.time_and_attendance.fragment.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import events.ContentRefreshEvent
import events.NetworkStateEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import app.ui3.ClickDebounce.DebouncedClickListener
import app.support.AppUtils

/*
 * This fragment shows the terms of service in a WebView.
 * The user's locale string is appended onto the terms URL so that the terms are shown localized for the user's locale.
 */

class TermsFragment : BaseFragment() {

    /**
     * Holds the event bus subscription. registerEventBusListener clears it before adding a new
     * one, and onDestroy clears it so no events reach a destroyed fragment.
     */
    private var disposable = CompositeDisposable()

    override fun getFragmentPageId(): Int {
        return R.id.termsFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription starts before any view exists, so events can arrive while view is null;
        // onEventBusListener then does nothing because every view lookup uses a safe call.
        registerEventBusListener()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Remote WebView debugging is on only when the app's flags include FLAG_DEBUGGABLE; for
        // example, flags with that bit set give a non-zero mask and enable it.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        val rootView = inflater.inflate(R.layout.gh_webview, container, false)
        val webview = rootView.findViewById<WebView>(R.id.webview)
        val spinner = rootView.findViewById<ConstraintLayout>(R.id.spinner)
        spinnerLayout = spinner
        // The `as` cast throws if the fragment is hosted by any other activity, or has no activity
        // yet.
        val navigationActivity = activity as NavigationActivity
        // When the binding is not ready, the inflated view is returned with no WebView settings,
        // no clients and no load.
        if (navigationActivity.isBindingInitialized()) {
            showSpinner(true)
            showStatusBar(true)
            val oldToolbar = (activity as NavigationActivity).binding
            if (oldToolbar != null) {
                val oldTitleBar: TextView? = oldToolbar.toolbar.findViewById(R.id.toolbar_title)
                oldTitleBar?.text = getString(R.string.terms_of_service_new)
            }
            val settings: WebSettings = webview.settings
            settings.javaScriptEnabled = true
            // These two settings together start the page zoomed out to fit the screen width.
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Pinch zoom is allowed, but no on-screen zoom buttons are drawn.
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            val retryButton: TextView? = rootView.findViewById(R.id.retry_button)
            val noConectivityLayout: ConstraintLayout? = rootView.findViewById(R.id.no_network_layout)
            val webView: WebView? = rootView.findViewById(R.id.webview)
            retryButton?.setOnClickListener(
                DebouncedClickListener(1000L) {
                    noConectivityLayout?.visibility = View.GONE
                    webView?.visibility = View.VISIBLE
                    reloadView(rootView)
                }
            )
            webview.webViewClient = object : WebViewClient() {
                // The spinner is cleared here when a network load finishes. The cached-HTML and
                // offline paths in reloadView hide it themselves.
                override fun onPageFinished(view: WebView, url: String) {
                    hideSpinner()
                }

            }
            webview.webChromeClient = WebChromeClient()
            // First load, done only after the client above is set so that onPageFinished can hide
            // the spinner.
            reloadView(rootView)
            // log the screen view
            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.oncreateview),
                getString(R.string.termsfragment)
            )
        }
        return rootView
    }

    /**
     * Picks one of three paths. When online with cached HTML, it renders that HTML at once. When
     * online with no cache, it clears cookies for the server and then loads the URL. When offline,
     * it shows the offline layout. For example, with a stored server URL S, TERMS_URL "/terms" and
     * locale tag "en-US", reloadUrl becomes S + "/terms?locale=en-US".
     */
    private fun reloadView(rootView: View?) {
        val webview: WebView? = rootView?.findViewById(R.id.webview)
        val noConectivityLayout: ConstraintLayout? = rootView?.findViewById(R.id.no_network_layout)
        // get the server url
        val serviceUrl: String? = MyApplication.instance
            .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            .getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL))
        // terms url should be relative but support absolute URL's.
        val tosUrl: String = if (getString(R.string.TERMS_URL).startsWith("http") ||
            getString(R.string.TERMS_URL).startsWith("https")
        ) {
            getString(R.string.TERMS_URL)
        } else {
            // Plain concatenation: the stored server URL and the relative path must agree on the
            // slash between them.
            serviceUrl + getString(R.string.TERMS_URL)
        }
        val locale = AppUtils.getLocaleTag()
        // the server finds the localized terms text based on the ?locale= parameter that we add to the tosUrl
        val reloadUrl = "$tosUrl?locale=$locale"
        // The cache key is the full URL including the locale, so each locale is cached separately.
        val cachedHtml = MyApplication.instance.ghWebContentManager.getHtml(reloadUrl)

        if (ConnectivityChecks.isReachable(MyApplication)) {
            showSpinner(true)
            noConectivityLayout?.visibility = View.GONE
            if (cachedHtml != null) {
                // The base URL is the SERVER_URL resource, not the stored server_url, so relative
                // links in the cached page resolve against the resource value.
                webview?.loadDataWithBaseURL(
                    MyApplication.instance.getString(R.string.SERVER_URL),
                    cachedHtml,
                    "text/html",
                    "utf-8",
                    null
                )
                hideSpinner()
            } else {
                // loadUrl runs only in the callback, so the page is requested after the cookie
                // clear completes. The `!!` throws when the layout has no webview.
                AppUtils.clearCookiesThen(
                    webview!!,
                    serviceUrl,
                    ValueCallback<Boolean> {
                        webview?.loadUrl(reloadUrl)
                        // Pendo page view
                        AppUtils.trackPendoEvent("HCM_Mobile_TermsOfService_Page")
                    }
                )
            }
        } else {
            // No internet connectivity. Show Retry button, without the spinner onCreateView showed
            noConectivityLayout?.visibility = View.VISIBLE
            hideSpinner()
        }
    }

    fun getDisposable() : CompositeDisposable {
        return this.disposable
    }

    /**
     * Replaces the container without clearing the old one; a subscription held by the replaced
     * container stays live unless the caller disposes it.
     */
    fun setDisposable(disposable : CompositeDisposable) {
        this.disposable = disposable
    }

    fun registerEventBusListener(){
        // Clearing first keeps repeated calls from stacking several subscriptions on the same bus.
        disposable.clear()
        val eventBus = MyApplication.instance.ghEventBus.subject
        val observer = LambdaObserver<Any>(
            { onEventBusListener(it) },
            { error ->
                // error
                val context = MyApplication.instance
                // Errors end the subscription; they are only logged, and no new subscription is
                // made.
                AppUtils.logAnalyticsEvent(
                    0L,
                    context.getString(R.string.category_ui),
                    "${getString(R.string.registereventbuslistener)} ${error?.message}",
                    context.getString(R.string.webcontentfragment)
                )
            },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        eventBus.subscribe(observer)
        // The LambdaObserver is itself a Disposable, so adding it here lets clear() cancel the
        // subscription.
        this.disposable.add(observer)
    }

    private fun onEventBusListener(`object`: Any?){
        // A refresh event hides the WebView behind the offline layout and does not reload.
        if (`object` is ContentRefreshEvent){
            val rootView = view
            val noConectivityLayout = rootView?.findViewById<ConstraintLayout>(R.id.no_network_layout)
            val webView = view?.findViewById<WebView>(R.id.webview)

            noConectivityLayout?.visibility = View.VISIBLE
            webView?.visibility = View.GONE
        } else if (`object` is NetworkStateEvent){
            val rootView = view
            val noConectivityLayout = rootView?.findViewById<ConstraintLayout>(R.id.no_network_layout)
            val webView = view?.findViewById<WebView>(R.id.webview)

            noConectivityLayout?.visibility = View.GONE
            webView?.visibility = View.VISIBLE

            // Reloads only while a view exists. reloadView checks reachability again, so the
            // offline layout can reappear.
            this.view?.let { reloadView(it) }
        }
    }
}
