/*
 * A WorkManager job that reads a notification's type, title, message and icon resource id from its
 * input data. It posts them through GhNotificationManager and then reports success.
 */
package com.norvinia.time_and_attendance.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norvinia.time_and_attendance.notification.GhNotificationManager;
import com.norvinia.time_and_attendance.notification.GhNotificationType;

/**
 * Shows the reminder that GhSyncManager.scheduleNotificationWorker put in its input data (keys
 * type = GhNotificationType ordinal, title, message, iconResId).
 */
public final class ScheduledNotificationWorker extends Worker {
    public ScheduledNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // A missing "type" key gives ordinal 0, the first GhNotificationType constant. An ordinal
        // outside the enum's range throws ArrayIndexOutOfBoundsException, so the work fails.
        GhNotificationType type = GhNotificationType.values()[data.getInt("type", 0)];
        String title = data.getString("title");
        String message = data.getString("message");
        // A missing title or message is sent as an empty string, and a missing icon id is sent as
        // 0.
        GhNotificationManager.INSTANCE.sendNotification(type, title == null ? "" : title,
                message == null ? "" : message, data.getInt("iconResId", 0));
        return Result.success();
    }
}
