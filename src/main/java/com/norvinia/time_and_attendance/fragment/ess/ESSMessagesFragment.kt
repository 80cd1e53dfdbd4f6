/*
 * Backs the ESS messages page: the URL is the stored ESS base plus /messages, and the loaded flag
 * and view live outside the instance in EssModuleState and a companion slot. Unlike the sibling
 * pages, it overrides onWebContentURLChanged so that URL changes inside the web content can be
 * routed to onOpenExternalLink.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

class ESSMessagesFragment : BaseESSFragment() {

    override fun isESSSupervisor(): Boolean = false
    override fun isESSManager(): Boolean = false
    override fun isModuleLoaded() = EssModuleState.messagesLoaded
    override fun resetLoadedFlag(value: Boolean) {
        EssModuleState.messagesLoaded = value
    }

    /**
     * When AppUtils.isEssLogin() is false the change is dropped and nothing else runs here.
     */
    override fun onWebContentURLChanged(url: String) {
        // Hand the changed URL off as an external link when enabled
        if (AppUtils.isEssLogin()) {
            onOpenExternalLink(url)
        }
    }


    override fun generatePageUrl(): String {
        // Falls back to the ESS_URL resource when "ess_url" is missing from the "LoginInfo"
        // preferences.
        val baseUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
            .getString(
                "ess_url",
                MyApplication.instance.getString(R.string.ESS_URL)
            )


        return getURLWithParameters(baseUrl + "/messages")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The label is a literal class name rather than a string resource, and it embeds the URL
        // built just above.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            "ESSMessagesFragment"
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentPageId(): Int = R.id.ess_messages
    override fun getFragmentTitleId(): Int = R.string.ess_messages
    override fun getContainerName(): String = "messages"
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
