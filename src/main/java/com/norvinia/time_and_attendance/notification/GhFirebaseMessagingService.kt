/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is sent to the backend and saved
 * in the "LoginInfo" preferences, but only when the user is logged in. An incoming message with a
 * notification block is passed to the app's notification manager as its data map, title and body.
 * Every received message is logged as an analytics event, whether or not it has a notification
 * block. The companion's two handlers only log whether token registration succeeded or failed.
 */
package com.norvinia.time_and_attendance.notification

import android.content.Context
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.RestResponse
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.heartland.mobiletime.R
import io.reactivex.rxjava3.schedulers.Schedulers
import app.support.AppUtils

class GhFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        val sharedPreferenceLogin = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        if (sharedPreferenceLogin.getBoolean("is_login", false)) {
            // Registration runs on the IO scheduler with no observeOn, so the result handlers run
            // on a background thread.
            MyApplication.instance.ghDataService.registerNotificationToken(token)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ::handleTokenRegistered,
                    ::handleTokenRegistrationError)

            // The token is saved right after subscribing rather than in the success handler, so it
            // is stored even when registration fails; commit() writes synchronously.
            val sp = MyApplication.instance.applicationContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("fcm_instance_id", token)
            editor.commit()
        }
    }

    /**
     * Data-only messages post nothing here. A missing title or body becomes an empty string, so
     * the notification is still shown with blank text.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a notification payload.
        remoteMessage.getNotification()?.let { notification ->
            remoteMessage.getData()?.let {
                MyApplication.instance.ghNotificationManager.sendNotification(
                remoteMessage.getData()!!,
                notification.getTitle() ?: "",
                notification.getBody() ?: "")
            }
        }

        // The RemoteMessage is turned into text with its toString and added to the event action.
        AppUtils.logAnalyticsEvent(
            0L,
            category = MyApplication.instance.getString(R.string.category_notification),
            action = MyApplication.instance.getString(R.string.onmessagereceived) + " $remoteMessage",
            label = MyApplication.instance.getString(R.string.ghfirebasemessagingservice))
    }

    companion object {
        /**
         * Receives the backend response on success, but the response itself is ignored.
         */
        private fun handleTokenRegistered(response: RestResponse) {
            AppUtils.logAnalyticsEvent(
                0L,
                category = MyApplication.instance.getString(R.string.category_ui),
                action = MyApplication.instance.getString(R.string.onnewtokenregistered),
                label = MyApplication.instance.getString(R.string.ghfirebasemessagingservice))
        }

        private fun handleTokenRegistrationError(e: Throwable) {
            AppUtils.logAnalyticsEvent(
                0L,
                category = MyApplication.instance.getString(R.string.category_ui),
                action = MyApplication.instance.getString(R.string.onnewtokennotregistered),
                label = MyApplication.instance.getString(R.string.ghfirebasemessagingservice))
        }
    }
}
