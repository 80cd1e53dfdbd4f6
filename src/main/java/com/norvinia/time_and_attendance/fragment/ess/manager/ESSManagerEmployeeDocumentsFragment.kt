/*
 * Configures BaseESSFragment for the manager-portal Employee Documents page by answering its hooks
 * with this page's id, container name, title and URL. The URL is the stored "ess_url" root, or the
 * ESS_URL resource as a fallback, joined to the documents path and passed through
 * getURLWithParameters. The module-loaded flag and the cached view are companion fields, so they
 * are shared by every instance of this class. Each view creation logs an analytics event before
 * the base class builds the view.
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
 * Manager portal — Employee Documents (URL: /employee-management/hr/manager/documents).
 */
class ESSManagerEmployeeDocumentsFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentPageId(): Int = R.id.ess_manager_employee_documents

    override fun getContainerName(): String
        = "manageremployeeDocuments"

    override fun getFragmentTitleId(): Int
        = R.string.employee_documents

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = moduleLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        // This writes the companion flag, so every instance of this class sees the value, and it
        // stays set after this instance is gone. isModuleLoaded reads it back.
        moduleLoaded = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        val rootUrl = app.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.instance.getString(R.string.ESS_URL)
            )
        // This is plain concatenation. A root R gives
        // "R/employee-management/hr/manager/documents", and a root that ends in "/" gives a
        // doubled slash.
        val fullUrl = rootUrl + "/employee-management/hr/manager/documents"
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
            getString(R.string.essmanageremployeedocumentsfragment)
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
