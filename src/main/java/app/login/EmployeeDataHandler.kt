package app.login

import android.content.Context
import app.callback.ErrorConsumer
import com.norvinia.time_and_attendance.activity.ErrorThrowingConsumer
import com.norvinia.time_and_attendance.activity.PresenterErrorFunction
import com.norvinia.time_and_attendance.activity.ResponseFunction
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.login.LoginConsumer
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.network.RestResponse
import com.norvinia.time_and_attendance.network.exceptions.EmployeeDataException
import com.google.firebase.messaging.s0_2
import com.heartland.mobiletime.R
import gi.AppSchedulers
import app.support.AppUtils
import th.CallbackObserver
import app.session.UserAccess
import app.session.UserSession
import xg.InsertEmployeeTask
import xg.InsertUserSessionTask
import yi.OneArgFunction
import li.UnitResult
import zh.ErrorHookedResult

/**
 * Callback invoked when EmployeeData is received from the
 * server after the login call.
 */
class EmployeeDataHandler(
        @JvmField val employeeAccess: UserAccess,
        @JvmField val presenter: LoginPresenter2
) : OneArgFunction  {
    /**
     * Every failure path ends in presenter.handleLoginError, and the method always returns
     * UnitResult.
     */
    public override fun invoke(results: Any?): Any? {
        val response = results as RestResponse
        if (response.isSuccess && response.data != null) {
            try {
                // employee refers to the shared GhModelEmployee object, not a per-call copy.
                val employee = GhModelEmployee
                // Only proceed when the employee is configured with the modules required by this app
                if (employee.isEmployeeConfiguredWithModules(response.data as Map<*, *>)) {
                    // Employee data validated, select this user as the current employee and proceed
                    UserSession.selectUserAccess(employeeAccess)
                    val employeeId = employeeAccess.companyEmployeeId
                    // The employee id is stored before the service calls below, which are all
                    // keyed by it.
                    UserSession.setEmployeeId(employeeId)
                    val gh = MyApplication.getInstance()
                    gh.ghDataService.getServerTime()
                    gh.ghDataService.parseEmployeeData(employeeId, response)

                    /**
                     * Retrieve the employee image, and make it available as soon as possible.
                     */
                    val respProfile = ErrorHookedResult(
                            gh.ghDataService.getEmployeeProfileImageSynced(employeeId, employee.faceid_image, true)
                                    .observeOn(AppSchedulers.main),
                            ErrorThrowingConsumer(PresenterErrorFunction(presenter, 2), 4))
                            .blockingGet() as RestResponse
                    // The image is parsed only from a successful response with data. Otherwise
                    // login continues without it.
                    if (respProfile.isSuccess && respProfile.data != null) {
                        GhDataService.parseEmployeeProfileImage(employeeId, respProfile, true)
                    }
                    /**
                     * Unregister the notification token.
                     */
                    gh.ghDataService.unregisterNotificationToken(AppUtils.getDeviceId())
                            .observeOn(AppSchedulers.main)
                            .subscribe(CallbackObserver(ResponseFunction(ResultIgnoringFunction(0), 1),
                                    s0_2(RetryFunction(presenter, 0), 1)))

                    // perform further UI operations on the presenter
                    UserSession.resetFlags()
                    // finishLogin may report a no-time-attendance error itself. The session and
                    // employee are still cached below either way.
                    presenter.finishLogin(employeeAccess)

                    UserSession.startPendoSession()
                    // caching this user as the current session info
                    val sessionDatabase = AppDataBase.Companion.getDatabase(gh.applicationContext)!!
                    sessionDatabase.settingsDao()
                    sessionDatabase.employeeDao()
                    val userSessionDao = sessionDatabase.userSessionDao()
                    sessionDatabase.locationDao()
                    // The current session state is persisted through the user session DAO.
                    InsertUserSessionTask(userSessionDao).execute(UserSession.toSessionState())

                    // caching this employee data
                    val employeeDatabase = AppDataBase.Companion.getDatabase(gh.applicationContext)!!
                    employeeDatabase.settingsDao()
                    val employeeDao = employeeDatabase.employeeDao()
                    employeeDatabase.userSessionDao()
                    employeeDatabase.locationDao()
                    // The employee record built from the shared employee object is cached through
                    // the employee DAO.
                    InsertEmployeeTask(employeeDao).execute(employee.createEmployee())

                    val sharedPreferences = gh.applicationContext.getSharedPreferences(
                            "LoginInfo", Context.MODE_PRIVATE)
                    var fcmToken = sharedPreferences.getString("fcm_instance_id", "")
                    fcmToken = sharedPreferences.getString("fcm_instance_id", "")
                    // A missing key returns the empty default, so registration is skipped until a
                    // token has been stored.
                    if (fcmToken != null && fcmToken.length > 0) {
                        gh.ghDataService.registerNotificationToken(fcmToken)
                                .observeOn(AppSchedulers.main)
                                .subscribe(CallbackObserver(LoginConsumer(LoginStepHandler(0), 2),
                                        ErrorConsumer(LoginErrorHandler2(0), 3)))
                    }
                } else {
                    presenter.handleLoginError(MyApplication.getInstance().getString(R.string.no_time_attendance_configured))
                }
            } catch (e: EmployeeDataException) {
                // An EmployeeDataException anywhere above maps to the generic portal error. Steps
                // already done, such as selecting the user access, stay in effect.
                presenter.handleLoginError(MyApplication.getInstance().getString(R.string.portal_login_error))

            }
        } else {
            // A null message is treated by handleLoginError as access denied.
            presenter.handleLoginError(response.message)
        }
        return UnitResult.INSTANCE
    }

}
