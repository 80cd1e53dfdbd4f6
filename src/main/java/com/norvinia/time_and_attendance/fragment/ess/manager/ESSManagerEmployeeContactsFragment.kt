/*
 * Supplies the manager-portal Employee Contacts page to BaseESSFragment by overriding its hooks
 * for page identity, page URL and cached state. The URL is built from the root stored under
 * "ess_url" in the "LoginInfo" preferences, or from the ESS_URL resource if none is stored,
 * followed by this page's path. The loaded flag and the stored view live in the companion object,
 * so all instances of this class share one pair. onCreateView logs an analytics event naming the
 * URL before the base class builds the view.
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
 * Manager portal — Employee Contacts
 * (URL: /employee-management/hr/manager/employee-contacts).
 */
class ESSManagerEmployeeContactsFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentPageId(): Int = R.id.ess_manager_employee_contacts

    override fun getContainerName(): String
        = "manageremployeeContacts"

    override fun getFragmentTitleId(): Int
        = R.string.employee_contacts

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = moduleLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        moduleLoaded = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        // Mode 0 is Context.MODE_PRIVATE, and the ESS_URL resource is used only when no "ess_url"
        // entry exists.
        val rootUrl = app.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.instance.getString(R.string.ESS_URL)
            )
        val fullUrl = rootUrl + "/employee-management/hr/manager/employee-contacts"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because generatePageUrl is called here, the preferences are read again each time the
        // view is created. The label is the oncreateview text, then a literal " + ", then the URL.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanageremployeecontactsfragment)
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
