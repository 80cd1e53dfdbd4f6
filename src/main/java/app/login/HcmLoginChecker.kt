/*
 * Each check is one RxJava request to ghDataService that runs on the IO scheduler and delivers its
 * answer on the main thread. Each step's success handler (MfaStatusHandler,
 * MfaEligibilityCallback, ForgotPasswordResponseHandler) is built with this checker and the email.
 * A failed request in checkMFA or verifyTamfa goes to ErrorLogChainCallback with kind 0. A failed
 * HCM request skips that handler and shows the generic server error on the screen.
 */
package app.login

import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.login.MfaEligibilityCallback
import com.heartland.mobiletime.R
import contract.NewPasswordView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Forgot password: which kind of account the email belongs to. The identity provider's check
 * (b2c/check) first, then the T&A MFA check (mfa/check), then the HCM check (hcm/check). The
 * screen ([fragment], a NewPasswordView) hears the outcome: isMFAUser, isHCMUser, userNotFound or
 * handleError.
 */
class HcmLoginChecker(view: NewPasswordView) {

    /**
     * This is null until setActivity is called.
     */
    @JvmField
    var activity: LoginNativeActivity? = null

    /**
     * The cast runs at construction, so a view that is not a BaseFragment throws
     * ClassCastException right away.
     */
    @JvmField
    val fragment: BaseFragment = view as BaseFragment

    fun setActivity(activity: LoginNativeActivity?) {
        this.activity = activity
    }

    fun checkMFA(email: String) {
        MyApplication.getInstance().ghDataService.checkMFA(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { MfaStatusHandler(this, email).invoke(it) },
                { ErrorLogChainCallback(0, this, email).invoke(it) },
            )
    }

    fun verifyTamfa(email: String) {
        MyApplication.getInstance().ghDataService.checkTAMFA(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { MfaEligibilityCallback(this, email).invoke(it) },
                { ErrorLogChainCallback(0, this, email).invoke(it) },
            )
    }

    /**
     * The error path casts fragment back to NewPasswordView to show R.string.server_error,
     * whatever the exception was.
     */
    fun verifyHcm(email: String) {
        MyApplication.getInstance().ghDataService.checkHCM(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ForgotPasswordResponseHandler(this, email).invoke(it) },
                { (fragment as NewPasswordView).handleError(MyApplication.getInstance().getString(R.string.server_error)) },
            )
    }
}
