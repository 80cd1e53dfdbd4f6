package app.login

import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.MfaFailureFunction
import com.norvinia.time_and_attendance.activity.MfaResultConsumer
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.MultiCallbackDispatcher
import com.norvinia.time_and_attendance.fragment.login.PortalLoginCallback
import gi.AppSchedulers
import kl.LoginView
import th.CallbackObserver

/**
 * The view must be a BaseFragment, or the cast in init throws ClassCastException.
 */
class LoginMfaPresenter(view: LoginView) {
    @JvmField
    var activity: LoginNativeActivity? = null

    @JvmField
    val fragment: BaseFragment

    fun checkMfa(mfa: String?) {
        val gh = MyApplication.getInstance()
        // The mfa code is also passed to the success callback, and both results are delivered on
        // the main scheduler.
        gh.ghDataService.checkTAMFA(mfa)
            .observeOn(AppSchedulers.main)
            .subscribe(CallbackObserver(MfaResultConsumer(PortalLoginCallback(2, this, mfa), 6),
                MultiCallbackDispatcher(MfaFailureFunction(this, 2), 5)))
    }

    init {
        fragment = view as BaseFragment
    }
}
