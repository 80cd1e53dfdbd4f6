/*
 * Serves the ESS pending transactions list page through BaseESSFragment. It differs from its
 * siblings only in its two-segment path, ids, title and container key, and in keeping its flag in
 * EssModuleState.pendingTransactionsLoaded and its view in its own companion slot.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

class ESSPendingTransactionsFragment : BaseESSFragment() {

    override fun isESSSupervisor(): Boolean = false
    override fun isESSManager(): Boolean = false
    override fun isModuleLoaded() = EssModuleState.pendingTransactionsLoaded
    override fun resetLoadedFlag(value: Boolean) {
        EssModuleState.pendingTransactionsLoaded = value
    }

    /**
     * The path is /pending-transaction/list, so base B gives B/pending-transaction/list before
     * getURLWithParameters. A missing "ess_url" falls back to the ESS_URL resource.
     */
    override fun generatePageUrl(): String {
        val baseUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                MyApplication.instance.getString(R.string.ESS_URL)
            )

        return getURLWithParameters(baseUrl + "/pending-transaction/list")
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
            getString(R.string.esspendingtransactionsfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentPageId(): Int = R.id.ess_pending_transactions
    override fun getFragmentTitleId(): Int = R.string.ess_pending_transactions
    /**
     * The container key is camel-case here, unlike the all-lowercase keys of the other ESS
     * fragments.
     */
    override fun getContainerName(): String = "pendingTransactions"
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getStoredView(): View? = storedView

    override fun onDestroyView() {
        super.onDestroyView()
    }





        companion object {
            /**
             * Not reset by onDestroyView, which only calls super, so it holds the last stored
             * view.
             */
            private var storedView: View? = null
        }
    }
