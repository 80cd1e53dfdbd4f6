/*
 * Dispatches one callback by selector. Selector 0 hands a Throwable to
 * HeartlandPortalLoginFragment.handleTamfaError. Selector 1 turns a login failure into a message
 * for LoginPresenter2 and logs an analytics event. Any other value stores an address returned for
 * a Punch: it is posted to the punch manager's live data, copied into
 * GhModelEmployee.last_punch_address, saved with a new employee record, then set on the punch
 * before the punch is updated. The receiver must have the type its selector expects, or the cast
 * throws ClassCastException.
 */
package com.norvinia.time_and_attendance.fragment.login

import com.norvinia.time_and_attendance.data.database.AppDataBase
import app.support.AppUtils
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.application.MyApplication.Companion.instance
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import app.login.LoginPresenter2
import app.punch.Punch
import tasks.InsertEmployeeTask
import tasks.UpdatePunchTask

class LoginCallbackHandler(
    @JvmField val receiver: Any?,
    @JvmField val selector: Int,
) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                return (receiver as HeartlandPortalLoginFragment)
                    .handleTamfaError(p1 as Throwable)
            }

            1 -> {
                val presenter = receiver as LoginPresenter2
                val e = p1 as Throwable
                // The message depends only on reachability, not on the Throwable; because of the
                // == true test, a null reachability shows the no-internet text.
                val errorMessage = if (instance.ghConnectivityManager.reachable == true) {
                    instance.getString(R.string.server_error)
                } else {
                    instance.getString(R.string.no_internet_connection)
                }
                presenter.handleLoginError(errorMessage)
                val category = MyApplication.instance.getString(R.string.category_ui)
                // The analytics label is the getemployeeaccessdata string, a space, then the
                // chosen message.
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    MyApplication.instance.getString(R.string.getemployeeaccessdata) +
                            " " + errorMessage,
                    MyApplication.instance.getString(R.string.selectcompanypresenter),
                )
                return Unit
            }

            else -> {
                val punch = receiver as Punch
                val response = p1 as RestResponse
                // A failed response or null data does nothing, and the punch is left unchanged.
                if (response.isSuccess) {
                    if (response.data != null) {
                        try {
                            // The String cast runs before postValue, so non-string data throws
                            // into the catch and nothing is posted or stored.
                            instance.ghPunchManager.addressLiveData.postValue(response.data as String)
                            GhModelEmployee.last_punch_address = response.data as String
                            // A null database fails this assertion, and the catch swallows it, so
                            // every later step is skipped.
                            val db = AppDataBase.DatabaseProvider.getDatabase(instance.applicationContext)!!
                            db.getUserSessionDao()
                            val employeeDao = db
                                .getEmployeeDao()
                            db.getUserSessionDao()
                            val employeeInsertTask =
                                InsertEmployeeTask(employeeDao)
                            employeeInsertTask.execute(
                                GhModelEmployee.createEmployee()
                            )
                            // The punch takes its address back from the static field set above.
                            punch.address = GhModelEmployee.last_punch_address
                            val instance = MyApplication.instance
                            val db2 = AppDataBase.DatabaseProvider.getDatabase(instance.applicationContext)!!
                            val punchDao = db2
                                .getUserSessionDao()
                            db2.getEmployeeDao()
                            db2.getUserSessionDao()
                            val punchSaveTask =
                                UpdatePunchTask(punchDao)
                            // The punch is saved through the DAO returned by getUserSessionDao.
                            punchSaveTask.execute(punch)
                        } catch (e: Throwable) {
                            // Failures while storing the address are ignored
                        }
                    }
                }
                return Unit
            }
        }
    }
}
