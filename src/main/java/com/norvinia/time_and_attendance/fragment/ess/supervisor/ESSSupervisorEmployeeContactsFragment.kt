/*
 * Supervisor page for employee contacts, filling in BaseESSFragment's hooks with this page's id,
 * title, URL and role flags. View creation first logs an analytics event that carries the page
 * URL, then defers to the base class. The stored view and the loaded flag sit in the companion
 * object, so every instance of this page reads and writes the same two values.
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

class ESSSupervisorEmployeeContactsFragment : BaseESSFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val categoryUI = getString(R.string.category_ui)
        // The two resource strings are joined with no separator, followed by "  + " and the URL.
        // Because generatePageUrl is called here, preferences are read again on each view
        // creation.
        val message = StringBuilder().append(categoryUI)
            .append(getString(R.string.oncreateview))
            .append("  + ").append(generatePageUrl()).toString()
        val tag = getString(R.string.esssupervisoremployeecontactsfragment)
        AppUtils.logAnalyticsEvent(0L,categoryUI, message, tag)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        var moduleLoaded = false
        /**
         * This field is static, so a view saved by one instance is returned to later instances
         * until setStoredView replaces it or clears it with null.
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
        return R.id.ess_supervisor_employee_contacts
    }

    public override fun getContainerName(): String {
        return "supervisoremployeeContacts"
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
        return getURLWithParameters( essBaseUrl + "/employee-management/hr/manager/employee-contacts")
    }

    override fun getFragmentTitleId(): Int {
        return R.string.employee_contacts
    }

    override fun resetLoadedFlag(value: Boolean) {
        // This is the same companion flag that isModuleLoaded reads, so the loaded state
        // belongs to the page type rather than to one instance.
        moduleLoaded = value
    }

    override fun isModuleLoaded(): Boolean {
        return moduleLoaded
    }

}
