package com.norvinia.time_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R

import h2.ModuleFlags

import u2.AppLogger

/**
 * Manager portal — Prior Employment
 * (URL: /employee-management/hr/manager/prior-employment).
 */
class ESSManagerPriorEmploymentFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentId(): Int = R.id.ess_manager_prior_employment

    override fun getContainerName(): String
        = "managerpriorEmployment"

    override fun getFragmentTitleId(): Int
        = R.string.prior_employment

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = ModuleFlags.priorEmployment

    override fun resetLoadedFlag(loaded: Boolean) {
        // Sets the app-wide priorEmployment flag that isModuleLoaded reads.
        ModuleFlags.priorEmployment = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        // A saved "ess_url" in LoginInfo overrides the bundled ESS_URL, which is used only when
        // the key is absent.
        val rootUrl = app.context.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.context.getString(R.string.ESS_URL)
            )
        // The path is concatenated directly, so a root ending in "/" gives a doubled slash.
        val fullUrl = rootUrl + "/employee-management/hr/manager/prior-employment"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger.log(
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagerprioremploymentfragment),
            0L
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The cached view is kept in the companion, so every instance of this fragment shares it
         * and it survives beyond any single instance.
         */
        var storedView: View? = null
    }
}
