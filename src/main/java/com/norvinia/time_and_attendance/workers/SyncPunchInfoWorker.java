/*
 * A WorkManager job that calls PunchManager.syncPunchData and then reports success.
 */
package com.norvinia.time_and_attendance.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.punch.PunchManager;

/** Uploads the punches not yet synced (GhSyncManager.sync enqueues it). */
public final class SyncPunchInfoWorker extends Worker {
    public SyncPunchInfoWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Success is returned as soon as this call returns, so WorkManager does not retry unless
        // the call throws.
        PunchManager.INSTANCE.syncPunchData();
        return Result.success();
    }
}
