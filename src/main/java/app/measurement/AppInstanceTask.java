/*
 * Queues a remote query on the measurement service connection. run obtains the connection through
 * the service's c field and calls checkInitialized, then ensureServiceReady. Only after those
 * checks does it build an AppInfo with buildAppInfo(false) and enqueue a RemoteQueryTask carrying
 * appId, origin, enabled and the o1_2 callback.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppInstanceTask implements Runnable {
    public final o1_2 callback;
    public final String appId;
    public final String origin;
    public final boolean enabled;
    public final AppMeasurementDynamiteService service;

    public AppInstanceTask(AppMeasurementDynamiteService appMeasurementDynamiteService, o1_2 callback, String str, String str2, boolean z) {
        this.callback = callback;
        this.appId = str;
        this.origin = str2;
        this.enabled = z;
        this.service = appMeasurementDynamiteService;
    }

    @Override
    public final void run() {
        AppMeasurementDynamiteService appMeasurementDynamiteService = this.service;
        MeasurementServiceConnection measurementServiceConnection = appMeasurementDynamiteService.c.getConnection();
        measurementServiceConnection.checkInitialized();
        measurementServiceConnection.ensureServiceReady();
        // The RemoteQueryTask's arguments, buildAppInfo included, are evaluated after both checks
        // and before enqueue receives the task.
        measurementServiceConnection.enqueue(new RemoteQueryTask(measurementServiceConnection, this.appId, this.origin, measurementServiceConnection.buildAppInfo(false), this.enabled, this.callback));
    }
}
