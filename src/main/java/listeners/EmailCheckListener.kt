/*
 * Callback asked to check an email address, which may be null.
 */
package listeners

interface EmailCheckListener {
    fun checkEmail(email: String?)
}
