package com.norvinia.time_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R

import h2.ModuleFlags

import u2.AppLogger

/**
 * Manager portal — Employee Documents (URL: /employee-management/hr/manager/documents).
 */
class ESSManagerEmployeeDocumentsFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentId(): Int = R.id.ess_manager_employee_documents

    override fun getContainerName(): String
        = "manageremployeeDocuments"

    override fun getFragmentTitleId(): Int
        = R.string.employee_documents

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = ModuleFlags.employeeDocuments

    override fun resetLoadedFlag(loaded: Boolean) {
        // employeeDocuments is app-wide, so this flag outlives the fragment.
        ModuleFlags.employeeDocuments = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        // The stored "ess_url" from LoginInfo overrides the bundled ESS_URL, which is used only
        // when the key is missing.
        val rootUrl = app.context.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.context.getString(R.string.ESS_URL)
            )
        // Plain string join: a root with a trailing "/" yields a doubled slash.
        val fullUrl = rootUrl + "/employee-management/hr/manager/documents"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds the page URL a second time, only for this log line.
        AppLogger.log(
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanageremployeedocumentsfragment),
            0L
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * One cached view per class, shared by every instance of this fragment and kept after an
         * instance goes away.
         */
        var storedView: View? = null
    }
}
