/*
 * Sets up the manager-portal Training page on top of BaseESSFragment by overriding its identity,
 * URL and cached-state hooks. The URL takes the root from the "ess_url" preference, falling back
 * to the ESS_URL resource, and appends the trainings path before calling getURLWithParameters. The
 * loaded flag and stored view are companion fields, so every instance of this class uses the same
 * pair. onCreateView sends an analytics event with the page URL and then returns the base class's
 * view.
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
 * Manager portal — Training (URL: /employee-management/hr/manager/trainings).
 */
class ESSManagerTrainingFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentPageId(): Int = R.id.ess_manager_training

    override fun getContainerName(): String
        = "managertraining"

    override fun getFragmentTitleId(): Int
        = R.string.training

    override fun getStoredView(): View? = storedView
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
        // The path segment is plural "trainings", while the title resource is "training".
        val fullUrl = rootUrl + "/employee-management/hr/manager/trainings"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagertrainingfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // This only delegates to the base class. Neither storedView nor moduleLoaded is changed
        // here, so both outlast the view's teardown.
        super.onDestroyView()
    }

    companion object {
        var moduleLoaded = false
        var storedView: View? = null
    }
}
