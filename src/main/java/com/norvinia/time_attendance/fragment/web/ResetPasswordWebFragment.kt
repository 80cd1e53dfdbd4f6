/*
 * Hosts the password-reset sign-in page for the login screen on top of the shared web-content
 * fragment and always builds a fresh view: the stored-view hooks do nothing and isModuleLoaded is
 * always false. onCreateView configures the WebView with HcmWebViewClient and HcmWebChromeClient,
 * clears its cache and loads content, then adds a JavaScript bridge and an enter-key listener. The
 * enter key and the back-to-login button both go through reloadAfterDelay, which resets the view
 * and reloads 500 ms later. onPause and onResume stop and start the LoginActivity session timer. A
 * load that stops while offline publishes StopLoadingEvent and updates the action bar through
 * showStatusBar.
 */
package com.norvinia.time_attendance.fragment.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.d_2
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.q0_2
import webclient.HcmWebChromeClient
import webclient.HcmWebViewClient
import com.norvinia.time_and_attendance.activity.LoginActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import utils.AppUtils
import utils.WebJsBridge
import network.NetworkUtils
import events.StopLoadingEvent
import listeners.OnRetryListener
import listeners.EnterKeyListener
import click.ClickUtils

class ResetPasswordWebFragment : WebContentFragment(), OnRetryListener, EnterKeyListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Called by the WebView through setEnterKeyListener; nothing happens when the fragment has no
     * view.
     */
    override fun onEnterPressed() {
        val view = view // Get the current outer fragment's view
        view?.let { reloadAfterDelay(it) }
    }
    override fun getContainerName(): String {
        return "ResetPasswordContainer"
    }

    override fun getFragmentTitleId(): Int {
        return R.string.reset_password
    }

    override fun onCallback() {
        // No-op
    }

    /**
     * Always false, and resetLoadedFlag ignores writes, so no loaded state is kept between visits.
     */
    override fun isModuleLoaded(): Boolean = false

    override fun resetLoadedFlag(value: Boolean) {
        // No-op
    }

    override fun getWebChromeClient(): WebChromeClient {
        // Return the custom WebChromeClient
        return HcmWebChromeClient(requireContext())
    }

    override fun getStoredView(): View? {
        return null  // Always reload
    }

    override fun setStoredView(view: View?) {
        // No-op
    }

    override fun generatePageUrl(): String {
        // Explicitly annotate the type as String
        val app = MyApplication
        // For server URL S and partner id P the result is S/mobile/sign-in?partner=P; both values
        // are read with the LoginInfo preferences.
        val preferences = q0_2.a(app, "LoginInfo", 0)
        val serverUrl: String = d_2.f(app, R.string.SERVER_URL, preferences, "server_url")
        val partnerId: String = d_2.f(app, R.string.PARTNER_ID, preferences, "partner_id")

        return "$serverUrl/mobile/sign-in?partner=$partnerId"
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "CutPasteId", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        WebView.setWebContentsDebuggingEnabled(0 != (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
        val view = inflater.inflate(R.layout.fragment_reset_password_web, container, false)
        spinnerLayout = view.findViewById(R.id.spinner)

        // mWebView is the inherited field, assigned here because this fragment inflates its own
        // layout and never calls super.onCreateView.
        mWebView = view.findViewById(R.id.webview)

        // Enable JavaScript and use UTF-8 as the default text encoding
        val webSettings = mWebView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = "utf-8"

        errorView = view.findViewById(R.id.error_view)
        errorView?.visibility = View.GONE

        mWebView?.webViewClient = HcmWebViewClient(this)

        // Set HcmWebChromeClient
        mWebView?.webChromeClient = HcmWebChromeClient(requireContext())

        // Clearing the cache on every creation makes each visit fetch the page again.
        mWebView?.clearCache(true)

        // Retry loads directly, without the view reset and 500 ms delay that reloadAfterDelay
        // adds.
        view.findViewById<TextView>(R.id.retry_button).let { retryButton ->
            ClickUtils.setSafeClickListener(retryButton, 1000L) {
                loadContent(view)
            }
        }

        // Content starts loading before the bridge and enter-key listener below are set up.
        loadContent(view)


        val jsBridge = WebJsBridge(requireContext())
        spinnerLayout?.visibility = View.GONE
        // Registers this fragment as the bridge's clientListener; its onCallback does nothing.
        jsBridge.clientListener = this

        // Add the JavaScript interface
        mWebView!!.addJavascriptInterface(jsBridge, "Android")

        mWebView!!.setEnterKeyListener(this)

        val backToLogin: View = view.findViewById(R.id.back_to_login)
        // Back to login reloads this same page through reloadAfterDelay rather than leaving the
        // fragment.
        backToLogin.let { backToLoginBtn ->
            ClickUtils.setSafeClickListener(backToLoginBtn, 10000) {
                reloadAfterDelay(view)
            }
        }
        val category = getString(R.string.category_ui)
        AppUtils.logEvent(category, (getString(R.string.oncreateview) + " + " + generatePageUrl()), getString(R.string.resetpasswordwebfragment), 0L)

        return view
    }

    // Function to delay reloading the view
    fun reloadAfterDelay(view: View) {

        // The view is reset at once, while loadContent and hideKeyboard run 500 ms later on the
        // main looper, so the keyboard stays open during the delay.
        AppUtils.resetView(view)
        Handler(Looper.getMainLooper()).postDelayed({
            loadContent(view) // Call loadContent after the delay
            hideKeyboard()

        }, 500) // 500 milliseconds delay
    }


    // Function to hide the soft keyboard
    override fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view = activity?.currentFocus
        // Nothing happens when no view has focus, because hideSoftInputFromWindow needs that
        // view's window token.
        if (view != null) {
            imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onPause() {
        (activity as LoginActivity).sessionTimer.stop()
        super.onPause()
    }

    override fun onResume() {
        (activity as LoginActivity).sessionTimer.start()
        super.onResume()
    }

    override fun onWebContentStopLoading(clearStack: Boolean) {
        // Base handling runs first; when offline, the bus is notified and the action bar is
        // updated from the current content view.
        super.onWebContentStopLoading(clearStack)
        val app = MyApplication.instance
        val isOnline = NetworkUtils.isNetworkAvailable(app.appContext)
        if (!isOnline) {
            app.rxBus.publish(StopLoadingEvent())
            showStatusBar(contentView)
        }
    }

    override fun showStatusBar(v: View?) {
        v?.let { viewGroup ->
            val mWebView = viewGroup.findViewById<LinearLayout?>(R.id.error_view)
            val noInternetLayout = viewGroup.findViewById<ConstraintLayout>(R.id.no_network_layout)

            // One branch runs when neither the error view nor the no-network layout is visible; if
            // either is visible, the other branch also sets the toolbar title to the
            // reset-password text.
            if (!mWebView?.let { it.visibility == View.VISIBLE }!! && !noInternetLayout?.let { it.visibility == View.VISIBLE }!!) {
                (activity as? AppCompatActivity)?.supportActionBar?.f()
            } else {
                (activity as? AppCompatActivity)?.supportActionBar?.u()
                ((activity as? AppCompatActivity)?.findViewById<Toolbar>(R.id.toolbar)?.findViewById<TextView>(R.id.toolbar_title))?.text = getString(R.string.reset_password)
            }
        }
    }
}
