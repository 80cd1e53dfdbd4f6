/*
 * Serves the manager W-2/1099 history web page inside a BaseESSFragment. It does this by
 * overriding the base class's hooks for container name, title, page id, page URL and role flags.
 * The loaded flag and stored view live in the companion object, so every instance of this class
 * shares the same two values through isModuleLoaded, resetLoadedFlag, getStoredView and
 * setStoredView. onCreateView logs an analytics event and then hands view creation to the base
 * class.
 */
package com.norvinia.time_and_attendance.fragment.ess.manager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils



class ESSManagerW21099HistoryFragment : BaseESSFragment() {

    companion object {
        /**
         * Shared by all instances in the process; it stays false until resetLoadedFlag sets it.
         */
        var moduleLoaded = false
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "managerw21099History"

    override fun getFragmentTitleId() = R.string.w2_1099_history

    override fun getFragmentPageId() = R.id.ess_manager_w2_1099_history

    override fun generatePageUrl(): String {
        // The stored ess_url is used when present, otherwise the ESS_URL string resource. A base B
        // therefore becomes B/employee-management/w2-1099-history before getURLWithParameters is
        // applied.
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val baseUrl = prefs.getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        return getURLWithParameters("$baseUrl/employee-management/w2-1099-history")
    }

    override fun isModuleLoaded() = moduleLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        moduleLoaded = loaded
    }


    override fun getStoredView(): View? = savedView
    override fun setStoredView(view: View?) {
        savedView = view
    }

    override fun onDestroyView() {
        super.onDestroyView()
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
            getString(R.string.essmanagerw21099historyfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun isESSManager() = true

    override fun isESSSupervisor() = false
}
