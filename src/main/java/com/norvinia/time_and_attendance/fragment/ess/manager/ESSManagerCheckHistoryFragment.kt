package com.norvinia.time_and_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils



class ESSManagerCheckHistoryFragment : BaseESSFragment() {
    /**
     * One stored view per class, shared by all its instances through the companion and not
     * released with any single fragment.
     */
    companion object {
        var moduleLoaded = false
        @JvmField
        var storedView: View? = null
    }

    override fun getFragmentPageId() = R.id.ess_manager_check_history
    /**
     * Mixed case is kept exactly as returned; each subclass returns a distinct name.
     */
    override fun getContainerName() = "managercheckHistory"
    override fun getFragmentTitleId() = R.string.check_history
    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Unlike the hr/manager pages, this path sits directly under employee-management; base "B"
     * gives "B/employee-management/employee-check-history".
     */
    override fun generatePageUrl() = getURLWithParameters(
        MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL)) + "/employee-management/employee-check-history"
    )
    /**
     * Same field as resetLoadedFlag writes; keep them paired.
     */
    override fun isModuleLoaded() = moduleLoaded
    override fun resetLoadedFlag(value: Boolean) { moduleLoaded = value }
    override fun isESSManager() = true
    override fun isESSSupervisor() = false

    /**
     * Logs the page URL and delegates view creation to the base class.
     *
     * @param inflater  a LayoutInflater instance to inflate the layout
     * @param container the parent ViewGroup that this fragment's UI is being attached to
     * @param savedInstanceState a Bundle object containing the fragment's previous saved state,
     * or null if this is a new creation of the fragment
     * @return the root view created by the base class
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagercheckhistoryfragment)
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
