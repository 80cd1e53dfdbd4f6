/*
 * Shows the signed-in employee's own schedule for the current week in a web page. The base
 * schedule fragment does the loading and view handling. This class supplies the page id, title,
 * container name, cached view and the UserSession loaded flag, and builds the week-bounded URL
 * that onCreateView also logs.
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

class ScheduleFragment : BaseScheduleFragment() {
    override fun getFragmentPageId(): Int
        = R.id.schedule

    override fun getFragmentTitleId(): Int
        = R.string.schedule

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun isModuleLoaded(): Boolean
        = UserSession.isScheduleLoaded

    override fun resetLoadedFlag(loadFlag: Boolean) {
        UserSession.isScheduleLoaded = loadFlag
    }

    override fun getContainerName(): String
        = "ScheduleContainer"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logging calls generatePageUrl, so the week bounds are computed once here and again when
        // the base class loads the page.
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui),getString(R.string.oncreateview)+"  + "+generatePageUrl(),getString(R.string.schedulefragment))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun generatePageUrl(): String {
        // The week runs from local midnight on the locale's first weekday to the same time one
        // week later, both as Unix seconds. For example, with Sunday first and today Wednesday,
        // week_start is the past Sunday at 00:00 and week_end is the next Sunday at 00:00. The two
        // differ by 604800 seconds, or 3600 more or less across a DST change.
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal.clear(Calendar.MINUTE)
        cal.clear(Calendar.SECOND)
        cal.clear(Calendar.MILLISECOND)

        // Setting DAY_OF_WEEK moves within the current week, so the result is never after today.
        cal[Calendar.DAY_OF_WEEK] = cal.firstDayOfWeek
        val week = cal.timeInMillis / 1000
        cal.add(Calendar.WEEK_OF_YEAR, 1)
        val nextWeek = cal.timeInMillis / 1000
        return getURLWithParameters(ResourceCloser.getStringPreference(
            MyApplication.Companion, R.string.SERVER_URL,
            PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0),
            "server_url"
        )
                + "/mobile/employee/schedule?week_start=" + week + "&week_end=" + nextWeek
                + "&company_employee_id=" + GhModelEmployee.company_employee_id)
    }

    /**
     * The cached view is shared by all ScheduleFragment instances and is returned through
     * getStoredView and setStoredView.
     */
    companion object {
        var storedView: View? = null
    }
}
