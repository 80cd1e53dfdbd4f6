/*
 * Runs the multi-factor sign-in page in a web view and turns its JavaScript bridge callbacks into
 * login steps. onCreateView configures the web view, sets this fragment as five of the bridge's
 * listeners, registers the bridge under the name Android, and loads the server's mfa page for the
 * passed email, or a bundled offline page. onAuthDataReceived stores the page's auth data and
 * hides the content. onNavigateTo starts a TAMFA check; handleHcmUserCheck moves a success on to
 * checkHcm, whose success reaches proceedAfterSelfService, which submits the stored auth data to
 * the presenter. Failures end in loginFailed, which hands the error text to the back listener from
 * setPortalLoginBackListener. The flags hideContent and skipStopLoading are shared by these
 * callbacks, the delayed handlers and the spinner logic.
 */
package com.norvinia.time_and_attendance.fragment.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSResponseHandler
import com.norvinia.time_and_attendance.views.GhCustomKeyboardWebView
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R

import contract.LoginFlowCallbacks

import events.EventType

import app.ui3.setOnDebouncedClickListener

import app.support.AppUtils
import app.support.JsBridge
import app.session.UserSession
import app.ui.WebContentViewClient

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import android.widget.TextView

import listeners.AuthDataListener
import listeners.EmailCheckListener
import listeners.EnterKeyListener
import listeners.OperationListener
import listeners.PasteListener
import listeners.WebBridgeListener

import model.LoginType

import org.json.JSONException
import org.json.JSONObject

import app.login.LoginPresenter

/**
 * Hosts the MFA web page and links the page's JavaScript bridge, the login presenter and session
 * state through to the next screen.
 */
class HeartlandPortalLoginFragment : BaseFragment(), WebBridgeListener, AuthDataListener, OperationListener, EnterKeyListener, LoginFlowCallbacks, EmailCheckListener, PasteListener {

    /**
     * Set in onCreateView and always used with ?. or after that point, so calls made before the
     * view exists do nothing.
     */
    private var webView: GhCustomKeyboardWebView? = null
    /**
     * While true, onWebContentStopLoading skips the base class handling. onAuthDataReceived and
     * onGetEssData set it; onAccountError and gotoNextScreen clear it.
     */
    private var skipStopLoading = false
    /**
     * The presenter reports back to this fragment. Its activity is only filled in onCreateView.
     */
    private val authPresenter = LoginPresenter(this)
    /**
     * Raw auth payload from the page. It stays empty until onAuthDataReceived, and onNavigateTo
     * fails the login while it is blank.
     */
    private var authData = ""
    private var loginPending = false

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Becomes true once auth data arrives. While true, touches on the page are swallowed, the
     * delayed back step for non-login pages is skipped, and the 9 s spinner hide is skipped. It is
     * reset by gotoNextScreen, and by loginFailed after 500 ms.
     */
    private var hideContent = false

    /**
     * Receives this fragment's view, with the error text in its tag, from showDefaultLoginError.
     * While it is null, failures reach no other screen.
     */
    private var clickListener: View.OnClickListener? = null

    /** The sign-in screen that gets the click back when this screen closes (its tag: an error). */
    fun setPortalLoginBackListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun isHideViewContent(): Boolean {
        return true
    }

    override fun hideViewContent(): Boolean {
        return hideContent
    }

    override fun isESSSupervisor(): Boolean {
        return false
    }

    override fun isESSManager(): Boolean {
        return false
    }

    override fun isESSPage(): Boolean {
        return true
    }

    override fun isResizingRequired(): Boolean {
        return false
    }

    /**
     * pin needs at least six characters, because indexes 0 to 5 are read unchecked; pasteData only
     * calls this with six or more. Each character is written into the script as is, so "123456"
     * becomes the array [1, 2, 3, 4, 5 ,6]. The number inputs then take values by position, and
     * any seventh input gets undefined. Afterwards the checkRememberMfa box is clicked if it is
     * unchecked. Script errors are caught and only logged to the page console.
     */
    fun fillVerificationCode(pin: String) {
        if (!pin.isBlank()) {
            webView?.loadUrl("javascript:try{\n" +
                    "const code = [" + pin[0]+", "+ pin[1]+", "+ pin[2]+", "+ pin[3]+", "+ pin[4]+" ,"+ pin[5] + "];\n" +
                    "$(':input[type=\"number\"]').each(function(index) {\n" +
                        "$(this).val(code[index]);\n" +
                        "$(this).removeAttr(\"disabled\");\n" +
                        "$(this).attr(\"style\",\"outline-color:#000000!important\");\n" +
                    "});\n" +
                "if (!document.getElementById('checkRememberMfa').checked) {document.getElementById('checkRememberMfa').click();}} catch (error) {console.log(error);}")
        }
    }

