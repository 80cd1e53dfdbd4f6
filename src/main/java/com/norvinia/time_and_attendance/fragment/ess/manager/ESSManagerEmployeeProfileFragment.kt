/*
 * Connects the manager-portal Employee Profile page to BaseESSFragment through its overridden
 * hooks. generatePageUrl reads the root URL from the "LoginInfo" preferences, falling back to the
 * ESS_URL resource, and appends the profile path before calling getURLWithParameters. The
 * companion object holds one loaded flag and one stored view per class, and every instance of this
 * fragment reads and writes them. onCreateView records an analytics event with the page URL, then
 * returns whatever the base class creates.
 */
package com.norvinia.time_and_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils



/**
 * Manager portal — Employee Profile (URL: /employee-management/employee-profile).
 */
class ESSManagerEmployeeProfileFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentPageId(): Int = R.id.ess_manager_employee_profile

    override fun getContainerName(): String
        = "manageremployeeProfile"

    override fun getFragmentTitleId(): Int
        = R.string.employee_profile

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = moduleLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        moduleLoaded = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        val rootUrl = app.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.instance.getString(R.string.ESS_URL)
            )
        val fullUrl = rootUrl + "/employee-management/employee-profile"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The event is logged before super.onCreateView runs, and its label includes the full URL
        // from generatePageUrl.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanageremployeeprofilefragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These fields reset to their defaults only when the process restarts. A recreated fragment
     * therefore sees the flag and view left by the one before it.
     */
    companion object {
        var moduleLoaded = false
        var storedView: View? = null
    }
}
