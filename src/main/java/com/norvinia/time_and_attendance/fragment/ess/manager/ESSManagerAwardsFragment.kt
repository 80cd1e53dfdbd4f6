package com.norvinia.time_and_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils



class ESSManagerAwardsFragment : BaseESSFragment() {
    /**
     * Companion field: one stored view shared by all instances of this class, kept beyond any
     * single fragment's life.
     */
    companion object {
        var moduleLoaded = false
        @JvmField
        var storedView: View? = null
    }

    override fun getFragmentPageId() = R.id.ess_manager_awards
    override fun getContainerName() = "managerawards"
    override fun getFragmentTitleId() = R.string.awards
    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Base is "ess_url" from the private "LoginInfo" preferences, falling back to
     * R.string.ESS_URL; base "B" gives "B/employee-management/hr/manager/awards".
     */
    override fun generatePageUrl() = getURLWithParameters(
        MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL)) + "/employee-management/hr/manager/awards"
    )
    /**
     * Reads the same field resetLoadedFlag writes, so the two must change together.
     */
    override fun isModuleLoaded() = moduleLoaded
    override fun resetLoadedFlag(value: Boolean) { moduleLoaded = value }
    /**
     * Marks this as a manager page, not a supervisor one.
     */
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
            getString(R.string.essmanagerawardsfragment)
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
