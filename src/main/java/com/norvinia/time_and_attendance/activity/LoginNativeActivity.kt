package com.norvinia.time_and_attendance.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.login.LoginPresenter
import app.session.UserSession
import app.support.JsBridge
import com.norvinia.time_and_attendance.fragment.login.VerifyMFACodeFragment
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordVerificationCodeFragment
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationVerificationCodeFragment
import com.heartland.mobiletime.R
import events.EventBus
import events.WebViewReadyEvent
import listeners.AuthDataListener
import listeners.AuthFlowListener
import org.json.JSONObject

/**
 * The login host. It holds the login navigation graph (start destination login_native) and a
 * hidden WebView with the identity provider's sign-in page. The screens hand their input to this
 * activity, which passes it to the page as a call of the page's own function of the same name
 * (login, verifyCode, resendCode, ...); the page answers through the "Android" bridge
 * (AuthFlowListener), and those answers move the flow on to the next screen.
 */
class LoginNativeActivity : BaseActivity(), AuthFlowListener, AuthDataListener {

    /** Kept while the user visits registration, forgot password or feedback, to refill the fields. */
    var userEmail: String? = ""
    var userPassword: String? = ""

    /** True once the sign-in page has reported itself ready (bridge call webViewReady). */
    var isWebViewReady = false

    var mWebView: WebView? = null

    private var forgotPasswordEmail = ""
    private var selfRegistrationEmail = ""

