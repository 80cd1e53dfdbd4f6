package com.norvinia.time_and_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils



class ESSManagerCompanyAssetsFragment : BaseESSFragment() {
    /**
     * Companion field, so the stored view is shared by all instances of this class rather than
     * owned by one fragment.
     */
    companion object {
        var moduleLoaded = false
        @JvmField
        var storedView: View? = null
    }

    override fun getFragmentPageId() = R.id.ess_manager_company_assets
    override fun getContainerName() = "managercompanyAssets"
    override fun getFragmentTitleId() = R.string.company_assets
    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Base URL from "ess_url" in private "LoginInfo" preferences, or R.string.ESS_URL when the key
     * is absent; base "B" gives "B/employee-management/hr/manager/company-assets".
     */
    override fun generatePageUrl() = getURLWithParameters(
        MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL)) + "/employee-management/hr/manager/company-assets"
    )
    /**
     * Reads the field resetLoadedFlag writes; the two must name the same field.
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
        // generatePageUrl runs again here, reading preferences on every view creation.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagercompanyassetsfragment)
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
