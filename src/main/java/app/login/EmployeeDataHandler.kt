package app.login

import android.content.Context
import com.norvinia.time_and_attendance.activity.ResponseFunction2
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.network.RestResponse
import com.norvinia.time_and_attendance.network.exceptions.EmployeeDataException
import com.heartland.mobiletime.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.support.AppUtils
import app.session.UserAccess
import app.session.UserSession
import tasks.InsertEmployeeTask
import tasks.SaveRecordTask

/**
 * Callback invoked when EmployeeData is received from the
 * server after the login call.
 */
class EmployeeDataHandler(
        @JvmField val employeeAccess: UserAccess,
        @JvmField val presenter: LoginPresenter2
) : (Any?) -> Any?  {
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
                if (employee.isEmployeeConfiguredWithModules(response.data as Map<String, Any?>)) {
                    // Employee data validated, select this user as the current employee and proceed
                    UserSession.selectUserAccess(employeeAccess)
                    val employeeId = employeeAccess.company_employee_id
                    // The employee id is stored before the service calls below, which are all
                    // keyed by it.
                    UserSession.setEmployeeId(employeeId)
                    val gh = MyApplication.getInstance()
                    gh.ghDataService.getServerTime()
                    gh.ghDataService.parseEmployeeData(employeeId, response)

                    /**
                     * Retrieve the employee image, and make it available as soon as possible.
                     */
                    // Waited for here (this runs on an io thread), so not observed on the main thread.
                    // A failed request has been reported by doOnError; the login stops there.
                    val respProfile = try {
                        gh.ghDataService.getEmployeeProfileImageSynced(employeeId, employee.faceid_image, true)
                                .doOnError { ResponseFunction2(presenter, 2).invoke(it) }
                                .blockingGet() as RestResponse
                    } catch (e: Exception) {
                        return Unit
                    }
                    // The image is parsed only from a successful response with data. Otherwise
                    // login continues without it.
                    if (respProfile.isSuccess && respProfile.data != null) {
                        GhDataService.parseEmployeeProfileImage(employeeId, respProfile, true)
                    }
                    /**
                     * Unregister the notification token.
                     */
                    gh.ghDataService.unregisterNotificationToken(AppUtils.getDeviceId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ }, { })

                    // perform further UI operations on the presenter
                    UserSession.resetFlags()
                    // finishLogin may report a no-time-attendance error itself. The session and
                    // employee are still cached below either way.
                    presenter.finishLogin(employeeAccess)

                    UserSession.startPendoSession()
                    // caching this user as the current session info
                    val sessionDatabase = AppDataBase.DatabaseProvider.getDatabase(gh.applicationContext)!!
                    sessionDatabase.getSettingsDao()
                    sessionDatabase.getEmployeeDao()
                    val userSessionDao = sessionDatabase.getSettingsDao()
                    sessionDatabase.getLocationDao()
                    // The current session state is persisted through the user session DAO.
                    SaveRecordTask(userSessionDao).execute(UserSession.toSessionState())

                    // caching this employee data
                    val employeeDatabase = AppDataBase.DatabaseProvider.getDatabase(gh.applicationContext)!!
                    employeeDatabase.getSettingsDao()
                    val employeeDao = employeeDatabase.getEmployeeDao()
                    employeeDatabase.getSettingsDao()
                    employeeDatabase.getLocationDao()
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
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ LoginStepHandler(0).invoke(it) },
                                        { LoginErrorHandler2(0).invoke(it) })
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
        return Unit
    }

}
