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
 * Manager portal — Employee Contacts
 * (URL: /employee-management/hr/manager/employee-contacts).
 */
class ESSManagerEmployeeContactsFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentId(): Int = R.id.ess_manager_employee_contacts

    override fun getContainerName(): String
        = "manageremployeeContacts"

    override fun getFragmentTitleId(): Int
        = R.string.employee_contacts

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = ModuleFlags.employeeContacts

    override fun resetLoadedFlag(loaded: Boolean) {
        // Sets the app-wide employeeContacts flag that isModuleLoaded reads.
        ModuleFlags.employeeContacts = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        // A saved "ess_url" in the private LoginInfo preferences wins. The bundled ESS_URL is used
        // only when that key is missing.
        val rootUrl = app.context.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.context.getString(R.string.ESS_URL)
            )
        // The path is joined as is, so a root ending in "/" gives a doubled slash.
        val fullUrl = rootUrl + "/employee-management/hr/manager/employee-contacts"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger.log(
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanageremployeecontactsfragment),
            0L
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The view sits in the companion, so all instances of this fragment share one cached view,
         * and it outlives any single instance.
         */
        var storedView: View? = null
    }
}
