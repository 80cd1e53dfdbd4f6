package login

/** The company selection screen, as LoginPresenter2 drives it. */
interface LoginView {
    fun gotoNextScreen()
    fun loginFailed(errorMessage: String)
    fun onGetEmployeeAccessData(isSuccess: Boolean, isSwitchAccount: Boolean)
}
