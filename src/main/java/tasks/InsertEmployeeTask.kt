package tasks

import android.os.AsyncTask
import com.norvinia.time_and_attendance.data.employee.EmployeeDao
import com.norvinia.time_and_attendance.data.employee.Employee

/** Inserts (or replaces) the employee row off the main thread; each item given to execute is written in turn. */
class InsertEmployeeTask(private val dao: EmployeeDao) : AsyncTask<Employee, Void, Unit>() {
    override fun doInBackground(vararg items: Employee?) {
        for (item in items) {
            if (item != null) dao.persistEmployee(item)
        }
    }
}
