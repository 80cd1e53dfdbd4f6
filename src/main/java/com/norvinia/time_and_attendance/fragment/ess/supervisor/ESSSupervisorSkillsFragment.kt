/*
 * Supervisor page for skills, filling in BaseESSFragment's hooks for page id, container name,
 * title, URL and role. Each time the view is created it logs an analytics event carrying the page
 * URL and then delegates creation to the base class. The saved view and the loaded flag are
 * companion fields, shared by every instance of this page.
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

class ESSSupervisorSkillsFragment : BaseESSFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val categoryUI = getString(R.string.category_ui)
        // The two resource strings are joined with no separator, then "  + " and the URL. The page
        // URL is rebuilt from preferences on every view creation.
        val message = StringBuilder().append(categoryUI)
            .append(getString(R.string.oncreateview))
            .append("  + ").append(generatePageUrl()).toString()
        val tag = getString(R.string.esssupervisorskillsfragment)
        AppUtils.logAnalyticsEvent(0L,categoryUI, message, tag)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    companion object {
        var moduleLoaded = false
        /**
         * This is one static slot for the whole page type, so getStoredView returns the last view
         * any instance stored, or null if none has been stored or it was cleared.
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
        return R.id.ess_supervisor_skills
    }

    public override fun getContainerName(): String{
        return "supervisorskills"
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
        return getURLWithParameters( essBaseUrl + "/employee-management/hr/manager/skills")
    }

    override fun getFragmentTitleId(): Int {
        return R.string.skills
    }

    override fun resetLoadedFlag(value: Boolean) {
        // This companion flag is paired with isModuleLoaded. The state is shared by every
        // instance of this page.
        moduleLoaded = value
    }

    override fun isModuleLoaded(): Boolean {
        return moduleLoaded
    }

}
