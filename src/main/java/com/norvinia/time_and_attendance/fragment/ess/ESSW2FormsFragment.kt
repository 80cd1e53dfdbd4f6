package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils



class ESSW2FormsFragment : BaseESSFragment() {
    /**
     * Lives in the companion, so every instance of this class shares one stored view, which
     * outlives any single fragment.
     */
    companion object {
        var moduleLoaded = false
        @JvmField
        var storedView: View? = null
    }

    override fun getFragmentPageId() = R.id.ess_w2_forms
    override fun getContainerName() = "w2forms"
    override fun getFragmentTitleId() = R.string.ess_w2_forms
    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * Base comes from "ess_url" in the private "LoginInfo" preferences, else R.string.ESS_URL;
     * base "B" gives "B/w-2-form".
     */
    override fun generatePageUrl() = getURLWithParameters(
        MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL)) + "/w-2-form"
    )
    /**
     * Must read the same field resetLoadedFlag writes.
     */
    override fun isModuleLoaded() = moduleLoaded
    override fun resetLoadedFlag(value: Boolean) { moduleLoaded = value }
    override fun isESSManager() = false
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
        // The URL is rebuilt here, so preferences are read on every view creation.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essw2formsfragment)
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
