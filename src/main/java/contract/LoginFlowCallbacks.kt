package contract

/** The sign-in screen's steps, called by the login presenter and its handlers. */
interface LoginFlowCallbacks {
    fun selectCompany()
    fun verifyMFAAccount(reset: Boolean)
    fun verifyCode()
    fun gotoNextScreen()
    fun loginFailed(reason: String?)
}
