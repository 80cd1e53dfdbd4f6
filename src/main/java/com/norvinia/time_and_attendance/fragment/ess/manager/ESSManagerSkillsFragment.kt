/*
 * Provides BaseESSFragment with the settings for the manager-portal Skills page: page id,
 * container name, title resource, page URL, and access to cached state. The page URL is the
 * "ess_url" value from the "LoginInfo" preferences, or the ESS_URL resource if that value is
 * absent, plus the skills path, passed through getURLWithParameters. The companion object keeps a
 * single loaded flag and view for all instances of this class. Creating the view logs an analytics
 * event first, then delegates to the base class.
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
 * Manager portal — Skills (URL: /employee-management/hr/manager/skills).
 */
class ESSManagerSkillsFragment : BaseESSFragment() {

    /**
     * Returning true for manager and false for supervisor tells the base class that this page
     * belongs to the manager portal.
     */
    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentPageId(): Int = R.id.ess_manager_skills

    override fun getContainerName(): String
        = "managerskills"

    override fun getFragmentTitleId(): Int
        = R.string.skills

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
        // For a stored root R, the result is "R/employee-management/hr/manager/skills". No
        // separator is added or removed.
        val fullUrl = rootUrl + "/employee-management/hr/manager/skills"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagerskillsfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        var moduleLoaded = false
        var storedView: View? = null
    }
}
