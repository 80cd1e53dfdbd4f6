/*
 * A WorkManager job that runs GhSyncManager.syncEmployeeStatus with false as its argument and then
 * reports success.
 */
package com.norvinia.time_and_attendance.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norvinia.time_and_attendance.network.GhSyncManager;

/** Refreshes the employee's access and data (GhSyncManager.sync enqueues it). */
public final class SyncEmployeeInfoWorker extends Worker {
    public SyncEmployeeInfoWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Once the call returns, the result is success whatever the sync achieved, so WorkManager
        // schedules no retry on that path. Only an exception thrown from it fails the work.
        GhSyncManager.INSTANCE.syncEmployeeStatus(false);
        return Result.success();
    }
}
