/*
 * Feeds BaseTimeoffFragment the team time-off page: a URL with the employee id and the device time
 * zone, a title, a container name and a loaded flag kept in AppConfig. No week range is sent, and
 * the time zone is read anew on each call. The last view is kept per class in the companion,
 * shared by all instances.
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
import java.util.TimeZone
import n2.AppConfig

class TeamTimeoffFragment : BaseTimeoffFragment() {
    /**
     * The zone id comes from the device default at call time, so "Europe/Berlin" gives
     * &timezone=Europe/Berlin, and a zone change on the device shows up on the next call.
     */
    override fun generatePageUrl(): String {
        val app = MyApplication
        // Server base URL taken from the "LoginInfo" preferences
        return getURLWithParameters(
                d_2.f(app, R.string.SERVER_URL, q0_2.a(app, "LoginInfo", 0), "server_url") + "/mobile/team-time-off?" +
                        "company_employee_id=" + GhModelEmployee.companyEmployeeId +
                        "&timezone=" + TimeZone.getDefault().id)
    }
    override fun isModuleLoaded(): Boolean {
        return AppConfig.teamTimeoffLoaded
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The URL is appended straight after the oncreateview text with no separator between them.
        AppUtils.log(
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + generatePageUrl(),
            getString(R.string.teamtimeofffragment), 0L
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun resetLoadedFlag(value: Boolean) {
        AppConfig.teamTimeoffLoaded = value
    }
    override fun getContainerName(): String {
        return "MobileTeamTimeOffController"
    }
    override fun getFragmentTitleId(): Int {
        return R.string.team_timeoff_lable
    }
    override fun getStoredView(): View? {
        return storedView
    }
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Shared by all TeamTimeoffFragment instances and separate from TimeoffFragment's slot, though
     * both extend BaseTimeoffFragment.
     */
    companion object {
        private var storedView: View? = null
    }
}
