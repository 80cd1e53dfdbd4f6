/*
 * Serves the supervisor education web page inside a BaseESSFragment by overriding its hooks for
 * container name, title, page id, URL and role flags. The loaded flag and kept view are companion
 * fields, so all instances of this class share a single copy of each. onCreateView logs an
 * analytics event that includes the page URL, then hands view creation to the base class.
 */
package com.norvinia.time_and_attendance.fragment.ess.supervisor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils



class ESSSupervisorEducationFragment : BaseESSFragment() {

    /**
     * Shared by every instance; it is false until resetLoadedFlag changes it.
     */
    companion object {
        var moduleLoaded = false
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "supervisoreducation"

    override fun getFragmentTitleId() = R.string.education

    override fun getFragmentPageId() = R.id.ess_supervisor_education

    override fun generatePageUrl(): String {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val baseUrl = prefs.getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        // The ess_url preference is used when stored, otherwise the ESS_URL resource. A base B
        // becomes B/employee-management/hr/manager/education before getURLWithParameters is
        // applied.
        return getURLWithParameters("$baseUrl/employee-management/hr/manager/education")
    }

    override fun isModuleLoaded() = moduleLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        moduleLoaded = loaded
    }

    override fun getStoredView(): View? = savedView
    override fun setStoredView(view: View?) {
        savedView = view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esssupervisoreducationfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only the supervisor role flag is true for this page.
     */
    override fun isESSManager() = false
    override fun isESSSupervisor() = true
}
