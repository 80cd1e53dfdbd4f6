/*
 * Callbacks for login pages reporting errors (some with an exceeded flag), asking for a screen
 * such as forgot password, MFA selection, authenticator or SMS registration or password update, or
 * signalling that the web view is ready.
 */
package listeners

/** The login pages' calls through JsBridge. */
interface AuthFlowListener {
    fun authMFAError(text: String)
    fun exceededEmailCodeError(text: String, isExceeded: Boolean)
    fun loginError(text: String)
    fun mfaEmailError(text: String, isExceeded: Boolean)
    fun mfaError(text: String)
    fun showAddExtraSecurity(show: Boolean)
    fun showForgotPassword()
    fun showForgotPasswordMFA()
    fun showForgotPasswordVerificationCode(email: String)
    fun showMFASelection()
    fun showRegisterAuthenticator(secret: String)
    fun showRegisterSMS()
    fun showUpdatePassword()
    fun showVerifyMFA(instructions: String, coolBackVisible: Boolean)
    fun webViewReady()
}
