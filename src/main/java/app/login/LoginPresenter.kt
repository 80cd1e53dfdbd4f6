package app.login

import app.session.TabBarOption
import app.session.UserAccess
import app.session.UserSession
import app.support.AppUtils
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.ResultCallbackDispatcher
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.login.PortalLoginCallback
import com.norvinia.time_and_attendance.network.RestResponse
import com.google.gson.Gson
import contract.LoginFlowCallbacks
import events.AccessDeniedEvent
import events.EventBus
import events.PasswordChangedEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Drives the sign-in screen's own login (the app's login API, not the identity provider's page):
 * the MFA check's outcome, the login response, the employee data of a single company, the MFA
 * code and the errors. Every outcome goes to the screen ([view]); its steps run on the main
 * thread (loginFailed moves there itself).
 */
class LoginPresenter(@JvmField val view: LoginFlowCallbacks) {

    @JvmField
    var activity: LoginNativeActivity? = null

    /** The screen, under the name the response handlers use. */
    @JvmField
    val fragment: LoginFlowCallbacks = view

    private fun onUi(action: () -> Unit) {
        AndroidSchedulers.mainThread().scheduleDirect(action)
    }

    /**
     * The user is not an identity-provider user (or that check failed): sign in through the
     * app's own login API.
     */
    fun verifyMfa(username: String?) {
        view.verifyMFAAccount(false)
    }

    /** The login answer listed the user's companies. */
    fun onAccessesLoaded() {
        val accesses = UserSession.userAccesses
        if (accesses.size > 1) {
            onUi { view.selectCompany() }
        } else if (accesses.size == 1) {
            loadEmployee(accesses[0])
        } else if (UserSession.isEss) {
            onUi { view.gotoNextScreen() }
        } else {
            handleLoginError(MyApplication.getInstance().getString(R.string.no_time_attendance_configured))
        }
    }

    /** The one company's employee data; PortalLoginCallback (1) takes the answer. */
    fun loadEmployee(userAccess: UserAccess) {
        UserSession.selectUserAccess(userAccess)
        // The answer is handled off the main thread: it reads and writes the database.
        MyApplication.getInstance().ghDataService.getEmployeeData(userAccess.company_employee_id)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { PortalLoginCallback(1, userAccess, this).invoke(it) },
                { ResultCallbackDispatcher(this, 2).invoke(it) },
            )
    }

    /** The company whose login waits for the MFA code (resendCode), finished by verifyCode. */
    private var mfaAccess: UserAccess? = null

    /** The account asks for an MFA code: the server sends one, then the code screen opens. */
    fun resendCode(userAccess: UserAccess) {
        UserSession.selectUserAccess(userAccess)
        mfaAccess = userAccess
        activity?.codePresenter = this
        MyApplication.getInstance().ghDataService
            .resendCode(UserSession.entityId ?: "", UserSession.entityType ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.isSuccess) view.verifyCode() else handleLoginError(response.message)
                },
                { e ->
                    showLoginError(MyApplication.getInstance().getString(R.string.server_error))
                    AppUtils.logAnalyticsEvent(
                        0L,
                        MyApplication.getInstance().getString(R.string.category_ui),
                        MyApplication.getInstance().getString(R.string.sendverificationcode) + " " + e?.message,
                        MyApplication.getInstance().getString(R.string.loginpresenter)
                    )
                },
            )
    }

    /** The code screen's code (through the activity): the server checks it, then the login finishes. */
    fun verifyCode(code: String) {
        MyApplication.getInstance().ghDataService
            .verifyCode(UserSession.entityId ?: "", UserSession.entityType ?: "", code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val access = mfaAccess
                    if (response.isSuccess && access != null) {
                        activity?.codePresenter = null
                        onLoginSuccess(access)
                    } else {
                        activity?.mfaError(response.message)
                    }
                },
                { activity?.mfaError(MyApplication.getInstance().getString(R.string.server_error)) },
            )
    }

    /** The code screen's "resend": a new code for the same account. */
    fun resendCode() {
        MyApplication.getInstance().ghDataService
            .resendCode(UserSession.entityId ?: "", UserSession.entityType ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> if (!response.isSuccess) activity?.mfaError(response.message) },
                { activity?.mfaError(MyApplication.getInstance().getString(R.string.server_error)) },
            )
    }

    /** The employee is loaded (and the MFA code, if any, passed): finish the login. */
    fun onLoginSuccess(userAccess: UserAccess) {
        val tabBarOptions: ArrayList<TabBarOption>? = GhModelEmployee.tabBarOptions
        if (tabBarOptions != null && tabBarOptions.size > 0) {
            AppUtils.saveLoginInfo(userAccess.company_employee_id)
            AppUtils.saveMigrationVersion(0)
            UserSession.companyEmployeeId = userAccess.company_employee_id
            MyApplication.getInstance().ghPunchManager.initialize()
            MyApplication.getInstance().ghSyncManager.sync()
            AppUtils.setLoginState(true)
            UserSession.selectUserAccess(userAccess)
            onUi { view.gotoNextScreen() }
        } else {
            handleLoginError(MyApplication.getInstance().getString(R.string.no_time_attendance_configured))
        }
    }

    /** The portal page's login answer (a RestResponse as JSON), taken as the login API's answer. */
    fun submitAuthData(authData: String) {
        val response = Gson().fromJson(authData, RestResponse::class.java)
        LoginResponseHandler(this, UserSession.email ?: "").invoke(response)
    }

    fun showLoginError(message: String?) {
        view.loginFailed(message)
    }

    /** As LoginPresenter2.handleLoginError: access denied and a changed password go to the bus. */
    fun handleLoginError(errorMessage: String?) {
        if (errorMessage != null && errorMessage.length == 0) {
            view.loginFailed(MyApplication.getInstance().getString(R.string.server_error))
        } else if (errorMessage == null || errorMessage.indexOf("Access Denied") != -1) {
            EventBus.post(AccessDeniedEvent(0))
        } else if (errorMessage.indexOf("It seems your password changed") != -1) {
            EventBus.post(PasswordChangedEvent(0))
        } else {
            view.loginFailed(errorMessage)
        }
    }
}
