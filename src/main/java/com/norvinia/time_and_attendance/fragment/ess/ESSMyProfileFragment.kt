/*
 * Hooks the ESS my-profile page into BaseESSFragment, supplying its URL, ids, container key and
 * role answers, and persistence for its loaded flag and view.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

class ESSMyProfileFragment : BaseESSFragment() {

    /**
     * Both role checks answer false, so this page reports neither manager nor supervisor.
     */
    override fun isESSManager(): Boolean = false
    override fun isESSSupervisor(): Boolean = false
    override fun isModuleLoaded() = EssModuleState.myProfileLoaded
    override fun resetLoadedFlag(value: Boolean) {
        EssModuleState.myProfileLoaded = value
    }


    /**
     * Preference mode 0 is private; the base comes from "ess_url" or the ESS_URL resource, so base
     * B gives B/my-profile.
     */
    override fun generatePageUrl(): String {
        val baseUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                MyApplication.instance.getString(R.string.ESS_URL)
            )


        return getURLWithParameters(baseUrl + "/my-profile")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Computes the URL again only for the log text; the view itself still comes from
        // super.onCreateView.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.essmyprofilefragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentPageId(): Int = R.id.ess_my_profile
    override fun getFragmentTitleId(): Int = R.string.ess_my_profile
    override fun getContainerName(): String = "myprofile"
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getStoredView(): View? = storedView

    override fun onDestroyView() {
        super.onDestroyView()
    }





        companion object {
            /**
             * Class-wide, so it survives onDestroyView and any new instance until it is
             * overwritten.
             */
            private var storedView: View? = null
        }
    }