    /**
     * True from handleNewUser until the user is back on sign in: the page's code and password
     * answers (showForgotPasswordVerificationCode, showUpdatePassword) then open the
     * self-registration screens, else the forgot-password ones.
     */
    private var isSelfRegistration = false
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_native)
        val host = supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment
        navController = host.navController
        setupWebView()
    }

    override fun processIntentData(hashMap: Map<String, Any>) {}

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = findViewById<WebView>(R.id.login_webview)!!
        val bridge = JsBridge()
        bridge.authFlowListener = this
        bridge.authDataListener = this
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(bridge, "Android")
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = LoginWebChromeClient(this)
        mWebView = webView
    }

    /** The sign-in page on the server the app is set to (LoginInfo server_url). */
    private fun signInUrl(): String {
        val serverUrl = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            .getString("server_url", getString(R.string.SERVER_URL))
        return "$serverUrl/mfa/login"
    }

    /** Loads the sign-in page again; the screens wait for its WebViewReadyEvent. */
    fun reloadWebView() {
        isWebViewReady = false
        mWebView?.loadUrl(signInUrl())
    }

    /** Calls a function of the sign-in page with the given string arguments. */
    private fun callPage(function: String, vararg args: String) {
        val script = args.joinToString(",", "$function(", ")") { JSONObject.quote(it) }
        runOnUiThread { mWebView?.evaluateJavascript(script, null) }
    }

    private fun navigate(actionId: Int, args: Bundle? = null) {
        runOnUiThread {
            hideDialogSpinner()
            navController.navigate(actionId, args)
        }
    }

    fun startNavigationActivity() {
        startActivity(Intent(this, NavigationActivity::class.java))
        finish()
    }

    /** Back to the sign-in screen, leaving every login step on the way. */
    fun backToLogin(view: View?) {
        codePresenter = null
        isSelfRegistration = false
        hideDialogSpinner()
        navController.navigate(R.id.action_back_to_login)
    }

    fun getForgotPasswordEmail(): String = forgotPasswordEmail

    fun setForgotPasswordEmail(email: String) {
        forgotPasswordEmail = email
    }

    fun getSelfRegistrationEmail(): String = selfRegistrationEmail

    fun setSelfRegistrationEmail(email: String) {
        selfRegistrationEmail = email
    }

    // region screens

    fun gotoForgotPassword() = navigate(R.id.action_login_native_to_forgotPasswordFragment)

    fun gotoRegistration() = navigate(R.id.action_login_native_to_registrationFragment)

    fun gotoMFASelection() = navigate(R.id.action_login_native_to_selectMFAFragment)

    fun gotoRegisterSMS() = navigate(R.id.action_select_mfa_to_registerSMSFragment)

    fun gotoRegisterAuthenticator() = navigate(R.id.action_select_mfa_to_registerAuthenticatorFragment)

    // endregion

    // region operations on the sign-in page

    fun login(username: String, password: String) = callPage("login", username, password)

    /**
     * Set while the app's own login (not the page's) waits for its MFA code: the code screen's
     * verify and resend then go to the server through it instead of to the page.
     */
    var codePresenter: LoginPresenter? = null

    fun verifyCode(code: String, doNotAskFor45Days: Boolean) {
        val presenter = codePresenter
        if (presenter != null) presenter.verifyCode(code)
        else callPage("verifyCode", code, doNotAskFor45Days.toString())
    }

    fun resendCode() {
        val presenter = codePresenter
        if (presenter != null) presenter.resendCode() else callPage("resendCode")
    }

    /** Forgot password for an MFA user: the page sends the reset code to [email]. */
    fun handleMFAUser(email: String) {
        isSelfRegistration = false
        forgotPasswordEmail = email
        callPage("forgotPassword", email)
    }

    fun handleUserNotFound() {
        runOnUiThread {
            showMessage(getString(R.string.app_name), getString(R.string.invalid_account))
        }
    }

    /** Self-registration of a new user: the page sends the registration code to [email]. */
    fun handleNewUser(email: String) {
        isSelfRegistration = true
        selfRegistrationEmail = email
        callPage("register", email)
    }

    /** Self-registration of an email that already has an account: back to sign in. */
    fun handleUserFound() {
        runOnUiThread { backToLogin(null) }
    }

    fun verifyResetCode(email: String, code: String) = callPage("verifyResetCode", email, code)

    /** A new code by email, for forgot password (true) or self-registration (false). */
    fun resendCodeEmail(isForgotPassword: Boolean) {
        val email = if (isForgotPassword) forgotPasswordEmail else selfRegistrationEmail
        callPage("resendCodeEmail", email, isForgotPassword.toString())
    }

    fun updatePassword(newPassword: String, confirmPassword: String) =
        callPage("updatePassword", newPassword, confirmPassword)

    fun verifyRegistrationCode(email: String, code: String) = callPage("verifyRegistrationCode", email, code)

    fun createPassword(newPassword: String, confirmPassword: String) =
        callPage("createPassword", newPassword, confirmPassword)

    fun submitPhoneNumber(phoneNumber: String, countryCode: String) =
        callPage("submitPhoneNumber", phoneNumber, countryCode)

    fun submitAuthenticatorCode(code: String) = callPage("submitAuthenticatorCode", code)

    /** A page link the MFA code screen was asked to open. */
    fun onNavigateTo(data: String) = callPage("navigateTo", data)

    // endregion

    // region AuthFlowListener: the sign-in page's answers (on the bridge thread)

    override fun webViewReady() {
        isWebViewReady = true
        EventBus.post(WebViewReadyEvent())
    }

    override fun showVerifyMFA(instructions: String, coolBackVisible: Boolean) {
        codePresenter = null
        UserSession.email = userEmail
        navigate(
            R.id.action_login_native_to_verifyMFACode,
            bundleOf("instructions" to instructions, "hideResendCode" to !coolBackVisible,
                "mfaSubTitle" to getString(R.string.mfa_login_title))
        )
    }

    override fun showForgotPassword() = navigate(R.id.action_login_native_to_forgotPasswordFragment)

    override fun showForgotPasswordMFA() =
        navigate(R.id.action_login_native_to_verifyMFACode, bundleOf("gotoNewPassword" to true))

    override fun showForgotPasswordVerificationCode(email: String) {
        if (isSelfRegistration) {
            selfRegistrationEmail = email
            navigate(R.id.action_registration_to_registrationVerificationCodeFragment, bundleOf("registrationEmail" to email))
            return
        }
        forgotPasswordEmail = email
        navigate(R.id.action_login_native_to_forgotPasswordVerificationCodeFragment, bundleOf("mfaEmail" to email))
    }

    override fun showUpdatePassword() {
        if (isSelfRegistration) {
            navigate(R.id.action_registration_verify_code_to_NewPassword, bundleOf("registrationEmail" to selfRegistrationEmail))
        } else {
            navigate(R.id.action_login_native_to_forgotPasswordNewPasswordFragment)
        }
    }

    override fun showAddExtraSecurity(show: Boolean) = navigate(R.id.action_login_native_to_addExtraSecurityFragment)

    override fun showMFASelection() = navigate(R.id.action_login_native_to_selectMFAFragment)

    override fun showRegisterSMS() = navigate(R.id.action_login_native_to_registerSMSFragment)

    override fun showRegisterAuthenticator(secret: String) = navigate(
        R.id.action_login_native_to_registerAuthenticatorFragment,
        bundleOf("authSecret" to secret, "email" to (if (isSelfRegistration) selfRegistrationEmail else userEmail.takeUnless { it.isNullOrEmpty() } ?: selfRegistrationEmail))
    )

    override fun loginError(text: String) = runLoginFailed(this, text)

    /** A wrong MFA code: the code screen shows its error under the code, elsewhere a message. */
    override fun mfaError(text: String) = showPageError(text) { screen ->
        (screen as? VerifyMFACodeFragment)?.showMFAError(text, true) != null
    }

    override fun authMFAError(text: String) = mfaError(text)

    /** A wrong or expired emailed code: the email-code screens show it under the code. */
    override fun mfaEmailError(text: String, isExceeded: Boolean) = showPageError(text) { screen ->
        when (screen) {
            is ForgotPasswordVerificationCodeFragment -> screen.showMFAEmailError(text, true)
            is SelfRegistrationVerificationCodeFragment -> screen.showMFAEmailError(text, true)
            else -> return@showPageError false
        }
        true
    }

    /** Too many emailed codes: back to the email step, which then tells so (exceededEmailCode). */
    override fun exceededEmailCodeError(text: String, isExceeded: Boolean) = navigate(
        if (isSelfRegistration) R.id.action_registration_verify_code_to_registration
        else R.id.action_forgot_password_verify_code_to_forgot_password,
        bundleOf("exceededEmailCode" to true)
    )

    /** Shows a page error on the current screen when [onScreen] can, else as a message. */
    private fun showPageError(text: String, onScreen: (Fragment?) -> Boolean) {
        runOnUiThread {
            hideDialogSpinner()
            val host = supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment
            if (!onScreen(host.childFragmentManager.primaryNavigationFragment)) {
                showMessage(getString(R.string.app_name), text)
            }
        }
    }

    /** The sign-in screen's presenter (set by LoginNativeFragment), which takes the page's login answer. */
    var loginPresenter: LoginPresenter? = null

    /** The page's login answer (or the data of a failed login), as the login API would give it. */
    override fun onAuthDataReceived(authData: String) {
        loginPresenter?.submitAuthData(authData)
    }

    // endregion

    companion object {
        /** A failed sign-in on the page: back to the sign-in screen with the page's message. */
        @JvmStatic
        fun runLoginFailed(activity: LoginNativeActivity, message: String) {
            activity.runOnUiThread {
                activity.hideDialogSpinner()
                activity.navController.navigate(R.id.action_back_to_login, bundleOf("errorMessage" to message))
            }
        }

        @JvmStatic
        fun onAppUpdateFailed(activity: LoginNativeActivity, e: Exception) {
            activity.runOnUiThread { activity.hideDialogSpinner() }
        }

        /** Errors of a bus subscription are ignored. */
        @JvmStatic
        fun ignoreEventError(e: Throwable) = Unit

        /** Posts a bus event again from the UI thread. */
        @JvmStatic
        fun dispatchEventToUi(activity: LoginNativeActivity, event: Any) {
            activity.runOnUiThread { EventBus.post(event) }
        }
    }
}
