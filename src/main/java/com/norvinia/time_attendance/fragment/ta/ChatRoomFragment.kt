/*
 * Configures the chat web screen: title, container name and page URL. It keeps its loaded flag in
 * AppConfig.chatRoomLoaded and its reusable view in a companion field shared by all instances.
 */
package com.norvinia.time_attendance.fragment.ta

import util.AppUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import config.AppConfig

class ChatRoomFragment : BaseChatRoomFragment() {

    override fun getFragmentTitleId(): Int {
        return R.string.messages
    }

    /**
     * The flag is global, so a new ChatRoomFragment instance sees the state left by an earlier
     * one.
     */
    override fun isModuleLoaded(): Boolean = AppConfig.chatRoomLoaded

    override fun getStoredView(): View? = storedView

    override fun getContainerName(): String {
        return "MobileGhChatMenu"
    }

    /**
     * setStoredView writes the companion field, so the view outlives this fragment instance.
     */
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun resetLoadedFlag(loaded: Boolean) {
        AppConfig.chatRoomLoaded = loaded
    }

    /**
     * Reads server_url from the "LoginInfo" preferences, falling back to R.string.SERVER_URL. For
     * example, server S and employee id 7 give "S/mobile/chat?company_employee_id=7", which
     * getURLWithParameters then receives.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(MyApplication.gzInstance.getSharedPreferences("LoginInfo", 0)
            .getString("server_url", MyApplication.gzInstance.getString(R.string.SERVER_URL))
                + "/mobile/chat?company_employee_id="
                + GhModelEmployee.companyEmployeeId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?
                              , savedInstanceState: Bundle?): View? {
        // This logs the computed URL on every onCreateView, before super runs, so the preferences
        // are read even when a stored view ends up being returned.
        AppUtils.logEvent(getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview)
                + " "+ generatePageUrl(),getString(R.string.chatroomfragment),0)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * This slot belongs to the chat module alone, so other modules' views never replace it.
     */
    companion object {
        var storedView: View? = null
    }
}
