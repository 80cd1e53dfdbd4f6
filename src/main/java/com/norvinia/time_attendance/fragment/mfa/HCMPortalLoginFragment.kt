/*
 * Runs the multi-factor sign-in as a web page inside a WebView and turns what that page sends back
 * into native login steps. onCreateView configures the WebView, registers a WebJsBridge under the
 * name "Android" and loads the server's MFA page for the passed email, or offline HTML when there
 * is no network. Auth data from the page goes to onAuthData and then to the LoginPresenter built
 * with this fragment. The PortalLoginView callbacks then either open NavigationActivity, go to
 * company selection or show a failure. Pause and resume are forwarded to the hosting
 * LoginActivity.
 */
package com.norvinia.time_attendance.fragment.mfa

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import a3.AppUtils
import a3.WebJsBridge
import b3.HcmWebChromeClient
import b3.HcmWebViewClient
import c3.PortalLoginView
import com.norvinia.time_and_attendance.activity.LoginActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import f1.CameraRunnable
import f1.NetworkUtils
import f1.VerificationFailedAction
import f3.ClickUtils
import l2.LoginFailedRunnable
import l3.MfaLoginState
import n2.AppConfig
import u2.AuthDataListener
import u2.EssBridgeListener
import y2.LoginPresenter

/**
 * Of the bridge listener methods, only onAuthData and onAccountError act; every ESS and storage
 * callback below is an empty body.
 */
class HCMPortalLoginFragment : BaseFragment(), PortalLoginView , AuthDataListener,
    EssBridgeListener {
    private var webView: WebView? = null
    private var clickListener: View.OnClickListener? = null
    /**
     * The presenter holds this fragment as its PortalLoginView, so its results come back through
     * the overrides below.
     */
    val presenter = LoginPresenter(this)

    /**
     * The cast throws ClassCastException if this fragment is hosted by anything other than
     * LoginActivity; the handler is paused before super.onPause.
     */
    override fun onPause() {
        (activity as LoginActivity).getLifecycleHandler().pause()
        super.onPause()
    }

    override fun onResume() {
        (activity as LoginActivity).getLifecycleHandler().resume()
        super.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Remote debugging of web contents is on only in debuggable builds; the setting is
        // process-wide and affects every WebView.
        WebView.setWebContentsDebuggingEnabled(
            (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        val view = inflater.inflate(R.layout.fragment_viewurl, container, false)

        webView = view.findViewById(R.id.webview)

        val jsBridge = WebJsBridge(requireContext())
        webView?.webViewClient = HcmWebViewClient(this)

        // Both listeners are set before addJavascriptInterface, so the bridge can deliver
        // callbacks as soon as the page loads.
        jsBridge.authDataListener = this
        jsBridge.essListener = this

        // Passing true also drops disk-cached files, so the MFA page is fetched fresh each time
        // the view is created.
        webView?.clearCache(true)

        AppUtils.setLoginState(MfaLoginState)

        // The bridge is registered before loadUrl, so page scripts can call window.Android from
        // the first load.
        webView!!.addJavascriptInterface(jsBridge, "Android")
        setSpinnerLayout(view.findViewById<ConstraintLayout>(R.id.spinner))
        view.findViewById<ConstraintLayout>(R.id.spinner).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        // In the connected branch nothing in this method hides the spinner; only the offline
        // branch calls hideSpinner.
        showSpinner()

        // Set up the toolbar
        view.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.mfa_login_title)

        // Set up back button click listener
        val backButton = view.findViewById<Button>(R.id.back_to_login)
        // Taps within 1000 ms are ignored; navigation waits 500 ms after hiding the keyboard.
        ClickUtils.setDebouncedClickListener(backButton, 1000L) {
            AppUtils.hideKeyboard(view)
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                val bundle = Bundle()
                findNavController()
                    .navigate(
                        R.id.action_mfa_login_to_login, bundle, null
                    )
            }, 500)
        }

        val settings: WebSettings = webView?.settings!!
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        // 120 means text renders at 120 percent of the default size.
        settings.textZoom = 120
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true

        // A missing "email" key falls back to the default given here; null arguments make the !!
        // throw NullPointerException.
        val email = arguments?.getString("email", "test@yahoo.com")!!

        webView?.webChromeClient = HcmWebChromeClient(requireContext())

        // The saved server_url is used if present, else the built-in SERVER_URL; Uri.encode turns
        // "a b@c" into "a%20b%40c" before it is appended.
        if (NetworkUtils.isConnected(MyApplication.getInstance().networkState)) {
            webView?.loadUrl(
                MyApplication.getInstance()
                    .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
                    .getString("server_url", MyApplication.getInstance().getString(R.string.SERVER_URL)) +
                    "/mfa?email=${Uri.encode(email)}"
            )
        } else {
            // The offline HTML gets the built-in server URL as its base, so relative links in it
            // resolve there rather than against any saved server_url.
            webView?.loadDataWithBaseURL(
                MyApplication.getInstance().getString(R.string.SERVER_URL),
                getString(R.string.no_internet_html), "text/html", "utf-8", null
            )
            hideSpinner()
        }

        return view
    }

    override fun gotoNextScreen() {
        AppUtils.trackEvent(
            getString(R.string.category_ui),
            getString(R.string.gotonextscreen),
            getString(R.string.loginfragment),
            0
        )
        hideDialogSpinner()
        // The CameraRunnable runs 500 ms later, so startActivity on the next line happens first.
        Handler(Looper.getMainLooper()).postDelayed(CameraRunnable(this, 12), 500)
        startActivity(Intent(this@HCMPortalLoginFragment.activity, NavigationActivity::class.java))
    }

    override fun onAccountError(email: String?) {
        onWebContentStopLoading(true)
        // The email received is not passed on; the presenter always gets an empty string.
        presenter.handleAccountError("")
    }

    override fun loginFailed(failedMsg: String?) {
        // If the fragment is detached, activity is null and the message is skipped, but the
        // delayed VerificationFailedAction is still posted.
        activity?.runOnUiThread(LoginFailedRunnable(failedMsg, this))
        Handler(Looper.getMainLooper()).postDelayed(VerificationFailedAction(this, 7), 500)
    }

    override fun onAuthData(authData: String) {
        // hasAuthData is false for blank input, yet the authenticated flag below is set to true
        // either way.
        AppConfig.hasAuthData = !authData.isBlank()
        AppUtils.setAuthenticated(true)
        presenter.processAuthData(authData)
    }

    override fun selectCompany() {
        hideDialogSpinner()
        val bundle = Bundle().apply {
            // The titleBar flag asks the company selection screen to show its title bar.
            putBoolean("titleBar",true)
        }
        findNavController()
            .navigate(R.id.action_login_to_selectCompanyFragment, bundle,null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    override fun onSetLocalStorage(data: String) {
         // Do nothing
    }

    override fun onSetSessionStorage(data: String) {
         // Do nothing
    }

    override fun onSaveFile(data: String) {
        // Do nothing
    }

    override fun onSetFileName(name: String) {
         // Do nothing
    }

   
    override fun onNavigateTo(data: String) {
        // Do nothing

    }

    override fun onLogoutInApp(data: String) {
        // Do nothing

    }

    override fun onSetEssIdToken(data: String) {
        // Do nothing

    }
    override fun onGetEssData() {
        // Do nothing

    }

    override fun onSyncAuthToken(data: String) {
        // Do nothing
    }

    /**
     * Both false, so the web page keeps its size and is not treated as an ESS page.
     */
    override fun isResizingRequired(): Boolean = false
    override fun isESSPage(): Boolean = false

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
