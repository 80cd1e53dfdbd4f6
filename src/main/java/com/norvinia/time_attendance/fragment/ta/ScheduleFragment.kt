/*
 * Gives BaseScheduleFragment the employee's own schedule page: a URL from the stored server base,
 * the current week range and the employee id, plus a title, a container name and a loaded flag.
 * The flag lives in AppConfig and the view in a companion slot, so both outlast any one fragment
 * instance.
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

class ScheduleFragment : BaseScheduleFragment() {
    /**
     * Rebuilt on each call, so a new week or employee id is picked up at once; week.first fills
     * week_start and week.second fills week_end, in that order.
     */
    override fun generatePageUrl(): String {
        val week = AppUtils.dateRange()
        val app = MyApplication
        // Server base URL taken from the "LoginInfo" preferences
        return getURLWithParameters(
                "${d_2.f(app, R.string.SERVER_URL, q0_2.a(app, "LoginInfo", 0), "server_url")}/mobile/employee/schedule?"
                        + "week_start=${week.first}"
                        + "&week_end=${week.second}"
                        + "&company_employee_id=${GhModelEmployee.companyEmployeeId}")
    }
    override fun isModuleLoaded(): Boolean {
        return AppConfig.scheduleLoaded
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The URL is generated here only for the log line, before super builds the view.
        AppUtils.log(getString(R.string.category_ui), getString(R.string.oncreateview) + "  + " + generatePageUrl(), getString(R.string.schedulefragment), 0L)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun resetLoadedFlag(value: Boolean) {
        AppConfig.scheduleLoaded = value
    }
    override fun getContainerName(): String {
        return "ScheduleContainer"
    }
    override fun getFragmentTitleId(): Int {
        return R.string.schedule
    }
    override fun getStoredView(): View? {
        return storedView
    }
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Shared by every instance of this class, so a new instance returns the view an earlier one
     * stored.
     */
    companion object {
        private var storedView: View? = null
    }
}
