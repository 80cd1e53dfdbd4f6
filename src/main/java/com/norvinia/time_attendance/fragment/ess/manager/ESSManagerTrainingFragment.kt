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
 * Manager portal — Training (URL: /employee-management/hr/manager/trainings).
 */
class ESSManagerTrainingFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentId(): Int = R.id.ess_manager_training

    override fun getContainerName(): String
        = "managertraining"

    override fun getFragmentTitleId(): Int
        = R.string.training

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = ModuleFlags.trainings

    override fun resetLoadedFlag(loaded: Boolean) {
        // This fragment reads and writes the flag named trainings, which is app-wide and not per
        // instance.
        ModuleFlags.trainings = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        // A saved "ess_url" in LoginInfo wins. The bundled ESS_URL is the fallback only when that
        // key is absent.
        val rootUrl = app.context.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.context.getString(R.string.ESS_URL)
            )
        // Joined as plain text, so a root ending in "/" gives a doubled slash.
        val fullUrl = rootUrl + "/employee-management/hr/manager/trainings"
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
            getString(R.string.essmanagertrainingfragment),
            0L
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Companion storage means every instance of this fragment shares one cached view, which
         * outlives any single instance.
         */
        var storedView: View? = null
    }
}
