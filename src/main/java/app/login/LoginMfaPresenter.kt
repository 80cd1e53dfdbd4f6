/*
 * Sends a multi-factor code to the server and hands the reply, on the main thread, to a
 * PortalLoginCallback, reporting any failure to the view as a server error.
 */
package app.login

import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.login.PortalLoginCallback
import com.heartland.mobiletime.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import contract.LoginView

class LoginMfaPresenter(view: LoginView) {
    @JvmField
    var activity: LoginNativeActivity? = null

    @JvmField
    val fragment: BaseFragment

    fun checkMfa(mfa: String?) {
        val gh = MyApplication.getInstance()
        gh.ghDataService.checkTAMFA(mfa ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ PortalLoginCallback(2, this, mfa).invoke(it) },
                { (fragment as LoginView).handleError(gh.getString(R.string.server_error)) })
    }

    init {
        // The view passed in must be a BaseFragment; any other LoginView makes construction fail
        // with a ClassCastException.
        fragment = view as BaseFragment
    }
}
