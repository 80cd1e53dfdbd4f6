/*
 * A WorkManager job that waits for PunchLocationManager.fetchPunchLocations to complete. It
 * reports success if that finishes and failure if it ends with an error.
 */
package com.norvinia.time_and_attendance.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norvinia.time_and_attendance.location.PunchLocationManager;

/** Uploads the stored locations not yet sent (GhSyncManager.sync enqueues it). */
public final class SyncPunchLocationWorker extends Worker {
    public SyncPunchLocationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // blockingAwait blocks the worker's background thread until the Completable finishes.
            // An error from it is rethrown as a RuntimeException, caught below, and turned into a
            // failure, which WorkManager does not retry.
            PunchLocationManager.INSTANCE.fetchPunchLocations().blockingAwait();
            return Result.success();
        } catch (RuntimeException e) {
            return Result.failure();
        }
    }
}
