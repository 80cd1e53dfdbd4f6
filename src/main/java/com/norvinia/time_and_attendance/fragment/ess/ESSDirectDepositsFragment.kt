/*
 * Points the ESS direct deposits screen at its web page by filling in BaseESSFragment hooks. The
 * URL comes from the ESS base stored at login plus a fixed path, the loaded flag is kept in the
 * shared EssModuleState object, and the view is held in class-level storage.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

class ESSDirectDepositsFragment : BaseESSFragment() {

    override fun isESSSupervisor(): Boolean = false
    override fun isESSManager(): Boolean = false
    override fun isModuleLoaded() = EssModuleState.directDepositsLoaded
    override fun resetLoadedFlag(value: Boolean) {
        EssModuleState.directDepositsLoaded = value
    }


    /**
     * Uses the "ess_url" preference, or the ESS_URL resource when it is absent; a base B becomes
     * B/direct-deposits before getURLWithParameters is applied.
     */
    override fun generatePageUrl(): String {
        val baseUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                MyApplication.instance.getString(R.string.ESS_URL)
            )


        return getURLWithParameters(baseUrl + "/direct-deposits")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The URL is built here only for the event label, before the base class creates the view.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.essdirectdepositfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentPageId(): Int = R.id.ess_direct_deposits
    override fun getFragmentTitleId(): Int = R.string.ess_direct_deposits
    override fun getContainerName(): String = "deposits"
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getStoredView(): View? = storedView

    override fun onDestroyView() {
        super.onDestroyView()
    }





        companion object {
            /**
             * Shared by all instances and not cleared in onDestroyView, so it keeps the last view
             * until setStoredView replaces it.
             */
            private var storedView: View? = null
        }
    }
