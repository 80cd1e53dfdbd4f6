/*
 * Supervisor page for employee documents, supplying BaseESSFragment with this page's id, container
 * name, title, URL and role answers. Before the base class builds the view, onCreateView logs an
 * analytics event whose message ends with the current page URL. The view and the loaded flag are
 * kept in the companion object, so they outlive any single fragment instance and are shared by all
 * of them.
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

class ESSSupervisorEmployeeDocumentsFragment : BaseESSFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val categoryUI = getString(R.string.category_ui)
        // The message is the category string, then the oncreateview string with no separator, then
        // "  + " and the URL. The URL is rebuilt from preferences on every call.
        val message = StringBuilder().append(categoryUI)
            .append(getString(R.string.oncreateview))
            .append("  + ").append(generatePageUrl()).toString()
        val tag = getString(R.string.esssupervisoremployeedocumentsfragment)
        AppUtils.logAnalyticsEvent(0L,categoryUI, message, tag)

        return super.onCreateView(inflater, container, savedInstanceState)

    }

    companion object {
        var moduleLoaded = false
        /**
         * This view is kept at class level, so getStoredView hands the same view to a new instance
         * of this page until setStoredView overwrites it or sets it to null.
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
        return R.id.ess_supervisor_employee_documents
    }

    public override fun getContainerName(): String {
        return "supervisoremployeeDocuments"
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
        return getURLWithParameters( essBaseUrl + "/employee-management/hr/manager/documents")
    }

    override fun getFragmentTitleId(): Int {
        return R.string.employee_documents
    }

    override fun resetLoadedFlag(value: Boolean) {
        // The flag is process-wide in the companion flag and paired with isModuleLoaded below. Renaming
        // one field without the other splits the state.
        moduleLoaded = value
    }

    override fun isModuleLoaded(): Boolean {
        return moduleLoaded
    }

}
