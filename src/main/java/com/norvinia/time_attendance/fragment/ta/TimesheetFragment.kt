/*
 * Gives BaseTimesheetFragment the employee's own timesheet page: a URL with just the employee id,
 * a title, a container name and a loaded flag. isModuleLoaded and resetLoadedFlag share
 * AppConfig.timesheetLoaded, and getStoredView and setStoredView share a companion slot, so state
 * set by one instance is seen by the next.
 */
package com.norvinia.time_attendance.fragment.ta

import a3.AppUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.d_2
import androidx.fragment.app.q0_2
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import n2.AppConfig

class TimesheetFragment : BaseTimesheetFragment() {
    /**
     * The employee id is read from GhModelEmployee at call time, so the URL follows whichever
     * employee is current.
     */
    override fun generatePageUrl(): String {
        val app = MyApplication
        // Server base URL taken from the "LoginInfo" preferences
        return getURLWithParameters(
            d_2.f(app, R.string.SERVER_URL, q0_2.a(app, "LoginInfo", 0), "server_url") +
                    "/mobile/timesheet?company_employee_id=${GhModelEmployee.companyEmployeeId}"
        )
    }
    override fun isModuleLoaded(): Boolean {
        return AppConfig.timesheetLoaded
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Builds the URL purely for logging, then leaves view creation to the base class.
        AppUtils.log(getString(R.string.category_ui), getString(R.string.oncreateview) + ' ' + generatePageUrl(), getString(R.string.timesheetfragment), 0L)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun resetLoadedFlag(value: Boolean) {
        AppConfig.timesheetLoaded = value
    }
    override fun getContainerName(): String {
        return "TimeSheetContainer"
    }
    override fun getFragmentTitleId(): Int {
        return R.string.timesheets
    }
    override fun getStoredView(): View? {
        return storedView
    }
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Holds a View statically for every TimesheetFragment instance.
     */
    companion object {
        private var storedView: View? = null
    }
}
