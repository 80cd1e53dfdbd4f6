package app.task

import android.os.AsyncTask
import app.login.MainActivityHolder
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.Employee
import com.norvinia.time_and_attendance.data.employee.EmployeeDao_Impl
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.ess.ESSResponseHandler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Loads the saved employee (by company employee id) of a restored session. Found, it is restored
 * and the main screen opens; not found, the employee data is fetched from the server, and
 * ESSResponseHandler (kind 2) opens the main screen or the login.
 */
class LoadEmployeeTask(
    private val employeeDao: EmployeeDao_Impl,
    private val presenter: MainActivityHolder
) : AsyncTask<String, Void, Employee?>() {

    private var employeeId = ""

    override fun doInBackground(vararg params: String?): Employee? {
        employeeId = params[0] ?: ""
        return employeeDao.fetchEmployeeById(employeeId)
    }

    override fun onPostExecute(employee: Employee?) {
        if (employee != null) {
            GhModelEmployee.restoreEmployeeFrom(employee)
            presenter.navigator.startBottomNavigationActivity()
            return
        }
        val handler = ESSResponseHandler(2, employeeId, presenter)
        MyApplication.instance.ghDataService.getEmployeeData(employeeId)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { handler.invoke(it) },
                {
                    presenter.navigator.displayErrorMessageAndLogout(
                        MyApplication.instance.getString(R.string.server_error)
                    )
                },
            )
    }
}
