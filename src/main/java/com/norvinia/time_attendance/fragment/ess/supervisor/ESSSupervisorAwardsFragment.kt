package com.norvinia.time_attendance.fragment.ess.supervisor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R

import h2.c_2

import u2.f_2

class ESSSupervisorAwardsFragment : BaseESSFragment() {

    /**
     * One view shared across all instances of this fragment class, kept beyond any single
     * instance's lifetime.
     */
    companion object {
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "supervisorawards"

    override fun getFragmentTitleId() = R.string.awards

    override fun getViewId() = R.id.ess_supervisor_awards

    override fun generatePageUrl(): String {
        val prefs = MyApplication.z0.a().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        // The saved "ess_url" overrides the bundled ESS_URL resource, which is used only when the
        // key is missing.
        val baseUrl = prefs.getString("ess_url", MyApplication.z0.a().getString(R.string.ESS_URL))
        return getURLWithParameters("$baseUrl/employee-management/hr/manager/awards")
    }

    /**
     * The flag is held outside the fragment, so a recreated fragment still sees the module as
     * loaded.
     */
    override fun isModuleLoaded() = c_2.awardsLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        c_2.awardsLoaded = loaded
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
        f_2.f(
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esssupervisorawardsfragment), 0
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Supervisor page: exactly one of the two role flags is true.
     */
    override fun isESSManager() = false

    override fun isESSSupervisor() = true
}
