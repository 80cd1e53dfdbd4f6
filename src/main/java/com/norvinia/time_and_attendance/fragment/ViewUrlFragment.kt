/*
 * Shows one web page inside a fragment, with a spinner while it loads and a no-network panel with
 * retry. onCreateView checks the layout tree, builds the binding, configures the WebView and calls
 * reloadView. reloadView picks pageUrl or a terms URL, then loads cached HTML or clears cookies
 * and fetches live. An event-bus subscription made in onCreate swaps the WebView for the
 * no-network panel on ContentRefreshEvent. The CompositeDisposable shared by
 * registerEventBusListener and onDestroy owns that subscription.
 */
package com.norvinia.time_and_attendance.fragment

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.views.GhWebView
import com.heartland.mobiletime.R
import databinding.ButtonTextBinding
import databinding.RootTextBinding
import app.ui3.setOnDebouncedClickListener
import androidx.viewbinding.ViewBindings
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import events.EventBus
import layouts.IconResource
import events.ContentRefreshEvent
import app.support.AppUtils

class ViewUrlFragment : BaseFragment() {
    /**
     * When left blank, reloadView falls back to the terms URL with a locale query.
     */
    var pageUrl: String = ""
    var title: String = ""
    var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Must be set before the back-to-login button is tapped, because its click handler
     * dereferences it with !!.
     */
    var callback: View.OnClickListener? = null

    private lateinit var binding: ButtonTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here rather than in onCreateView means one subscription per fragment
        // instance, released in onDestroy.
        registerEventBusListener()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Remote WebView debugging is on only when the app is built with the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        val view = layoutInflater.inflate(R.layout.fragment_viewurl, container, false)

        // These lookups check the whole expected view tree at once, so a layout missing any child
        // fails here with that child's resource name instead of later.
        val backToLoginButton = requireChild(view, R.id.back_to_login) as Button
        val ghWebView = requireChild(view, R.id.gh_webview)
        val errorView = requireChild(ghWebView, R.id.error_view)
        requireChild(errorView, R.id.details) as TextView
        requireChild(errorView, R.id.imageView) as ImageView
        requireChild(errorView, R.id.oops) as TextView
        requireChild(errorView, R.id.retry_text) as TextView
        errorView as LinearLayout
        val invalidEssLayout = requireChild(ghWebView, R.id.invalid_ess_layout)
        requireChild(invalidEssLayout, R.id.indicator_text_label) as TextView
        requireChild(invalidEssLayout, R.id.invalid_ess_logout_button) as Button
        invalidEssLayout as ConstraintLayout
        val noNetworkLayoutId = requireChild(ghWebView, R.id.no_network_layout)
        requireChild(noNetworkLayoutId, R.id.indicator_text_label) as TextView
        requireChild(noNetworkLayoutId, R.id.no_network_icon) as ImageView
        val retryButtonId = requireChild(noNetworkLayoutId, R.id.retry_button) as TextView
        val spinnerView = requireChild(ghWebView, R.id.spinner)
        requireChild(spinnerView, R.id.id_title) as TextView
        requireChild(spinnerView, R.id.outCircle) as ProgressBar
        requireChild(spinnerView, R.id.outLinear) as ProgressBar
        spinnerView as ConstraintLayout
        requireChild(ghWebView, R.id.toolbar) as FrameLayout
        val ghWebViewId = requireChild(ghWebView, R.id.webview) as GhWebView
        ghWebView as ConstraintLayout
        val toolbarTitle = requireChild(view, R.id.toolbar_title) as TextView

        val linearLayout = view as LinearLayout

        // Only the back button, no-network panel with its retry text, WebView and toolbar title
        // are kept in the binding; the other checked views are not stored.
        binding =
            ButtonTextBinding(backToLoginButton, IconResource(RootTextBinding(noNetworkLayoutId as ConstraintLayout, retryButtonId), ghWebViewId), toolbarTitle)

        val webView = linearLayout.findViewById<WebView>(R.id.webview)

        val loadingIndicator = linearLayout.findViewById<ConstraintLayout>(R.id.spinner)
        spinnerLayout = loadingIndicator
        // The spinner stays up until onPageFinished, until cached HTML is shown, or until
        // reloadView finds no network.
        showSpinner()

        binding.label.text = title

        // Tapping retry at most once per second hides the no-network panel, shows the WebView
        // again and repeats the load.
        binding.iconView.rootBinding.titleText.setOnDebouncedClickListener(1000L) {
            binding.iconView.rootBinding.root.visibility = View.GONE
            binding.iconView.webview.visibility = View.VISIBLE
            reloadView(linearLayout)
        }

