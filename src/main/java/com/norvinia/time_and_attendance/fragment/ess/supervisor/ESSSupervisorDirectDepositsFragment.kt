/*
 * Serves the supervisor direct deposit web page inside a BaseESSFragment by overriding its hooks
 * for container name, title, page id, URL and role flags. Its loaded flag and stored view are
 * companion fields shared by every instance of this class, read and written through the four
 * override pairs. onCreateView logs an analytics event built from the page URL, then returns the
 * base class's view.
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



class ESSSupervisorDirectDepositsFragment : BaseESSFragment() {

    companion object {
        /**
         * One value for the class; it changes only through resetLoadedFlag.
         */
        var moduleLoaded = false
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "supervisordirectDeposits"

    override fun getFragmentTitleId() = R.string.direct_deposit

    override fun getFragmentPageId() = R.id.ess_supervisor_direct_deposits

    override fun generatePageUrl(): String {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val baseUrl = prefs.getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        // The path is employee-management/direct-deposit with no hr/manager segment, so a base B
        // yields B/employee-management/direct-deposit.
        return getURLWithParameters("$baseUrl/employee-management/direct-deposit")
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
        // The label is the UI category followed by the oncreateview string, "  + " and the URL, so
        // preferences are read again here.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esssupervisordirectdepositsfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun isESSManager() = false

    override fun isESSSupervisor() = true
}
