/*
 * Builds and posts the app's local notifications: alerts from push messages or from app code, and
 * an ongoing notification that shows the elapsed tracked time. init() must run first. It registers
 * two channels: a non-vibrating one used only for chat messages while the app is in the
 * foreground, and a vibrating one for everything else. It also creates the shared launch intent
 * that buildNotification fills with each alert's data. Each alert takes its id from the current
 * time and uses it as both PendingIntent request code and notification id. Chat ids are recorded
 * so cancelChatNotifications can remove just those. Scheduled alerts are handed to the sync
 * manager's worker.
 */
package com.norvinia.time_and_attendance.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.norvinia.time_and_attendance.activity.MainActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.google.gson.GsonBuilder
import com.heartland.mobiletime.R
import app.session.UserSession
import app.support.AppUtils
import timer.TimeTracker

object GhNotificationManager {
    private const val FOREGROUND_CHANNEL_ID = "Gh_Foreground_Channel_Id"
    private const val BACKGROUND_CHANNEL_ID = "Gh_Background_Channel_Id"
    /**
     * Both are null until init() creates them and registers them with the system.
     */
    var foregroundChannel: NotificationChannel? = null
    var backgroundChannel: NotificationChannel? = null
    /**
     * When true, the data-map sendNotification builds the notification but never posts it. The
     * typed overload and the tracking notification ignore this flag.
     */
    var silentNotification = false
    /**
     * Shared launch intent created in init(). Every buildNotification call overwrites its
     * "fcm_data" extra, so it always carries the data of the latest alert.
     */
    var intent: Intent? = null

    /**
     * These are mutable defaults, so replacing them changes the small icon and tint of every later
     * notification.
     */
    var notificationIconId = R.drawable.app_icon
    var notificationIconColorId = R.color.COLOR_MAIN


