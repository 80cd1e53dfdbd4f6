/*
 * Fills in the BaseESSFragment hooks for the ESS HR page. It names the page id, title and
 * container key, builds the page URL from the stored ESS base, and keeps its loaded flag in
 * EssModuleState and its view in class-level storage.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

class ESSHRFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = false
    override fun isESSSupervisor(): Boolean = false
    /**
     * The flag sits in EssModuleState, so it stays set across new instances of this fragment.
     */
    override fun isModuleLoaded() = EssModuleState.hrLoaded
    override fun resetLoadedFlag(value: Boolean) {
        EssModuleState.hrLoaded = value
    }


    override fun generatePageUrl(): String {
        val baseUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                MyApplication.instance.getString(R.string.ESS_URL)
            )


        // With no "ess_url" saved in "LoginInfo", the ESS_URL resource is the base; base B yields
        // B/hr, which is passed on to getURLWithParameters.
        return getURLWithParameters(baseUrl + "/hr")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esshrfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentPageId(): Int = R.id.ess_hr
    override fun getFragmentTitleId(): Int = R.string.ess_hr
    override fun getContainerName(): String = "hr"
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getStoredView(): View? = storedView

    override fun onDestroyView() {
        super.onDestroyView()
    }





        companion object {
            /**
             * One slot for the whole class; onDestroyView keeps it, so a later instance sees the
             * previous view.
             */
            private var storedView: View? = null
        }
    }
