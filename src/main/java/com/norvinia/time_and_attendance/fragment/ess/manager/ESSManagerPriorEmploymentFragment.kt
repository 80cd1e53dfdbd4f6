/*
 * Plugs the manager-portal Prior Employment page into BaseESSFragment by overriding its identity,
 * URL and state hooks. generatePageUrl joins the stored "ess_url" root, or the ESS_URL resource
 * when none is stored, with the prior-employment path and passes the result through
 * getURLWithParameters. The stored view and loaded flag sit in the companion object, so every
 * instance of this class shares them. onCreateView logs an analytics event carrying the URL, then
 * leaves view creation to the base class.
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
 * Manager portal — Prior Employment
 * (URL: /employee-management/hr/manager/prior-employment).
 */
class ESSManagerPriorEmploymentFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentPageId(): Int = R.id.ess_manager_prior_employment

    override fun getContainerName(): String
        = "managerpriorEmployment"

    override fun getFragmentTitleId(): Int
        = R.string.prior_employment

    override fun getStoredView(): View? = storedView
    /**
     * This replaces the one view shared by all instances of this class, and passing null clears
     * it.
     */
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = moduleLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        moduleLoaded = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        val rootUrl = app.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.instance.getString(R.string.ESS_URL)
            )
        val fullUrl = rootUrl + "/employee-management/hr/manager/prior-employment"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The label is built from the oncreateview string, a literal " + ", and the URL, so the
        // preferences are read once for each view creation.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagerprioremploymentfragment)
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
