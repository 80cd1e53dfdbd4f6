package contract

/** The email screens of the MFA user check (self-registration): what the check found. */
interface LoginView {
    fun isNewUser(email: String?)
    fun userFound(pin: String?)
    fun handleError(message: String?)
}
