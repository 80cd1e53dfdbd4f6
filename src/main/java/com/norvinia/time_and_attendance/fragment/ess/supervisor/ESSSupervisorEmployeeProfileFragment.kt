/*
 * Supervisor page for an employee profile, answering BaseESSFragment's hooks with this page's id,
 * title, URL and supervisor role. Each view creation logs an analytics event that includes the
 * built URL, then lets the base class create the view. The stored view and the loaded flag are
 * companion fields, so they are shared by all instances of this page.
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

class ESSSupervisorEmployeeProfileFragment : BaseESSFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val categoryUI = getString(R.string.category_ui)
        // The category and oncreateview strings are concatenated directly, then "  + " and the
        // URL. Calling generatePageUrl here means the preference lookup runs on every view
        // creation.
        val message = StringBuilder().append(categoryUI)
            .append(getString(R.string.oncreateview))
            .append("  + ").append(generatePageUrl()).toString()
        val tag = getString(R.string.esssupervisoremployeeprofilefragment)
        AppUtils.logAnalyticsEvent(0L,categoryUI, message, tag)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    companion object {
        var moduleLoaded = false
        /**
         * A single static slot, so whatever view one instance saves is what the next instance gets
         * back until it is replaced or set to null.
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
        return R.id.ess_supervisor_employee_profile
    }

    public override fun getContainerName(): String {
        return "supervisoremployeeProfile"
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
        return getURLWithParameters( essBaseUrl + "/employee-management/employee-profile")
    }

    override fun getFragmentTitleId(): Int {
        return R.string.employee_profile
    }

    override fun resetLoadedFlag(value: Boolean) {
        // This page's loaded state is shared through the companion flag with every instance, and
        // isModuleLoaded reads the same field.
        moduleLoaded = value
    }

    override fun isModuleLoaded(): Boolean {
        return moduleLoaded
    }

}
