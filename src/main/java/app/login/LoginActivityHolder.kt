/*
 * Holds a nullable reference to the login activity, set by callers.
 */
package app.login

import com.norvinia.time_and_attendance.activity.LoginNativeActivity

public class LoginActivityHolder {
    @JvmField
    public var activity: LoginNativeActivity? = null
}
