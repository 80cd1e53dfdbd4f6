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

class ESSManagerCertificationsFragment : BaseESSFragment() {
    /**
     * Companion storage: every instance of this class shares the one stored view, and it is not
     * tied to any single fragment instance.
     */
    companion object {
        @JvmField
        var storedView: View? = null
    }

    override fun getViewId() = R.id.ess_manager_certifications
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
        MyApplication.z0.a().getSharedPreferences("LoginInfo", 0)
            .getString("ess_url", MyApplication.z0.a().getString(R.string.ESS_URL)) + "/employee-management/hr/manager/certifications"
    )
    /**
     * Paired with resetLoadedFlag on the same field; change both together.
     */
    override fun isModuleLoaded() = c_2.G0
    override fun resetLoadedFlag(value: Boolean) { c_2.G0 = value }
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
        f_2.f(
            getString(R.string.category_ui),
            "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagercertificationsfragment),
            0L
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
