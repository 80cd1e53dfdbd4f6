/*
 * Serves the supervisor company assets web page inside a BaseESSFragment by overriding its hooks
 * for container name, title, page id, URL and role flags. Because the loaded flag and saved view
 * are companion fields, every instance of this class observes the same values through the getters
 * and setters. onCreateView sends an analytics event that includes the page URL and then delegates
 * to the base class for the actual view.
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



class ESSSupervisorCompanyAssetsFragment : BaseESSFragment() {

    companion object {
        /**
         * Class-wide rather than per instance, so a value set through one instance is seen by all
         * of them.
         */
        var moduleLoaded = false
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "supervisorcompanyAssets"

    override fun getFragmentTitleId() = R.string.company_assets

    override fun getFragmentPageId() = R.id.ess_supervisor_company_assets

    override fun generatePageUrl(): String {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val baseUrl = prefs.getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        // A stored base B gives B/employee-management/hr/manager/company-assets. When ess_url is
        // absent, the ESS_URL string resource is used as the base.
        return getURLWithParameters("$baseUrl/employee-management/hr/manager/company-assets")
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
            getString(R.string.esssupervisorcompanyassetsfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Manager is false and supervisor is true for this page.
     */
    override fun isESSManager() = false
    override fun isESSSupervisor() = true
}
