/*
 * Supervisor page for pending transactions, giving BaseESSFragment this page's id, container name,
 * title, URL and role flags. onCreateView records an analytics event containing the page URL, then
 * returns whatever view the base class creates. Both the saved view and the loaded flag live in
 * the companion object and are therefore common to every instance.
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

class ESSSupervisorPendingTransactionsFragment : BaseESSFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val categoryUI = getString(R.string.category_ui)
        // The resource strings are joined without a separator, then "  + " and the URL. Each view
        // creation calls generatePageUrl and so re-reads the stored base URL.
        val message = StringBuilder().append(categoryUI)
            .append(getString(R.string.oncreateview))
            .append("  + ").append(generatePageUrl()).toString()
        val tag = getString(R.string.esssupervisorpendingtransactionsfragment)
        AppUtils.logAnalyticsEvent(0L,categoryUI, message, tag)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    companion object {
        var moduleLoaded = false
        /**
         * Class-level storage, so a later instance of this page receives the view an earlier one
         * saved until setStoredView is called again.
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
        return R.id.ess_supervisor_pending_transactions
    }

    public override fun getContainerName(): String {
        return "supervisorpendingTransactions"
    }

    override fun isESSManager(): Boolean {
        return false
    }

    override fun isESSSupervisor(): Boolean {
        // This page answers true for supervisor and false for manager. Any base-class decision
        // that depends on role takes this branch.
        return true
    }

    override fun generatePageUrl(): String {
        val essBaseUrl = MyApplication.instance.getSharedPreferences("LoginInfo",
            Context.MODE_PRIVATE).getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
        return getURLWithParameters( essBaseUrl + "/employee-management/pending-transaction")
    }

    override fun getFragmentTitleId(): Int {
        return R.string.ess_pending_transactions
    }

    override fun resetLoadedFlag(value: Boolean) {
        // The flag lives in the companion flag, not in the instance. Setting it here changes what
        // isModuleLoaded returns for every instance.
        moduleLoaded = value
    }

    override fun isModuleLoaded(): Boolean {
        return moduleLoaded
    }

}
