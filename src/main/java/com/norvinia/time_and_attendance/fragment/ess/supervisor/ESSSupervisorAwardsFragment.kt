/*
 * Serves the supervisor awards web page inside a BaseESSFragment by overriding its hooks for
 * container name, title, page id, URL and role flags. Because moduleLoaded and savedView are
 * companion fields, every instance of this class shares one loaded state and one kept view.
 * onCreateView records an analytics event built from the page URL, then returns whatever the base
 * class's onCreateView produces.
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



class ESSSupervisorAwardsFragment : BaseESSFragment() {

    companion object {
        var moduleLoaded = false
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "supervisorawards"

    override fun getFragmentTitleId() = R.string.awards

    override fun getFragmentPageId() = R.id.ess_supervisor_awards

    override fun generatePageUrl(): String {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val baseUrl = prefs.getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        // A stored ess_url of B yields B/employee-management/hr/manager/awards. If that preference
        // is absent, the ESS_URL resource takes the place of B.
        return getURLWithParameters("$baseUrl/employee-management/hr/manager/awards")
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
        // The action text joins the UI category, the oncreateview string, a literal "  + " and the
        // page URL. This means preferences are read once more here just for the log.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esssupervisorawardsfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * This page is flagged as supervisor, not manager.
     */
    override fun isESSManager() = false

    override fun isESSSupervisor() = true
}
