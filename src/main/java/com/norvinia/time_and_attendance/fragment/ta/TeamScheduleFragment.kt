/*
 * Shows the team schedule for the current week in a web page, built on the same base schedule
 * fragment as the employee schedule. This class supplies the team page id, title, container name,
 * its own cached view and the UserSession team-schedule flag. It also builds a URL bounded by this
 * week's start and next week's start, and onCreateView logs that URL before handing off to the
 * base class.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.session.UserSession
import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import java.util.Calendar

class TeamScheduleFragment : BaseScheduleFragment() {
    override fun getFragmentPageId(): Int
        = R.id.team_schedule

    override fun getFragmentTitleId(): Int
        = R.string.team_schedule_label

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun isModuleLoaded(): Boolean
        = UserSession.isTeamScheduleLoaded

    override fun resetLoadedFlag(loadFlag: Boolean) {
        UserSession.isTeamScheduleLoaded = loadFlag
    }

    override fun getContainerName(): String
        = "TeamScheduleContainer"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The logged text contains the computed URL, so building it here runs the Calendar
        // arithmetic an extra time on each view creation.
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui),getString(R.string.oncreateview)+" + "+generatePageUrl(),getString(R.string.teamschedulefragment))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only the path differs from the employee schedule: the week bounds and employee id are built
     * the same way.
     */
    override fun generatePageUrl(): String {
        val cal = Calendar.getInstance()
        // Hour set to zero and minutes, seconds and milliseconds cleared give local midnight, so
        // both bounds fall on day boundaries in the device time zone.
        cal[Calendar.HOUR_OF_DAY] = 0
        cal.clear(Calendar.MINUTE)
        cal.clear(Calendar.SECOND)
        cal.clear(Calendar.MILLISECOND)

        // With a Monday-first locale and today Friday, this moves back to Monday, and the add
        // below gives the following Monday. Both are divided by 1000 to get whole seconds.
        cal[Calendar.DAY_OF_WEEK] = cal.firstDayOfWeek
        val week = cal.timeInMillis / 1000
        cal.add(Calendar.WEEK_OF_YEAR, 1)
        val nextWeek = cal.timeInMillis / 1000
        return getURLWithParameters(ResourceCloser.getStringPreference(
            MyApplication.Companion, R.string.SERVER_URL,
            PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0),
            "server_url"
        ) +
                "/mobile/team/schedule?week_start=" + week + "&week_end=" + nextWeek +
                "&company_employee_id=" + GhModelEmployee.company_employee_id)
    }

    /**
     * Kept apart from ScheduleFragment's cache, so the team and personal schedules each keep their
     * own view.
     */
    companion object {
        var storedView: View? = null
    }
}