    /**
     * Both channels get the same name and description and differ only in vibration. Calling init
     * again with the same ids adds no new channels. It also empties the chat id list, so chats
     * posted before a re-init are no longer cancelled by cancelChatNotifications.
     */
    fun init() {
        val channelName = MyApplication.instance.getString(R.string.channel_name)
        val channelDescription = MyApplication.instance.getString(R.string.channel_description)

        foregroundChannel = NotificationChannel(
            FOREGROUND_CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        foregroundChannel!!.description = channelDescription
        foregroundChannel!!.enableVibration(false)
        foregroundChannel!!.setSound(null, null)
        foregroundChannel!!.setShowBadge(true)

        backgroundChannel = NotificationChannel(
            BACKGROUND_CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        backgroundChannel!!.description = channelDescription
        backgroundChannel!!.enableVibration(true)
        backgroundChannel!!.setSound(null, null)
        backgroundChannel!!.setShowBadge(true)

        val notificationManager =
            MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(foregroundChannel!!)
        notificationManager.createNotificationChannel(backgroundChannel!!)

        // Create intent used to launch MainActivity when notification is tapped
        intent = Intent(MyApplication.instance.applicationContext, MainActivity::class.java)
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK makes a
        // tap replace any existing task with a fresh MainActivity.
        intent!!.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        chatMessageNotificationList.clear()
    }

    /**
     * Returns an unbuilt builder so the caller chooses the notification id. The type is stored by
     * ordinal, so reordering GhNotificationType changes the value that readers of "fcm_data" get
     * for the same type.
     */
    private fun buildNotification(
        type: GhNotificationType,
        title: String,
        message: String,
        data: Map<String, String?>?,
        requestCode: Int,
        iconId: Int = notificationIconId
    ): NotificationCompat.Builder {
        // Package the FCM data in the launch intent
        val fcmData = Bundle()
        fcmData.putInt("notificationType", type.ordinal)
        // Null or empty maps add no "data" key. Because the whole Bundle is replaced below, no
        // earlier alert's data remains on the shared intent.
        if (!data.isNullOrEmpty()) {
            fcmData.putString("data", GsonBuilder().create().toJson(data))
        }

        intent?.putExtra("fcm_data", fcmData)

        var pendingIntent: PendingIntent
        // From Android 12 (S) on, an explicit mutability flag is required. FLAG_UPDATE_CURRENT
        // replaces the extras of any existing PendingIntent with the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                MyApplication.instance.applicationContext,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            pendingIntent = PendingIntent.getActivity(
                MyApplication.instance.applicationContext,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        var builder: NotificationCompat.Builder
        // Only chat messages that arrive while the app is in the foreground use the quiet channel.
        // Every other type uses the background channel, even when the app is in the foreground.
        if (UserSession.isInForeground && (type == GhNotificationType.CHAT_ROOM_MESSAGE)) {
            // App is in foreground at the time of notification
            builder = NotificationCompat.Builder(MyApplication.instance.applicationContext, FOREGROUND_CHANNEL_ID)
            with(builder) {
                setSmallIcon(iconId)
                setContentTitle(title)
                setContentText(message)
                setStyle(NotificationCompat.BigTextStyle().bigText(message))
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setColor(MyApplication.instance.resources.getColor(notificationIconColorId))
                setContentIntent(pendingIntent)
                setAutoCancel(true)
            }
        } else {
            // App is not visible at the time of notification
            builder = NotificationCompat.Builder(MyApplication.instance.applicationContext, BACKGROUND_CHANNEL_ID)
            with(builder) {
                setSmallIcon(iconId)
                setContentTitle(title)
                setContentText(message)
                setStyle(NotificationCompat.BigTextStyle().bigText(message))
                // On Android 8 and later the channel's sound setting takes precedence over this
                // builder sound.
                val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                setSound(soundUri)
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setColor(MyApplication.instance.resources.getColor(notificationIconColorId))
                setContentIntent(pendingIntent)
                setAutoCancel(true)
            }
        }

        return builder
    }

    /**
     * Builds the ongoing timer notification but does not post it. Index 0 of
     * TimeTracker.elapsedParts is shown as hours, and index 1, which must be an Int, as minutes
     * padded to two digits. For example, [2, 5] gives "<on_the_clock> 2h 05m", and an empty or
     * null list gives "0h 0m". It uses its own local intent with request code 0, so the shared
     * alert intent is left untouched.
     */
    fun getTrackingNotification(): Notification? {
        val intent = Intent(MyApplication.instance.applicationContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // Get timer text
        val remoteViews =
            RemoteViews(MyApplication.instance.packageName, R.layout.continuous_tracking_notification)
        val timerParts = TimeTracker.elapsedParts.orEmpty()
        var timerText = ""
        if (timerParts.isNotEmpty()) {
            val minuteValue =
                if ((timerParts[1] as Int) < 10) "0${timerParts[1]}" else (timerParts[1] as Int).toString()
            timerText = "${MyApplication.instance.getString(R.string.on_the_clock)} ${timerParts[0]}h $minuteValue" + "m"
        } else {
            timerText = "${MyApplication.instance.getString(R.string.on_the_clock)} 0h 0m"
        }
        remoteViews.setTextViewText(
            R.id.tracking_notification_time_text, timerText)

        // Use white text in night mode
        if ((MyApplication.instance.applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            // The night-mode check reads the configuration at build time, so after a theme switch
            // the colours change only when the notification is rebuilt.
            remoteViews.setTextColor(
                R.id.tracking_notification_time_text,
                MyApplication.instance.applicationContext.resources.getColor(R.color.white))
            remoteViews.setTextColor(
                R.id.tracking_notification_text,
                MyApplication.instance.applicationContext.resources.getColor(R.color.white))
        }

        // Launch activity to resume tracking view upon notification tap
        intent.putExtra("com.norvinia.time_and_attendance.started_from_notification", true)
        val resumeTrackingView: PendingIntent
        // Below S the flags are 0, so an existing PendingIntent with request code 0 keeps its old
        // extras instead of being updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resumeTrackingView = PendingIntent.getActivity(
                MyApplication.instance.applicationContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            resumeTrackingView = PendingIntent.getActivity(
                MyApplication.instance.applicationContext,
                0,
                intent,
                0
            )
        }

        // The channel is not passed to the constructor; setChannelId below supplies it from the
        // channel_id string resource.
        val builder = NotificationCompat.Builder(MyApplication.instance.applicationContext)
        with(builder) {
            // The notification is ongoing and not auto-cancelled, so tapping it leaves it in
            // place. setOnlyAlertOnce keeps the repeated updates from alerting again.
            setOngoing(true)

            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setContentIntent(resumeTrackingView)

            setAutoCancel(false)
            setOnlyAlertOnce(true)

            val iconId = GhNotificationManager.notificationIconId  //handle custom icon
            setSmallIcon(iconId)

            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setColor(MyApplication.instance.resources.getColor(notificationIconColorId))
            setCustomContentView(remoteViews)
            setCustomBigContentView(remoteViews)
            setChannelId(MyApplication.instance.getString(R.string.channel_id))
        }

        return builder.build()
    }

    /**
     * Posts under the fixed id R.string.tracking_notification_id, so each call replaces the
     * previous tracking notification instead of adding a new one. cancelTrackingNotification
     * removes it by the same id.
     */
    fun updateTrackingNotification() {
        val notificationManager =
                NotificationManagerCompat.from(MyApplication.instance.applicationContext)

        val notification = getTrackingNotification()
        notificationManager.notify(
            R.string.tracking_notification_id,
            notification!!)
    }

    fun cancelTrackingNotification() {
        val notificationManager =
                NotificationManagerCompat.from(MyApplication.instance.applicationContext)
        notificationManager.cancel(null, R.string.tracking_notification_id)
    }

    /**
     * Posts immediately with no data attached. It ignores silentNotification and records no chat
     * ids.
     */
    fun sendNotification(
        type: GhNotificationType,
        title: String,
        message: String,
        iconId: Int = notificationIconId
    ) {
        AppUtils.logAnalyticsEvent(
            0L,
            category = MyApplication.instance.getString(R.string.category_notification),
            action = "${MyApplication.instance.getString(R.string.sendnotification)} ${type.name} $title $message",
            label = MyApplication.instance.getString(R.string.ghnotificationmanager))

        // The millisecond clock truncated to Int serves as both request code and id. Alerts posted
        // in different milliseconds therefore don't replace each other, but two posted in the same
        // millisecond share one slot.
        val requestCode = System.currentTimeMillis().toInt()

        val notificationBuilder = buildNotification(type, title, message, emptyMap(), requestCode, iconId)

        val notificationManager =
            NotificationManagerCompat.from(MyApplication.instance.applicationContext)
        notificationManager.notify(requestCode, notificationBuilder.build())
    }

    /**
     * Entry point for FCM messages. The click_action value picks the type, and the whole map
     * travels with the tap intent.
     */
    fun sendNotification(data: Map<String, String>, title: String, message: String) {
        val type = AppUtils.getNotificationType(data["click_action"])
        AppUtils.logAnalyticsEvent(
            0L,
            category = MyApplication.instance.getString(R.string.category_notification),
            action = "${MyApplication.instance.getString(R.string.sendnotification)}  ${type.name} $title $message",
            label = MyApplication.instance.getString(R.string.ghnotificationmanager))

        val requestCode = System.currentTimeMillis().toInt()
        val notificationBuilder = buildNotification(type, title, message, data, requestCode)

        val notificationManager =
            NotificationManagerCompat.from(MyApplication.instance.applicationContext)
        // When silent, the builder is still created and the shared intent's extras are still
        // overwritten, but nothing is posted or recorded.
        if (!silentNotification) {
            if (type == GhNotificationType.CHAT_ROOM_MESSAGE) {
                chatMessageNotificationList.add(requestCode)
            }
            notificationManager.notify(requestCode, notificationBuilder.build())
        }
   }

    /**
     * Only logs the request and forwards the delay, type, texts and icon to the sync manager's
     * notification worker; nothing is posted here.
     */
    fun scheduleNotification(
        secondsDay: Long,
        type: GhNotificationType,
        title: String,
        message: String,
        iconId: Int = notificationIconId
    ) {
        AppUtils.logAnalyticsEvent(
            0L,
            category = MyApplication.instance.getString(R.string.category_notification),
            action = "${MyApplication.instance.getString(R.string.sendnotification)} $secondsDay ${type.name} $title $message",
            label = MyApplication.instance.getString(R.string.ghnotificationmanager))

        MyApplication.instance.ghSyncManager.scheduleNotificationWorker(
            secondsDay, type, title, message, iconId)
    }

    /**
     * Removes every notification from this app, including the tracking one, but leaves
     * chatMessageNotificationList unchanged.
     */
    fun cancelAllNotifications() {
        val notificationManager =
            NotificationManagerCompat.from(MyApplication.instance.applicationContext)
        notificationManager.cancelAll()
    }

    /**
     * Holds the ids of chat notifications posted by the data-map sendNotification until
     * cancelChatNotifications or init() clears them.
     */
    var chatMessageNotificationList = mutableListOf<Int>()
    /**
     * Cancels only the ids recorded here; cancelling one the user has already dismissed has no
     * effect.
     */
    fun cancelChatNotifications() {
        val notificationManager =
            NotificationManagerCompat.from(MyApplication.instance.applicationContext)
        chatMessageNotificationList.forEach {
            notificationManager.cancel(null, it)
        }
        chatMessageNotificationList.clear()
    }
}
