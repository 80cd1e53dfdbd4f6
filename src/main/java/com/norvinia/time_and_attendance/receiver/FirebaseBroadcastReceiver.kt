/*
 * Reacts to a broadcast whose extras carry a "click_action" string: when that string is exactly
 * "chat_room_message", it posts a ChatMessageEvent with two empty strings to the application event
 * bus through postDelayed, keyed on EVENT_WEBVIEW_IS_READY.
 */
package com.norvinia.time_and_attendance.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvinia.time_and_attendance.application.MyApplication
import events.ChatMessageEvent
import events.EventType

class FirebaseBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // User clicked on notification.
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("click_action")) {
            // The cast throws ClassCastException if the extra is present but not a String, and a
            // null value fails the cast as well.
            val clickAction = bundle["click_action"] as String
            if (clickAction.compareTo("chat_room_message") == 0) {
                MyApplication.getInstance().ghEventBus.postDelayed(
                    EventType.EVENT_WEBVIEW_IS_READY,
                    ChatMessageEvent("", "")
                )
            }
        }
    }
}
