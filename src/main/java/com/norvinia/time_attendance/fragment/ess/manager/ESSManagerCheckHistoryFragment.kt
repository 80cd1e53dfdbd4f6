package com.norvinia.time_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R

import h2.c_2

import u2.f_2

class ESSManagerCheckHistoryFragment : BaseESSFragment() {
    /**
     * One stored view per class, shared by all its instances through the companion and not
     * released with any single fragment.
     */
    companion object {
        @JvmField
        var storedView: View? = null
    }

    override fun getViewId() = R.id.ess_manager_check_history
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
        MyApplication.z0.a().getSharedPreferences("LoginInfo", 0)
            .getString("ess_url", MyApplication.z0.a().getString(R.string.ESS_URL)) + "/employee-management/employee-check-history"
    )
    /**
     * Same field as resetLoadedFlag writes; keep them paired.
     */
    override fun isModuleLoaded() = c_2.w0
    override fun resetLoadedFlag(value: Boolean) { c_2.w0 = value }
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
        f_2.f(
            getString(R.string.category_ui),
            "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagercheckhistoryfragment),
            0L
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
