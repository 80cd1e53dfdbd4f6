/*
 * Fetches conditional user properties from the remote measurement service for a thread waiting on
 * a shared AtomicReference. run holds that reference's monitor while it calls
 * getConditionalUserProperties with name, origin and appInfo. It stores the remote list, or an
 * empty list when not connected or on a RemoteException. It then calls notify in finally, so the
 * waiter is woken on each outcome handled here.
 */
package app.measurement;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LegacyConditionalPropertiesTask implements Runnable {
    /**
     * Shared with the waiting caller, which must synchronize and wait on this same object; notify
     * wakes only one thread waiting on it.
     */
    public final AtomicReference result;
    public final String name;
    public final String origin;
    public final AppInfo appInfo;
    public final MeasurementServiceConnection service;

    public LegacyConditionalPropertiesTask(MeasurementServiceConnection measurementServiceConnection, AtomicReference atomicReference, String str, String str2, AppInfo appInfo) {
        this.result = atomicReference;
        this.name = str;
        this.origin = str2;
        this.appInfo = appInfo;
        this.service = measurementServiceConnection;
    }

    @Override
    public final void run() {
        synchronized (this.result) {
            try {
                MeasurementServiceConnection measurementServiceConnection = this.service;
                MeasurementServiceInterface measurementServiceInterface = measurementServiceConnection.service;
                if (measurementServiceInterface != null) {
                    if (TextUtils.isEmpty(null)) {
                        AppInfo appInfo = this.appInfo;
                        // The first constructor string is passed as the first query argument, the
                        // same order ConditionalPropertiesTask uses.
                        this.result.set(measurementServiceInterface.getConditionalUserProperties(this.name, this.origin, appInfo));
                    } else {
                        this.result.set(measurementServiceInterface.queryConditionalProperties(null, this.name, this.origin));
                    }
                    // notifyUsed runs only after the remote call has returned a result.
                    this.service.notifyUsed();
                    return;
                } else {
                    measurementServiceConnection.logger().warnLog.log("(legacy) Failed to get conditional properties; not connected to service", null, this.name, this.origin);
                    // A waiter reads an empty list here rather than null.
                    this.result.set(Collections.EMPTY_LIST);
                    return;
                }
            } catch (RemoteException e) {
                this.service.logger().warnLog.log("(legacy) Failed to get conditional properties; remote exception", null, this.name, e);
                this.result.set(Collections.EMPTY_LIST);
            } finally {
                this.result.notify();
            }
        }
    }
}
