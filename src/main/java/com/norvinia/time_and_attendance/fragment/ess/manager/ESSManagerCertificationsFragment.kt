package com.norvinia.time_and_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils



class ESSManagerCertificationsFragment : BaseESSFragment() {
    /**
     * Companion storage: every instance of this class shares the one stored view, and it is not
     * tied to any single fragment instance.
     */
    companion object {
        var moduleLoaded = false
        @JvmField
        var storedView: View? = null
    }

    override fun getFragmentPageId() = R.id.ess_manager_certifications
    override fun getContainerName() = "managercertifications"
    override fun getFragmentTitleId() = R.string.certifications
    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Reads "ess_url" from the private "LoginInfo" preferences, defaulting to R.string.ESS_URL;
     * base "B" gives "B/employee-management/hr/manager/certifications".
     */
    override fun generatePageUrl() = getURLWithParameters(
        MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL)) + "/employee-management/hr/manager/certifications"
    )
    /**
     * Paired with resetLoadedFlag on the same field; change both together.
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
        // Calls generatePageUrl again, so the preferences are read each time the view is created.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagercertificationsfragment)
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
