/*
 * Shows the team timesheets page in a web page, on top of the base timesheet fragment. The URL is
 * built from the stored server address and the signed-in employee's id. This class supplies the
 * page id, title, container name and a cached view. It keeps the loaded state in UserSession, and
 * onCreateView logs the URL before the base class builds or reuses the view.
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

class TeamTimesheetFragment : BaseTimesheetFragment() {
    override fun getFragmentPageId(): Int
        = R.id.team_timesheet

    override fun getContainerName(): String
        = "TeamTimeSheets"

    override fun getFragmentTitleId(): Int
        = R.string.team_timesheets_lable

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    /**
     * Backed by UserSession, so the loaded state survives when the fragment is recreated and is
     * shared with any other code reading the same flag.
     */
    override fun isModuleLoaded(): Boolean
        = UserSession.isTeamTimesheetLoaded

    override fun resetLoadedFlag(loadFlag: Boolean) {
        UserSession.isTeamTimesheetLoaded = loadFlag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // generatePageUrl runs here only to build the log text; the base class calls it again for
        // the actual load.
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui),getString(R.string.oncreateview)+" "+generatePageUrl(),getString(R.string.teamtimesheetfragment))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Unlike the schedule pages there is no date range; the page gets only the employee id, plus
     * whatever getURLWithParameters adds.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(
            ResourceCloser.getStringPreference(
                MyApplication.Companion,
                R.string.SERVER_URL,
                PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0),
                "server_url"
            ) +
                    "/mobile/team-time-sheet?company_employee_id="
                    + GhModelEmployee.company_employee_id
        )
    }

    /**
     * One cached view is shared by all instances of this fragment and handed to the base class
     * through getStoredView and setStoredView.
     */
    companion object {
        var storedView: View? = null
    }
}
