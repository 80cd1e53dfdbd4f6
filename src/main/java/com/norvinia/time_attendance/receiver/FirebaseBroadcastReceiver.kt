/*
 * A broadcast receiver that posts a ChatRoomMessageEvent on the application's bus when the intent
 * extras carry a click_action of chat_room_message; any other intent does nothing.
 */
package com.norvinia.time_attendance.receiver

import android.content.Context
import android.content.Intent
import broadcast.BaseBroadcastReceiver
import com.norvinia.time_and_attendance.application.MyApplication
import event.ChatRoomMessageEvent

class FirebaseBroadcastReceiver : BaseBroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("click_action")) {
            val clickAction: String = bundle.get("click_action") as String
            // compareTo returning 0 means an exact, case-sensitive match.
            if (clickAction.compareTo("chat_room_message") == 0) {
                MyApplication.getInstance().bus.post(ChatRoomMessageEvent())
            }
        }
    }
}
