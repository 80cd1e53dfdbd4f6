/*
 * Supervisor page for training, answering BaseESSFragment's hooks with this page's id, title, URL
 * and supervisor role. onCreateView logs an analytics event that includes the page URL, then
 * returns the base class's view. The stored view and the loaded flag live in the companion object,
 * so they are common to all instances.
 */
package com.norvinia.time_and_attendance.fragment.ess.supervisor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils

class ESSSupervisorTrainingFragment : BaseESSFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val categoryUI = getString(R.string.category_ui)
        // The category and oncreateview strings are joined directly, then "  + " and the URL.
        // Calling generatePageUrl here repeats the preference read on each view creation.
        val message = StringBuilder().append(categoryUI)
            .append(getString(R.string.oncreateview))
            .append("  + ").append(generatePageUrl()).toString()
        val tag = getString(R.string.esssupervisortrainingfragment)
        AppUtils.logAnalyticsEvent(0L,categoryUI, message, tag)

        return super.onCreateView(inflater, container, savedInstanceState)

    }

    companion object {
        var moduleLoaded = false
        /**
         * Static storage, so a view one instance saves is handed to later instances until
         * setStoredView replaces it or sets it to null.
         */
        private var storedView: View? = null
    }

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getFragmentPageId(): Int {
        return R.id.ess_supervisor_training
    }

    public override fun getContainerName(): String {
        return "supervisortraining"
    }

    override fun isESSManager(): Boolean {
        return false
    }

    override fun isESSSupervisor(): Boolean {
        return true
    }

    override fun generatePageUrl(): String {
        val essBaseUrl = MyApplication.instance.getSharedPreferences("LoginInfo",
            Context.MODE_PRIVATE).getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        return getURLWithParameters( essBaseUrl + "/employee-management/hr/manager/trainings")
    }

    override fun getFragmentTitleId(): Int {
        return R.string.training
    }

    override fun resetLoadedFlag(value: Boolean) {
        // The same the companion flag field backs isModuleLoaded, so the loaded state is per page type,
        // not per instance.
        moduleLoaded = value
    }

    override fun isModuleLoaded(): Boolean {
        return moduleLoaded
    }

}
