/*
 * Handles three login responses by selector. Selector 0 passes an email check to
 * HeartlandPortalLoginFragment. Selector 1 finishes a portal login for a UserAccess through
 * LoginPresenter. Any other value reads MFA eligibility for LoginMfaPresenter. A successful login
 * with data fetches server time, parses employee data, requests the profile image, inserts the
 * employee, and starts a Pendo session, then either resends an MFA code or reports success. Each
 * failure branch ends in showLoginError with a message that depends on where it failed.
 */
package com.norvinia.time_and_attendance.fragment.login

import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.application.MyApplication.Companion.instance
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.RestResponse
import com.norvinia.time_and_attendance.network.exceptions.EmployeeDataException
import com.heartland.mobiletime.R
import app.login.LoginMfaPresenter
import app.login.LoginPresenter
import app.session.UserAccess
import app.session.UserSession
import tasks.InsertEmployeeTask
import contract.LoginView

class PortalLoginCallback(
    @JvmField val selector: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                return (receiver as HeartlandPortalLoginFragment)
                    .handleEmailCheckResponse(argument as String, p1 as RestResponse)
            }

            1 -> {
                val userAccess = receiver as UserAccess
                val loginPresenter = argument as LoginPresenter
                val response = p1 as RestResponse
                // A failed response shows portal_login_error, while success with null data is
                // reported as a terminated employee.
                if (response.isSuccess) {
                    if (response.data != null) {
                        try {
                            // Only EmployeeDataException is caught below; it skips the insert and
                            // both presenter calls, and any other exception leaves this callback.
                            instance.ghDataService.getServerTime()
                            instance.ghDataService
                                .parseEmployeeData(userAccess.company_employee_id, response)
                            instance.ghDataService.getEmployeeProfileImage(
                                userAccess.company_employee_id,
                                GhModelEmployee.faceid_image,
                                true
                            )
                            // A null database fails this assertion, which the
                            // EmployeeDataException catch does not handle.
                            val db = AppDataBase.DatabaseProvider.getDatabase(instance.applicationContext)!!
                            db.getUserSessionDao()
                            val employeeDao = db.getEmployeeDao()
                            db.getUserSessionDao()
                            val employeeInsertTask = InsertEmployeeTask(
                                employeeDao
                            )
                            employeeInsertTask.execute(GhModelEmployee.createEmployee())
                            UserSession.startPendoSession()
                            // With MFA on, resendCode is called and onLoginSuccess is not.
                            if (UserSession.isMfaEnabled) {
                                loginPresenter.resendCode(userAccess)
                            } else {
                                loginPresenter.onLoginSuccess(userAccess)
                            }
                        } catch (e: EmployeeDataException) {
                            // The exception's own message is what the user sees.
                            loginPresenter.showLoginError(e.message)
                        }
                    } else {
                        loginPresenter.showLoginError(
                            instance.getString(R.string.terminated_employee_error)
                        )
                    }
                } else {
                    loginPresenter.showLoginError(
                        instance.getString(R.string.portal_login_error)
                    )
                }
                return Unit
            }

            else -> {
                val presenter = receiver as LoginMfaPresenter
                val email = argument as String
                val response = p1 as RestResponse
                val isMfaUser: Int
                // Only a legacy status of exactly "1" with a non-null message is read; any other
                // response is ignored.
                if ((response.statusLegacy.compareTo("1") == 0) && (response.message != null)) {
                    try {
                        val results = response.data as Map<*, *>
                        val value = results["mfa_eligible"] as Double
                        // The value arrives as a Double, so 1.0 becomes 1 and calls userFound,
                        // while 0.0 calls isNewUser.
                        isMfaUser = value.toInt()
                        if (isMfaUser == 1) {
                            (presenter.fragment as LoginView).userFound(email)
                        } else {
                            (presenter.fragment as LoginView).isNewUser(email)
                        }
                    } catch (e: Throwable) {
                        // Non-map data, a missing key or a fragment that is not a LoginView ends
                        // here, leaving only a stack trace.
                        e.printStackTrace()
                    }
                }
                return Unit
            }
        }
    }
}
