package com.norvinia.time_and_attendance.activity

/**
 * Default navigate-up fallback of the app bar configuration; it never handles the navigation.
 */
object NavigationActivityAppBarConfigDefault : () -> Boolean {
    /**
     * False tells the navigation UI that navigate-up was not handled.
     */
    override fun invoke(): Boolean = false
}
