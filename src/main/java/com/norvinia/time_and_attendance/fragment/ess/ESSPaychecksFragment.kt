/*
 * Sets up the ESS paychecks page on top of BaseESSFragment. The URL path is /paychecks under the
 * ESS base saved at login, and both the loaded flag and the view are stored outside the fragment
 * instance, in EssModuleState and a companion field.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

class ESSPaychecksFragment : BaseESSFragment() {

    override fun isESSSupervisor(): Boolean = false
    override fun isESSManager(): Boolean = false
    override fun isModuleLoaded() = EssModuleState.paychecksLoaded
    /**
     * Lets callers set or clear the flag that isModuleLoaded reads back.
     */
    override fun resetLoadedFlag(value: Boolean) {
        EssModuleState.paychecksLoaded = value
    }

    /**
     * Example: a stored base B becomes B/paychecks; without a stored base the ESS_URL resource is
     * used.
     */
    override fun generatePageUrl(): String {
        val baseUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                MyApplication.instance.getString(R.string.ESS_URL)
            )


        return getURLWithParameters(baseUrl + "/paychecks")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logging runs before super creates the view, so the event is sent ahead of view creation.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esspaychecksfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentPageId(): Int = R.id.ess_paychecks
    override fun getFragmentTitleId(): Int = R.string.ess_paychecks
    override fun getContainerName(): String = "paychecks"
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getStoredView(): View? = storedView

    override fun onDestroyView() {
        super.onDestroyView()
    }





        companion object {
            private var storedView: View? = null
        }
    }
