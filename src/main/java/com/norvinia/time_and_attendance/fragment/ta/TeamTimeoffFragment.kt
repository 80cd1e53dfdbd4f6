/*
 * Shows the team time-off page in a web page, on top of the base time-off fragment. This class
 * builds the URL from the stored server address, the employee id and the device time zone ID. It
 * supplies the page id, title, container name and a cached view. Its loaded state is kept in
 * UserSession, so the base class can decide whether to reuse the view.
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
import java.util.TimeZone

class TeamTimeoffFragment : BaseTimeoffFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Here the URL is joined to the log label with no separator, unlike the other fragments.
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui),getString(R.string.oncreateview)+generatePageUrl(),getString(R.string.teamtimeofffragment))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun generatePageUrl(): String {
        // The default zone's ID, for example "America/Chicago", is appended as is, so the page
        // sees the device's zone, not the server's.
        val timeZone = TimeZone.getDefault().id

        return getURLWithParameters(
            ResourceCloser.getStringPreference(
                MyApplication.Companion, R.string.SERVER_URL,
                PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0),
                "server_url"
            ) +
                    "/mobile/team-time-off?company_employee_id=" +
                    GhModelEmployee.company_employee_id + "&timezone=" + timeZone
        )
    }

    override fun getContainerName(): String
        = "MobileTeamTimeOffController"
    override fun getFragmentPageId(): Int
        = R.id.team_timeoff
    /**
     * Read from UserSession so the state outlives this fragment instance; resetLoadedFlag below is
     * the only writer here.
     */
    override fun isModuleLoaded(): Boolean
        = UserSession.isTeamTimeoffLoaded

    override fun resetLoadedFlag(loadFlag: Boolean) {
        UserSession.isTeamTimeoffLoaded = loadFlag
    }

    override fun getFragmentTitleId(): Int
        = R.string.team_timeoff_lable

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    /**
     * Companion storage means every TeamTimeoffFragment instance shares one cached view.
     */
    companion object {
        var storedView: View? = null
    }
}
