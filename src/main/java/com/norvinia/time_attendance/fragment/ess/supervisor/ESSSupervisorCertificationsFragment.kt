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

class ESSSupervisorCertificationsFragment : BaseESSFragment() {

    /**
     * Static slot: every instance reads and writes the same stored view.
     */
    companion object {
        // Store static reference to the fragment's view
        var savedView: View? = null
    }

    override fun getContainerName() = "supervisorcertifications"

    override fun getFragmentTitleId() = R.string.certifications

    override fun getViewId() = R.id.ess_supervisor_certifications

    override fun generatePageUrl(): String {
        val prefs = MyApplication.z0.a().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        // Falls back to the bundled ESS_URL only when LoginInfo holds no "ess_url".
        val baseUrl = prefs.getString("ess_url", MyApplication.z0.a().getString(R.string.ESS_URL))
        return getURLWithParameters("$baseUrl/employee-management/hr/manager/certifications")
    }

    override fun isModuleLoaded() = c_2.certificationsLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        c_2.certificationsLoaded = loaded
    }


    override fun getStoredView(): View? = savedView
    override fun setStoredView(view: View?) {
        savedView = view
    }

    override fun onDestroyView() {
        // Only delegates; savedView is not cleared here, so the stored view remains after this
        // fragment's view is destroyed.
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The log message embeds the full page URL, read from prefs at this point.
        f_2.f(
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esssupervisorcertificationsfragment), 0
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun isESSManager() = false

    override fun isESSSupervisor() = true
}
