/*
 * Fetches conditional user properties for an origin and name from the remote measurement service.
 * It delivers them to the o1_2 callback as a list of Bundles through versionInfo().deliver. The
 * list starts empty and is replaced only after a successful remote call, so failures still reach
 * the callback, with an empty list.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.o1_2;

import java.util.ArrayList;

public final class ConditionalPropertiesTask implements Runnable {
    public final String origin;
    public final String name;
    public final AppInfo appInfo;
    public final o1_2 callback;
    public final MeasurementServiceConnection service;

    public ConditionalPropertiesTask(MeasurementServiceConnection measurementServiceConnection, String str, String str2, AppInfo appInfo, o1_2 callback) {
        this.origin = str;
        this.name = str2;
        this.appInfo = appInfo;
        this.callback = callback;
        this.service = measurementServiceConnection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppInfo appInfo = this.appInfo;
        String str = this.name;
        String str2 = this.origin;
        o1_2 callback = this.callback;
        MeasurementServiceConnection measurementServiceConnection = this.service;
        ArrayList<Bundle> arrayList = new ArrayList<>();
        try {
            MeasurementServiceInterface measurementServiceInterface = measurementServiceConnection.service;
            if (measurementServiceInterface == null) {
                // This return still passes through finally, so the callback gets the empty list
                // even when no service is bound.
                measurementServiceConnection.logger().warnLog.log("Failed to get conditional properties; not connected to service", str2, str);
                return;
            }
            // The remote result is turned into Bundles by MeasurementUtils.toBundleList, and
            // notifyUsed runs only when the remote call returned normally.
            arrayList = MeasurementUtils.toBundleList(measurementServiceInterface.getConditionalUserProperties(str2, str, appInfo));
            measurementServiceConnection.notifyUsed();
        } catch (RemoteException e) {
            // On a RemoteException the list stays empty, and finally still delivers it.
            measurementServiceConnection.logger().warnLog.log("Failed to get conditional properties; remote exception", str2, str, e);
        } finally {
            measurementServiceConnection.versionInfo().deliver(callback, arrayList);
        }
    }
}
