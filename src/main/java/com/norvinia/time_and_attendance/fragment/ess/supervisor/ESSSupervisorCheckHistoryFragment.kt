/*
 * Serves the supervisor check history web page inside a BaseESSFragment by overriding its hooks
 * for container name, title, page id, URL and role flags. The loaded flag and stored view sit in
 * the companion object and are shared by all instances of this class. onCreateView logs an
 * analytics event, then returns the view the base class creates.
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



class ESSSupervisorCheckHistoryFragment : BaseESSFragment() {

    companion object {
        var moduleLoaded = false
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "supervisorcheckHistory"

    override fun getFragmentTitleId() = R.string.check_history

    override fun getFragmentPageId() = R.id.ess_supervisor_check_history

    override fun generatePageUrl(): String {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val baseUrl = prefs.getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        // With a base B, the path is B/employee-management/employee-check-history, which lies
        // outside the hr/manager segment used by several other supervisor pages. The base falls
        // back to the ESS_URL resource when no ess_url is stored.
        return getURLWithParameters("$baseUrl/employee-management/employee-check-history")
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
        // Calling generatePageUrl here reads preferences again only to put the URL into the
        // event's action text.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esssupervisorcheckhistoryfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Reported as a supervisor page, not a manager page.
     */
    override fun isESSManager() = false

    override fun isESSSupervisor() = true
}
