/*
 * Gives BaseTimesheetFragment the team timesheet page: a URL carrying only the employee id, a
 * title, a container name and a loaded flag kept in AppConfig. The flag and the stored view sit
 * outside the instance, so a recreated fragment finds both as the last instance left them.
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

class TeamTimesheetFragment : BaseTimesheetFragment() {
    /**
     * Only company_employee_id goes in the query; for id 42 the URL ends in
     * /mobile/team-time-sheet?company_employee_id=42.
     */
    override fun generatePageUrl(): String {
        val app = MyApplication
        // Server base URL taken from the "LoginInfo" preferences
        return getURLWithParameters(
            d_2.f(app, R.string.SERVER_URL, q0_2.a(app, "LoginInfo", 0), "server_url") +
                    "/mobile/team-time-sheet?company_employee_id=${GhModelEmployee.companyEmployeeId}"
        )
    }
    override fun isModuleLoaded(): Boolean {
        return AppConfig.teamTimesheetLoaded
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppUtils.log(getString(R.string.category_ui), getString(R.string.oncreateview) + ' ' + generatePageUrl(), getString(R.string.teamtimesheetfragment), 0L)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * Writes the same AppConfig field that isModuleLoaded reads, so passing false makes the next
     * check report the page as not loaded.
     */
    override fun resetLoadedFlag(value: Boolean) {
        AppConfig.teamTimesheetLoaded = value
    }
    override fun getContainerName(): String {
        return "TeamTimeSheets"
    }
    override fun getFragmentTitleId(): Int {
        return R.string.team_timesheets_lable
    }
    override fun getStoredView(): View? {
        return storedView
    }
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Static per class, so all instances share one view reference.
     */
    companion object {
        private var storedView: View? = null
    }
}
