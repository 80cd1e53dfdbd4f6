/*
 * Supplies BaseScheduleFragment with the team schedule page. It uses the same week range and
 * employee id as the personal schedule, but sends them to the team path, with its own title,
 * container name and AppConfig flag. Its view slot is kept apart from ScheduleFragment's, since
 * each class has its own companion.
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

class TeamScheduleFragment : BaseScheduleFragment() {
    /**
     * The week range is taken at call time; for employee id 42 the query ends in
     * &company_employee_id=42, after week_start and week_end.
     */
    override fun generatePageUrl(): String {
        val week = AppUtils.dateRange()
        val app = MyApplication
        // Server base URL taken from the "LoginInfo" preferences
        return getURLWithParameters(
                "${d_2.f(app, R.string.SERVER_URL, q0_2.a(app, "LoginInfo", 0), "server_url")}/mobile/team/schedule?"
                        + "week_start=${week.first}"
                        + "&week_end=${week.second}"
                        + "&company_employee_id=${GhModelEmployee.companyEmployeeId}")
    }
    /**
     * Paired with resetLoadedFlag: both touch AppConfig.teamScheduleLoaded, not a field of this
     * instance, so a new instance sees the value an earlier one set.
     */
    override fun isModuleLoaded(): Boolean {
        return AppConfig.teamScheduleLoaded
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppUtils.log(getString(R.string.category_ui), getString(R.string.oncreateview) + " + " + generatePageUrl(), getString(R.string.teamschedulefragment), 0L)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun resetLoadedFlag(value: Boolean) {
        AppConfig.teamScheduleLoaded = value
    }
    override fun getContainerName(): String {
        return "TeamScheduleContainer"
    }
    override fun getFragmentTitleId(): Int {
        return R.string.team_schedule_label
    }
    override fun getStoredView(): View? {
        return storedView
    }
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * One static slot for every TeamScheduleFragment; it holds the last view passed to
     * setStoredView.
     */
    companion object {
        private var storedView: View? = null
    }
}
