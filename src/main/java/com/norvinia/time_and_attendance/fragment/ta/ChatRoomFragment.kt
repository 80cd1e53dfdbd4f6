/*
 * Sets up the shared web-content page for chat messages. Its URL is built from the stored server
 * URL, the chat path and the employee id. Its loaded state is in UserSession.chatRoomLoaded and
 * its reusable view is in a companion field. View creation is logged to analytics before the
 * parent builds or returns the view.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.session.UserSession

class ChatRoomFragment : BaseChatRoomFragment() {

    companion object {
        /**
         * One per class, not per instance, so the view survives fragment recreation.
         */
        var storedView: View? = null
    }

    /**
     * For server URL S and employee id 7, getURLWithParameters receives
     * S/mobile/chat?company_employee_id=7.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(
            ResourceCloser.getStringPreference(
                MyApplication.Companion,
                R.string.SERVER_URL,
                PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0),
                "server_url"
            ) + "/mobile/chat?company_employee_id=" + GhModelEmployee.companyEmployeeId
        )
    }

    override fun getContainerName(): String {
        return "MobileGhChatMenu"
    }

    override fun getFragmentPageId(): Int {
        return R.id.chatroom
    }

    override fun getFragmentTitleId(): Int {
        // The title uses the messages string, while the page id is chatroom.
        return R.string.messages
    }

    override fun getStoredView(): View? {
        return storedView
    }

    override fun isModuleLoaded(): Boolean
        = UserSession.chatRoomLoaded

    /**
     * Paired with isModuleLoaded through the same UserSession flag.
     */
    override fun resetLoadedFlag(loaded: Boolean) {
        UserSession.chatRoomLoaded = loaded
    }

    override fun setStoredView(storedView: View?) {
        Companion.storedView = storedView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The URL is generated here for the log line even if the parent reuses the stored view.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + " " + generatePageUrl(),
            getString(R.string.chatroomfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
