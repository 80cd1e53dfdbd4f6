/*
 * Dispatches one callback on kind. Kinds 0 and 1 forward the two captured values and the incoming
 * state to static handlers on BaseESSFragment and HeartlandPortalLoginFragment. Any other kind
 * handles an employee-data RestResponse. Each cast throws ClassCastException when a value has
 * another type, so kind and arguments must match.
 */
package com.norvinia.time_and_attendance.fragment.ess

import app.login.MainActivityHolder
import app.session.UserSession
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import com.norvinia.time_and_attendance.network.RestResponse
import com.norvinia.time_and_attendance.network.exceptions.EmployeeDataException
import com.heartland.mobiletime.R
import kotlin.jvm.internal.Ref

class ESSResponseHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(state: Any?): Any? {
        return when (kind) {
            0 -> BaseESSFragment.handleEssResponses(
                first as Ref.IntRef,
                second as Ref.ObjectRef<String>,
                state as List<*>,
            )
            1 -> HeartlandPortalLoginFragment.handleEmailCheckError(
                first as HeartlandPortalLoginFragment,
                second as String,
                state as Throwable,
            )
            else -> {
                val employeeId = first as String
                val holder = second as MainActivityHolder
                val response = state as RestResponse
                // A successful response with data runs the setup steps below in order; a failed
                // response or null data clears the session and returns to login.
                if (response.isSuccess && response.data != null) {
                    // An EmployeeDataException from any step shows the invalid_auth_token message
                    // and logs out, skipping the later steps; other exceptions propagate to the
                    // caller.
                    try {
                        MyApplication.getInstance().ghDataService.getServerTime()
                        MyApplication.getInstance().ghDataService.parseEmployeeData(employeeId, response)
                        MyApplication.getInstance().ghDataService.getEmployeeProfileImage(
                            employeeId,
                            GhModelEmployee.faceid_image,
                            true,
                        )
                        MyApplication.getInstance().ghPunchManager.syncPendingPunches()
                        MyApplication.getInstance().ghSyncManager.sync()
                        // Navigation happens only after parsing, the image request and both syncs
                        // have returned without throwing.
                        holder.navigator.startBottomNavigationActivity()
                    } catch (error: EmployeeDataException) {
                        holder.navigator.displayErrorMessageAndLogout(
                            MyApplication.getInstance().getString(R.string.invalid_auth_token),
                        )
                    }
                } else {
                    UserSession.clearSession()
                    holder.navigator.startLoginActivity()
                }
                // This branch always yields Unit, whichever path it took.
                Unit
            }
        }
    }
}
