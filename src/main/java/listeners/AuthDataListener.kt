package listeners

/** The page hands over its auth data (or the data of a failed login). */
interface AuthDataListener {
    fun onAuthDataReceived(authData: String)
}
