package com.norvinia.time_attendance.fragment.ess.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_attendance.fragment.ess.BaseESSFragment
import com.heartland.mobiletime.R

import h2.ModuleFlags

import u2.AppLogger

/**
 * Manager portal — Pending Transactions
 * (URL: /employee-management/pending-transaction).
 */
class ESSManagerPendingTransactionsFragment : BaseESSFragment() {

    override fun isESSManager(): Boolean = true
    override fun isESSSupervisor(): Boolean = false

    override fun getFragmentId(): Int = R.id.ess_manager_pending_transactions

    override fun getContainerName(): String
        = "managerpendingTransactions"

    override fun getFragmentTitleId(): Int
        = R.string.ess_pending_transactions

    override fun getStoredView(): View? = storedView
    override fun setStoredView(view: View?) { storedView = view }

    override fun isModuleLoaded(): Boolean
        = ModuleFlags.pendingTransactions

    override fun resetLoadedFlag(loaded: Boolean) {
        // pendingTransactions lives in app-wide ModuleFlags, not in this instance.
        ModuleFlags.pendingTransactions = loaded
    }

    override fun generatePageUrl(): String {
        val app = MyApplication.Companion
        // A saved "ess_url" under LoginInfo is used first. The bundled ESS_URL is used only when
        // that key is missing.
        val rootUrl = app.context.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                app.context.getString(R.string.ESS_URL)
            )
        // This path has no /hr/manager segment. It is appended directly, so a trailing "/" on the
        // root would double the slash.
        val fullUrl = rootUrl + "/employee-management/pending-transaction"
        return getURLWithParameters(fullUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger.log(
            getString(R.string.category_ui),
            "${getString(R.string.oncreateview)}  + ${generatePageUrl()}",
            getString(R.string.essmanagerpendingtransactionsfragment),
            0L
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared across all instances through the companion, so the cached view outlives any
         * single fragment instance.
         */
        var storedView: View? = null
    }
}