    /**
     * isEss is cleared before either branch. With self-service enabled, the stored authData goes
     * to the presenter behind a spinner. Otherwise the self_service_disabled text is reported
     * through onAccountError.
     */
    fun proceedAfterSelfService()
    {
        UserSession.isEss = false

        if (selfServiceEnabled) {
            showSpinner()
            authPresenter.submitAuthData(authData)
        } else {
            val reason = MyApplication.instance.getString(R.string.self_service_disabled)
            onAccountError(reason)
        }
    }

    /**
     * JavaScript interface calls arrive off the UI thread, so the page script is posted to the web
     * view.
     */
    override fun onAuthDataReceived(authData: String) {
        this.authData = authData
        // Only this exact prefix enables self-service. "{\"success\":1,...}" enables it, while
        // "{\"success\":0}", "" or "{ \"success\": 1" (with spaces) leave it disabled.
        selfServiceEnabled = !authData.isBlank() && authData.startsWith("{\"success\":1")
        hideContent = true
        skipStopLoading = true
        webView?.post {
            checkRememberMfa()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Remote inspection of web contents is turned on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // The password argument defaults to empty, and a blank password skips the auto-fill on the
        // authorize page.
        val password = arguments?.getString("password", "") ?: ""
        // isLogin is true when the argument is missing or equals the LOGIN ordinal. Any other
        // LoginType ordinal turns on the non-login back step in onPageFinished.
        isLogin = (arguments?.getInt("is_login", LoginType.LOGIN.ordinal) ?: LoginType.LOGIN.ordinal) == LoginType.LOGIN.ordinal

        val view = inflater.inflate(R.layout.fragment_custom_keyboard_webview, container, false)

        webView = view.findViewById(R.id.webview)
        val bridge = JsBridge()
        // The presenter gets the host activity only when it is a LoginNativeActivity; otherwise it
        // gets null.
        authPresenter.activity = activity as? LoginNativeActivity

        webView?.apply {
            webViewClient = object : WebContentViewClient(this@HeartlandPortalLoginFragment) {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // Every page load injects CSS, but only when the page has a first stylesheet.
                    // The first rule goes in at index 0 and the second at index 1, so it lands
                    // right after the first.
                    view?.loadUrl(
                        "javascript:try{if (document.styleSheets[0]) {" +
                                "document.styleSheets[0].insertRule('#forgotPassword {font-size: 0.6rem !important;}', 0);}} catch (error) {console.log(error);}"
                    )

                    view?.loadUrl(
                        "javascript:try{if (document.styleSheets[0]) {" +
                                "document.styleSheets[0].insertRule('a.togglepass {font-size: 0.6rem !important;}', 1);}} catch (error) {console.log(error);}"
                    )
                    // On API level Q and above, the CombinedSigninAndSignup page also gets a
                    // fixed-position rule for .box, inserted at index 0 ahead of both rules above.
                    if (url?.contains("CombinedSigninAndSignup") == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view != null) {
                        view.loadUrl(
                            "javascript:try{if (document.styleSheets[0]) {" +
                                    "document.styleSheets[0].insertRule('.box {position: fixed !important;}', 0);}} catch (error) {console.log(error);}"
                        )
                    }

                    // In non-login flows, any page other than CombinedSigninAndSignup shows the
                    // spinner. Four seconds later, unless auth data has arrived meanwhile, the web
                    // view goes back one page and the spinner hides; if hideContent became true,
                    // the spinner stays up.
                    if (!isLogin && url?.contains("CombinedSigninAndSignup") == false) {
                        showSpinner()
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (!hideContent) {
                                if (view?.canGoBack() == true) view.goBack()
                                hideSpinner()
                            }
                        }, 4000)
                    }

                    // On the authorize page, 1 s after load, the password is typed and #next is
                    // clicked. JSONObject.quote turns the password into an escaped, quoted script
                    // string, so ab"c becomes "ab\"c".
                    if (url?.contains("oauth2/v2.0/authorize") == true) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (password.isNotBlank()) {
                                view?.loadUrl("javascript:try{" +
                                        "document.getElementById('password').value = ${JSONObject.quote(password)};" +
                                        "$('#next').click();} catch (error) {console.log(error);}")
                            }
                        }, 1000)
                    }
                    // The spinner covers the sign-in page for 2.5 s, then the web view takes
                    // focus.
                    if (url?.contains("CombinedSigninAndSignup") == true) {
                        showSpinner()
                        Handler(Looper.getMainLooper()).postDelayed({
                            view?.requestFocus()
                            hideSpinner()
                        }, 2500)
                    }
                }

                override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    super.onReceivedHttpError(view, request, errorResponse)

                    // Only a 401 on a URL ending in api/authorization/authorize-profile fails the
                    // login. A null request turns into the text "null", which does not match.
                    if (errorResponse != null && errorResponse.statusCode == 401 && request?.url.toString().endsWith("api/authorization/authorize-profile")) {
                        webView?.visibility = View.GONE
                        loginFailed(MyApplication.instance.getString(R.string.invalid_profile))
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {

                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    // On API level 30 or lower, a console message containing this Promise.any
                    // TypeError schedules loginFailed(null) 6 s later, which shows the default
                    // portal error. Every message still goes on to the base handler.
                    if (Build.VERSION.SDK_INT <= 30) {
                        val errorMsg = consoleMessage.message()
                        if (errorMsg.indexOf("Uncaught (in promise) TypeError: Promise.any is not a function") != -1) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                loginFailed(null)
                            }, 6000)
                        }
                    }
                    return super.onConsoleMessage(consoleMessage)
                }

                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    // A dialog is shown only when a context exists and its activity is not
                    // finishing. During an ESS session, alerts are confirmed without any dialog.
                    if (context != null && !(context is Activity && (context as Activity).isFinishing)) {
                        if (!UserSession.isEss)
                            AppUtils.showAlertDialog(requireContext(), "", message ?: "", "", "",
                                null, null, {
                                result?.confirm()
                            })
                        else
                            result?.confirm()
                    } else {
                        result?.confirm()
                    }
                    // Each alert is logged with its URL and message, whether or not a dialog was
                    // shown.
                    AppUtils.logAnalyticsEvent(0L, MyApplication.instance.resources.getString(R.string.category_ui),
                        MyApplication.instance.resources.getString(R.string.onjsalert) + " " + url + " " + message,
                        MyApplication.instance.resources.getString(R.string.ghwebchromeclient))
                    // Returning true means the page waits for result; it is confirmed when the
                    // dialog is dismissed, or at once when no dialog is shown.
                    return true
                }

                // OK confirms and Cancel cancels. With no usable context, the confirm is cancelled
                // at once, so the page's confirm() returns false. Returning true keeps the page
                // waiting for result.
                override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    if (context != null && !(context is Activity && (context as Activity).isFinishing)) {
                        AppUtils.showAlertDialog(requireContext(), "", message ?: "", MyApplication.instance.getString(R.string.ok), MyApplication.instance.getString(R.string.cancel),
                            {
                                result?.confirm()
                            },
                            {
                                result?.cancel()
                            }, null)
                    } else {
                        result?.cancel()
                    }
                    AppUtils.logAnalyticsEvent(0L, MyApplication.instance.resources.getString(R.string.category_ui),
                        MyApplication.instance.resources.getString(R.string.onjsconfirm) + " " + url + " " + message,
                        MyApplication.instance.resources.getString(R.string.ghwebchromeclient))
                    return true
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // Only a fully loaded page (100%) is logged.
                    if (newProgress == 100) {
                        AppUtils.logAnalyticsEvent(0L, MyApplication.instance.resources.getString(R.string.category_ui),
                            MyApplication.instance.resources.getString(R.string.onprogresschanged) + " " + newProgress + "%",
                            MyApplication.instance.resources.getString(R.string.ghwebchromeclient))
                    }
                    super.onProgressChanged(view, newProgress)
                }
            }
            // touches are swallowed while the page content is hidden
            setOnTouchListener { _, _ ->
                hideContent
            }
        }

        // All five listeners are set before the bridge is added below as window.Android, so the
        // page's first bridge call already reaches this fragment.
        bridge.bridgeListener = this
        bridge.authDataListener = this
        bridge.operationListener = this
        bridge.emailCheckListener = this
        bridge.pasteListener = this

        // The cache is cleared on this thread. Cookies are removed on an io thread with no
        // completion callback.
        webView?.clearCache(true)
        Schedulers.io().scheduleDirect {
            CookieManager.getInstance().removeAllCookies(null)
        }

        // The !! throws if the inflated layout has no R.id.webview.
        webView!!.addJavascriptInterface(bridge, "Android")
        webView!!.enterKeyListener = this
        // The spinner layout gets a white background, covering the page until a handler hides the
        // spinner.
        spinnerLayout = view.findViewById(R.id.spinner)
        view.findViewById<ConstraintLayout>(R.id.spinner).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        showSpinner()

        view.findViewById<TextView>(R.id.toolbar_title).text = MyApplication.instance.getString(R.string.mfa_login_title)
        // Clicks within 1 second are dropped. The session is reset before the 500 ms delayed pop.
        view.findViewById<View>(R.id.back_to_login).setOnDebouncedClickListener(1000L) {
            AppUtils.hideKeyboard(view)
            UserSession.clearSession()
            Handler(Looper.getMainLooper()).postDelayed({
                findNavController().popBackStack()
            }, 500)
        }

        // The !! throws if webView is null. textZoom 120 renders text at 120% of normal size. DOM
        // storage is on, and the page's local storage reaches the app through onSetLocalStorage.
        val settings = webView?.settings!!
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.textZoom = 120

        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setAllowFileAccess(false)
        settings.setAllowContentAccess(true)

        val email = arguments?.getString("email", "") ?: ""
        if (ConnectivityChecks.isReachable(MyApplication)) {
            val restApiUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                .getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL))
            var updatedUrl = "$restApiUrl/mfa?email=${Uri.encode(email)}"
            val keyboardWebView = webView!!
            val loadMfaPage = {
                webView?.loadUrl(updatedUrl)
            }
            // The load is posted back to the web view because loadUrl must run on its UI thread.
            // Nothing loads when the stored URL is null.
            Schedulers.io().scheduleDirect {
                if (restApiUrl != null) {
                    keyboardWebView.post { loadMfaPage() }
                }
            }
        }
        else{
            // Offline, the bundled HTML loads with the default server as its base URL. The spinner
            // hides at once because no remote load follows.
            val errorHTML = MyApplication.instance.getString(R.string.no_internet_html)
            webView?.loadDataWithBaseURL(
                MyApplication.instance.getString(R.string.SERVER_URL),
                errorHTML,
                "text/html",
                "utf-8",
                null
            )
            hideSpinner()
        }

        return view
    }

    /**
     * This is called from the page. It fails the login at once without auth data or with
     * self-service off. Otherwise, on the UI thread, it ticks checkRememberMfa and starts a TAMFA
     * check for the session email (empty when null). MfaEligibilityCallback takes the result and
     * LoginCallbackHandler takes an error, with code 0.
     */
    override fun onNavigateTo(url: String) {
        hideMessage()
        if (authData.isBlank() || !selfServiceEnabled) {
            webView?.post {
                loginFailed(null)
            }
            return
        }

        webView?.post {
            webView?.loadUrl("javascript:try{if (!document.getElementById('checkRememberMfa').checked) {document.getElementById('checkRememberMfa').click();}} catch (error) {console.log(error);}")
            val email = UserSession.email ?: ""
            MyApplication.instance.ghDataService.checkTAMFA(email)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { MfaEligibilityCallback(this, email).invoke(it) },
                    { LoginCallbackHandler(this, 0).invoke(it) }
                )
        }
    }

    /**
     * Blank input and the literal text "null" are ignored. The name and token are stored only when
     * both parsed parts are non-blank, so a half result keeps the previous values.
     */
    override fun on45DaysTokenReady(localStorage: String) {
        if (!localStorage.isBlank() && !localStorage.contentEquals("null")) {
            val appData = UserSession.parseEss45DaysToken(localStorage)
            if (!appData.first.isNullOrBlank() && !appData.second.isNullOrBlank()) {
                UserSession.ess45DaysTokenName = appData.first as String
                UserSession.ess45DaysToken = appData.second as String
            }
        }
    }

    /**
     * The id token is parsed from the storage JSON but kept only when the session has none yet, so
     * the first one wins. The saved company uid, or "" when none is saved, then goes to
     * onCompanyUidReady on the UI thread, which stops on "".
     */
    fun onLocalStorageReady(localStorage: String) {
        if (localStorage.isBlank() || localStorage.contentEquals("null")) {
            return
        }

        val essIdToken = UserSession.getIdToken(localStorage)
        if (!UserSession.essIdToken.isNullOrBlank()) {
            return
        }

        var companyUid: String?
        UserSession.essIdToken = essIdToken
        companyUid = savedCompanyUid ?: ""
        companySelected = false
        activity?.runOnUiThread { onCompanyUidReady(companyUid) }
    }

    override fun onGetEssData() {
        skipStopLoading = true
        webView?.post {
            checkRememberMfa()
        }
    }

    /**
     * Base stop-loading handling is turned back on and the stop is reported as an error before the
     * presenter shows data as the login error.
     */
    override fun onAccountError(data: String) {
        skipStopLoading = false
        onWebContentStopLoading(true)
        authPresenter.showLoginError(data)
    }

    /**
     * The error hand-off runs on the UI thread; a null message becomes the portal_login_error
     * text. 500 ms later the content is unhidden and the spinner cleared.
     */
    override fun loginFailed(authErrorMsg: String?) {
        activity?.runOnUiThread {
            showDefaultLoginError(authErrorMsg)
        }

        Handler(Looper.getMainLooper()).postDelayed({
            hideContent = false
            clearSpinnerOnUi()
        }, 500)
    }

    /**
     * For an ESS session with an empty userAccesses, self-service is turned off, the employee
     * profile is cleared and the spinner shows. Either way the spinner is cleared 500 ms later,
     * then NavigationActivity starts.
     */
    override fun gotoNextScreen() {
        AppUtils.logAnalyticsEvent(0L, MyApplication.instance.getString(R.string.category_ui),
            MyApplication.instance.getString(R.string.gotonextscreen),
            MyApplication.instance.getString(R.string.loginfragment))

        skipStopLoading = false
        hideContent = false

        if (UserSession.isEss && UserSession.userAccesses.size == 0) {
            selfServiceEnabled = false
            UserSession.clearEmployeeProfile()
            showSpinner()
        }

        Handler(Looper.getMainLooper()).postDelayed({
            clearSpinnerOnUi()
        }, 500)

        // requireActivity throws once the fragment is detached. The empty catch drops that and any
        // launch failure, so no screen opens.
        try {
            startActivity(Intent(requireActivity(), NavigationActivity::class.java))
        } catch (ex: Exception) {
        }
    }

    override fun selectCompany() {
        hideDialogSpinner()
        val bundle = Bundle()
        bundle.putBoolean("titleBar", true)
        findNavController().navigate(R.id.action_login_to_selectCompanyFragment, bundle, null)
    }

    fun clearSpinnerOnUi() {
        activity?.runOnUiThread {
            hideSpinner()
        }
    }

    /**
     * For the manufacturer matched below on API level 28 or lower, the spinner also shows at 3 s
     * and hides at 6 s. At 9 s it hides again, but only while the content is not hidden.
     */
    override fun onWebContentStopLoading(hasError: Boolean) {
        if (!skipStopLoading) super.onWebContentStopLoading(hasError)

        if (Build.VERSION.SDK_INT <= 28 && Build.MANUFACTURER.compareTo("samsung") == 0) {
            Handler(Looper.getMainLooper()).postDelayed({
                showSpinner()
            }, 3000)
            Handler(Looper.getMainLooper()).postDelayed({
                hideSpinner()
            }, 6000)
            Handler(Looper.getMainLooper()).postDelayed({
                if (!hideContent) hideSpinner()
            }, 9000)
        }
    }

    /**
     * If the element is missing, reading .checked throws, and the error is caught and logged to
     * the page console.
     */
    fun checkRememberMfa() {
        webView?.loadUrl("javascript:try{if (!document.getElementById('checkRememberMfa').checked) {document.getElementById('checkRememberMfa').click();}} catch (error) {console.log(error);}")
    }

    /**
     * Several bridge events have empty bodies here: logout, file save, file name, other keys,
     * operation completed and new account.
     */
    override fun onLogoutInApp(data: String) {
    }

    override fun onSaveFile(data: String, isViewButton: Boolean) {
    }

    /**
     * A token sent by the page overwrites any stored one, unlike onLocalStorageReady, which keeps
     * the first.
     */
    override fun onSetEssIdToken(data: String) {
        UserSession.essIdToken = data
    }

    override fun onSetFileName(name: String) {
    }

    override fun onSetSessionStorage(data: String) {
        UserSession.essSessionStorage = data
    }

    @Throws(JSONException::class)
    override fun onSyncAuthToken(data: String) {
        UserSession.setEssStorage(data)
    }

    @Throws(JSONException::class)
    override fun onSetLocalStorage(data: String) {
        // Storage is saved before onLocalStorageReady reads the id token from the same data.
        UserSession.setEssStorage(data)
        onLocalStorageReady(data)
    }

    override fun onOtherKey() {
    }

    /**
     * Enter on the custom keyboard only hides the spinner.
     */
    override fun onEnterKey() {
        activity?.runOnUiThread {
            hideSpinner()
        }
    }

    fun onCompanyUidReady(companyUid: String?) {
        // null, blank and the literal "undefined" are all ignored. The spinner hides before the
        // network check; a checkMFA success opens company selection, and an error goes to
        // loginFailed.
        if (companyUid.isNullOrBlank() || companyUid.equals("undefined")) return

        savedCompanyUid = companyUid!!
        activity?.runOnUiThread {
            hideSpinner()
        }

        MyApplication.instance.ghDataService.checkMFA(companyUid)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { selectCompany() },
                { error -> loginFailed(error.message) }
            )
    }

    fun checkHcm(url: String?) {
        // A null or blank url does nothing, so the flow stops here without an error.
        if (!url.isNullOrBlank()) {
            MyApplication.instance.ghDataService
                .checkHCM(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { proceedAfterSelfService() },
                    { error -> loginFailed(error.message) }
                )
        }
    }

    override fun onOperationFailed(eventType: EventType, data: String) {
        // Only SELF_SERVICE_DISABLED_HCM fails the login; every other failed event is ignored.
        when (eventType) {
            EventType.SELF_SERVICE_DISABLED_HCM -> {
                loginFailed(getString(R.string.self_service_disabled))
            }

            else -> {
            }
        }
    }

    override fun onOperationCompleted(eventType: EventType, data: String, shouldRecall: Boolean) {
    }

    private var isLogin = true

    /** Whether the page's auth data allows self-service (set in onAuthDataReceived). */
    private var selfServiceEnabled = false
    private var savedCompanyUid: String? = null
    private var companySelected = false

    override fun onAddNewAccount(data: String) {
    }

    /** The sign-in screen that opened this page runs its own login. */
    override fun verifyMFAAccount(reset: Boolean) {
        (parentFragment as? LoginFlowCallbacks)?.verifyMFAAccount(reset)
    }

    override fun verifyCode() {
        hideDialogSpinner()
        // Opens the verifyMFACode destination with no arguments.
        findNavController().navigate(R.id.verifyMFACode, null, null)
    }

    /** Back to the sign-in screen (the back listener), which shows [message] or the portal error. */
    private fun showDefaultLoginError(message: String?) {
        // Does nothing once the view is destroyed.
        val v = view ?: return
        v.tag = message ?: MyApplication.instance.getString(R.string.portal_login_error)
        clickListener?.onClick(v)
    }

    /** The page's email check: the server's accounts for the email (PortalLoginCallback 0, ESSResponseHandler 1). */
    override fun checkEmail(email: String?) {
        // A null email is sent as an empty string.
        val address = email ?: ""
        MyApplication.instance.ghDataService.getEmployeeAccessData(address)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { PortalLoginCallback(0, this, address).invoke(it) },
                { ESSResponseHandler(1, this, address).invoke(it) }
            )
    }

    /** The email check's answer (PortalLoginCallback 0): an email the server refuses ends the attempt with its message. */
    fun handleEmailCheckResponse(email: String, response: RestResponse): Any {
        // A success does nothing further. Unit is returned as Any for the callback classes.
        if (!response.isSuccess) loginFailed(response.message)
        return Unit
    }

    /** The TAMFA check's answer (MfaEligibilityCallback 0): on to the HCM check (checkHcm). */
    fun handleHcmUserCheck(email: String, response: RestResponse): Any {
        // The email itself is passed as checkHcm's url argument.
        if (response.isSuccess) checkHcm(email) else loginFailed(response.message)
        return Unit
    }

    /** The page's paste: the code on the clipboard goes into the page's code inputs. */
    override fun pasteData() {
        webView?.post {
            val clipboard = MyApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first clip item is read. Text shorter than six characters is ignored, and
            // longer text uses its first six, so "1234567" fills 1 to 6.
            val code = clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
            if (code.length >= 6) fillVerificationCode(code)
        }
    }

    fun handleTamfaError(error: Throwable): Any {
        // A null error message makes loginFailed show the default portal error.
        loginFailed(error.message)
        return Unit
    }

    companion object {
        /** The email check's error (ESSResponseHandler 1). */
        @JvmStatic
        fun handleEmailCheckError(fragment: HeartlandPortalLoginFragment, email: String, error: Throwable): Any {
            fragment.loginFailed(error.message)
            return Unit
        }
    }
}
