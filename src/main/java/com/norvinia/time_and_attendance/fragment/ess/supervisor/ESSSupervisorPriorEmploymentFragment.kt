/*
 * Supervisor page for prior employment, supplying BaseESSFragment with the page id, title, URL and
 * role answers it asks for. Before the base class creates the view, an analytics event is logged
 * with the freshly built page URL. The companion object holds the saved view and the loaded flag,
 * so all instances of this page share them.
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

class ESSSupervisorPriorEmploymentFragment : BaseESSFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val categoryUI = getString(R.string.category_ui)
        // The message is the category string followed directly by the oncreateview string, then "
        // + " and the URL. Building it calls generatePageUrl, which reads preferences each time.
        val message = StringBuilder().append(categoryUI)
            .append(getString(R.string.oncreateview))
            .append("  + ").append(generatePageUrl()).toString()
        val tag = getString(R.string.esssupervisorprioremploymentfragment)
        AppUtils.logAnalyticsEvent(0L,categoryUI, message, tag)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    companion object {
        var moduleLoaded = false
        /**
         * Because this field is static, a view set by one instance is returned to any other
         * instance until it is overwritten or cleared.
         */
        private var storedView: View? = null
    }

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getFragmentPageId(): Int {
        return R.id.ess_supervisor_prior_employment
    }

    public override fun getContainerName(): String {
        return "supervisorpriorEmployment"
    }

    override fun isESSManager(): Boolean {
        return false
    }

    override fun isESSSupervisor(): Boolean {
        return true
    }

    override fun generatePageUrl(): String {
        val essBaseUrl = MyApplication.instance.getSharedPreferences("LoginInfo",
            Context.MODE_PRIVATE).getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        return getURLWithParameters( essBaseUrl + "/employee-management/hr/manager/prior-employment")
    }

    override fun getFragmentTitleId(): Int {
        return R.string.prior_employment
    }

    override fun resetLoadedFlag(value: Boolean) {
        // This is the same field isModuleLoaded reads, and it is kept per page type in
        // the companion flag.
        moduleLoaded = value
    }

    override fun isModuleLoaded(): Boolean {
        return moduleLoaded
    }

}
