package contract

/** The forgot-password screens: what the MFA / HCM user check found. */
interface NewPasswordView {
    fun isMFAUser(email: String?)
    fun isHCMUser(email: String?)
    fun userNotFound(message: String?)
    fun handleError(message: String?)
}
