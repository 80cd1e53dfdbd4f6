/*
 * Configures the shared timesheet web fragment base. The page URL joins the stored server address
 * with the current employee's id. The page id, title, container name and loaded flag are mapped to
 * timesheet values. The view is cached in the companion object, which all instances share, and
 * onCreateView logs an analytics event before handing off to the base class.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.session.UserSession

class TimesheetFragment : BaseTimesheetFragment() {

    companion object {
        /**
         * Shared by all TimesheetFragment instances and kept apart from the time-off cache.
         */
        var storedView: View? = null
    }

    override fun getFragmentPageId() = R.id.timesheet

    override fun getContainerName() = "TimeSheetContainer"

    override fun generatePageUrl(): String {
        // Reads server_url from the LoginInfo preferences and passes the SERVER_URL resource along
        // with it; unlike the time-off page, no time zone is added.
        val serverUrl = ResourceCloser.getStringPreference(
            MyApplication.Companion, R.string.SERVER_URL,
            PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0), "server_url"
        )
        return getURLWithParameters(
            "$serverUrl/mobile/timesheet?company_employee_id=${GhModelEmployee.companyEmployeeId}"
        )
    }

    override fun getFragmentTitleId() = R.string.timesheets

    override fun getStoredView(): View? = Companion.storedView

    override fun setStoredView(storedView: View?) {
        Companion.storedView = storedView
    }

    override fun isModuleLoaded() = UserSession.timesheetLoaded

    override fun resetLoadedFlag(value: Boolean) {
        UserSession.timesheetLoaded = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)} ${generatePageUrl()}",
            getString(R.string.timesheetfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