        binding.button.setOnDebouncedClickListener(1000L) {
            callback!!.onClick(linearLayout)
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false

        // Only a finished page load hides the spinner; errors during loading do not reach this
        // handler.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                hideSpinner()
            }
        }

        reloadView(linearLayout)

        AppUtils.logAnalyticsEvent(0, getString(R.string.category_ui), getString(R.string.oncreateview) + " " + pageUrl, getString(R.string.viewurlfragment))

        return linearLayout
    }

    // Finds a child the layout needs; a missing one fails with its resource name.
    private fun requireChild(parent: View, id: Int): View {
        val child: View? = ViewBindings.findChildViewById(parent, id)
        return child ?: throw NullPointerException(
            "Missing required view with ID: " + parent.resources.getResourceName(id)
        )
    }

    private fun reloadView(view: View?) {
        var webView = view?.findViewById<WebView>(R.id.webview)
        val layoutToHide = view?.findViewById<ConstraintLayout>(R.id.no_network_layout)

        // The server URL comes from the LoginInfo preferences under server_url, with the
        // SERVER_URL resource passed alongside.
        val serverUrl = ResourceCloser.getStringPreference(
            MyApplication,
            R.string.SERVER_URL,
            PreferencesProvider.getPreferences(MyApplication, "LoginInfo", 0),
            "server_url"
        )

        // A TERMS_URL without an http prefix is treated as a path and appended to the server URL;
        // for a server S and terms path P the result is S followed by P. Since "https" begins with
        // "http", the first test alone decides.
        val url = if(!getString(R.string.TERMS_URL).startsWith("http") && !getString(R.string.TERMS_URL).startsWith("https")) {
            (
                serverUrl +
                getString(R.string.TERMS_URL)
            )
        } else {
            getString(R.string.TERMS_URL)
        }

        // A non-blank pageUrl is used as is; otherwise the terms URL gets the locale tag, as in
        // url?locale=tag.
        val completeUrl = this.pageUrl.ifBlank {
            url + "?locale=" + AppUtils.getLocaleTag()
        }

        // Cached HTML is looked up by the full URL, locale included, so each locale has its own
        // cache entry.
        val cachedUrl = MyApplication.instance.ghWebContentManager.getHtml(completeUrl)

        if (ConnectivityChecks.isReachable(MyApplication)) {

            showSpinner()
            layoutToHide?.visibility = View.GONE

            if (cachedUrl != null) {
                // Cached HTML is shown with the SERVER_URL resource as its base URL, so relative
                // links resolve against the server; the spinner is hidden at once rather than
                // waiting for onPageFinished.
                webView?.loadDataWithBaseURL(MyApplication.instance.getString(R.string.SERVER_URL), cachedUrl, "text/html", "utf-8", null)
                hideSpinner()
            } else {
                // Cookies for the server URL are cleared first, and the live page loads only in
                // the completion callback; a null WebView here throws.
                AppUtils.clearCookiesThen(webView!!, serverUrl, ValueCallback<Boolean> {
                    webView?.loadUrl(completeUrl)
                })
            }
        } else {
            // With no connection nothing is loaded; the no-network panel appears and the spinner
            // is dropped.
            layoutToHide?.visibility = View.VISIBLE
            hideSpinner()
        }
    }

    fun registerEventBusListener() {
        // Clearing first keeps repeated calls from stacking subscriptions on the event stream.
        this.disposable.clear()
        val disposable = this.disposable
        PunchRecordLoader.initEventBus(MyApplication)
        val eventStream = EventBus.subject
        val disposable2 = LambdaObserver<Any>(
            { event ->
                if(event is ContentRefreshEvent) {
                    // view is null when the fragment has no view yet or any more, and the safe
                    // calls then skip the change.
                    val ghWebView = view?.findViewById<ConstraintLayout>(R.id.no_network_layout)
                    val ghWebViewId = view?.findViewById<WebView>(R.id.webview)

                    ghWebView?.visibility = View.VISIBLE
                    ghWebViewId?.visibility = View.GONE
                }
            }, { b ->
                AppUtils.logAnalyticsEvent(0, MyApplication.instance.getString(R.string.category_ui),
                                    getString(R.string.registereventbuslistener) + " " + b?.message, MyApplication.instance.getString(R.string.webcontentfragment))
            },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        // Subscribing and then adding to the composite lets onDestroy's clear dispose this
        // observer.
        eventStream.subscribe(disposable2)

        disposable.add(disposable2)
    }
}
