/*
 * Serves the supervisor certifications web page inside a BaseESSFragment by overriding its hooks
 * for container name, title, page id, URL and role flags. Loaded state and the kept view are
 * companion fields, so all instances of this class share them, and resetLoadedFlag and
 * setStoredView change what every instance later reads. onCreateView logs an analytics event
 * carrying the page URL before delegating view creation to the base class.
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



class ESSSupervisorCertificationsFragment : BaseESSFragment() {

    companion object {
        /**
         * One flag for the whole class, not one per instance; resetLoadedFlag is its only writer
         * here.
         */
        var moduleLoaded = false
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "supervisorcertifications"

    override fun getFragmentTitleId() = R.string.certifications

    override fun getFragmentPageId() = R.id.ess_supervisor_certifications

    override fun generatePageUrl(): String {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        // The ess_url preference from LoginInfo takes priority over the ESS_URL resource, which is
        // used only when that key is missing.
        val baseUrl = prefs.getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        return getURLWithParameters("$baseUrl/employee-management/hr/manager/certifications")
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
            getString(R.string.esssupervisorcertificationsfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Of the two role flags, only the supervisor one is true for this page.
     */
    override fun isESSManager() = false

    override fun isESSSupervisor() = true
}
