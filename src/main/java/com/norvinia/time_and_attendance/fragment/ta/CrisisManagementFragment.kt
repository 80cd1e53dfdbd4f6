/*
 * Sets up the schedule-style web page for crisis management. Its URL comes from the stored server
 * URL, the crisis-management path and the employee id. The page keeps its loaded state in
 * UserSession.crisisManagementLoaded and its reusable view in a companion field. View creation is
 * logged before delegating.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.session.UserSession

class CrisisManagementFragment : BaseScheduleFragment() {

    companion object {
        /**
         * Shared by all instances through the companion, so a recreated fragment can get the
         * earlier view back.
         */
        var storedView: View? = null
    }

    /**
     * For server URL S and employee id 5, getURLWithParameters receives
     * S/mobile/crisis-management?company_employee_id=5.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(
            ResourceCloser.getStringPreference(
                MyApplication.Companion,
                R.string.SERVER_URL,
                PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0),
                "server_url"
            ) + "/mobile/crisis-management?company_employee_id=" + GhModelEmployee.companyEmployeeId
        )
    }

    override fun getContainerName(): String {
        return "CrisisManagementContainer"
    }

    override fun isModuleLoaded(): Boolean
        = UserSession.crisisManagementLoaded

    /**
     * Writes the flag that isModuleLoaded reads back.
     */
    override fun resetLoadedFlag(loaded: Boolean) {
        UserSession.crisisManagementLoaded = loaded
    }

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(storedView: View?) {
        Companion.storedView = storedView
    }

    override fun getFragmentPageId(): Int {
        return R.id.crisisManagement
    }

    override fun getFragmentTitleId(): Int {
        return R.string.crisis_management
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Unlike the other pages, the entry uses the schedule fragment label and joins the URL
        // with "  + ", so its log lines differ in form.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.schedulefragment)
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
