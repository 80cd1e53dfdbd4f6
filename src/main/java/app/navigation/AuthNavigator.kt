package app.navigation

/** Where the app goes after the saved-session check: the main screen, the login, or an error. */
interface AuthNavigator {
    fun startBottomNavigationActivity()
    fun startLoginActivity()
    fun displayErrorMessageAndLogout(message: String)
}
