/*
 * Fills in BaseESSFragment's hooks for the manager-portal Pending Transactions page: page id,
 * container name, title, URL, and the cached view and loaded state. The URL starts from the
 * "ess_url" preference in "LoginInfo", or the ESS_URL resource if that preference is missing, and
 * ends with this page's path before it goes through getURLWithParameters. Because the flag and the
 * view are companion fields, one copy serves every instance of this class. On view creation it
 * logs an analytics event, then defers to the base class.
 */
package com.norvinia.time_and_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R
import app.support.AppUtils



/**
 * Manager portal — Pending Transactions
 * (URL: /employee-management/pending-transaction).
 */
class ESSManagerPendingTransactionsFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentPageId(): Int = R.id.ess_manager_pending_transactions

    override fun getContainerName(): String
        = "managerpendingTransactions"

    override fun getFragmentTitleId(): Int
        = R.string.ess_pending_transactions

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = moduleLoaded

    override fun resetLoadedFlag(loaded: Boolean) {
        // pendingTransactions lives in the companion flag, not in this instance.
        moduleLoaded = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        val rootUrl = app.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.instance.getString(R.string.ESS_URL)
            )
        // Unlike the HR pages in this package, this path sits directly under /employee-management,
        // with no /hr/manager segment.
        val fullUrl = rootUrl + "/employee-management/pending-transaction"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagerpendingtransactionsfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Both fields belong to this class alone, so the other manager pages do not share them.
         * They keep their values across fragment instances until the process ends.
         */
        var moduleLoaded = false
        var storedView: View? = null
    }
}
