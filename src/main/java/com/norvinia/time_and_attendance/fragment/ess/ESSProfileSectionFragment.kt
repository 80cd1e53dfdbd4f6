/*
 * Opens the ESS site root as the profile section page. Unlike the sibling fragments it appends no
 * path, so the URL is the stored ESS base as is, passed through getURLWithParameters. Flag and
 * view storage follow the same pattern as the other ESS pages.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

class ESSProfileSectionFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = false
    override fun isESSSupervisor(): Boolean = false
    override fun isModuleLoaded() = EssModuleState.profileSectionLoaded
    override fun resetLoadedFlag(value: Boolean) {
        EssModuleState.profileSectionLoaded = value
    }


    override fun generatePageUrl(): String {
        val baseUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                MyApplication.instance.getString(R.string.ESS_URL)
            )


        // Base B is passed unchanged, with no path appended.
        return getURLWithParameters(baseUrl.toString())

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The label ends with the bare base URL built above.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.essprofilesectionfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentPageId(): Int = R.id.ess_profile_section
    override fun getFragmentTitleId(): Int = R.string.ess_profile_section
    /**
     * This key differs from ESSMyProfileFragment's "myprofile" key.
     */
    override fun getContainerName(): String = "profile"
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getStoredView(): View? = storedView

    override fun onDestroyView() {
        super.onDestroyView()
    }





        companion object {
            /**
             * Shared across instances of this class only; each ESS fragment has its own companion
             * slot.
             */
            private var storedView: View? = null
        }
    }
