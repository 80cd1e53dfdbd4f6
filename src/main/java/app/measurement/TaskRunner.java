/*
 * Runs one of three background jobs, chosen by a tag that each constructor fixes. Tag 0 queues
 * property cache entries whose counters are below their ttl and then flushes them. Tag 1 stores a
 * DMA consent setting when its precedence wins and then notifies the measurement service. Tag 2
 * reports an AppInfo to the connected service through onBindStarted. The payload and target fields
 * carry each job's inputs, and their roles differ by tag.
 */
package app.measurement;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.RemoteException;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;

public final class TaskRunner implements Runnable {
    // selects which of the three tasks run() performs
    public final int tag;
    /**
     * Holds a List of PropertyCacheEntry for tag 0, a ConsentSettings for tag 1 and a
     * MeasurementServiceConnection for tag 2.
     */
    public Object payload;
    /**
     * Holds an EventHelper for tags 0 and 1 but an AppInfo for tag 2, because the third
     * constructor reverses the roles of the two fields.
     */
    public Object target;

    /**
     * Leaves target and payload null, so a caller must assign an EventHelper and a List before
     * run, or the casts and calls in case 0 fail.
     */
    public TaskRunner() {
        this.tag = 0;
    }

    public TaskRunner(EventHelper eventHelper, ConsentSettings consentSettings) {
        this.tag = 1;
        this.payload = consentSettings;
        this.target = eventHelper;
    }

    public TaskRunner(MeasurementServiceConnection measurementServiceConnection, AppInfo appInfo) {
        this.tag = 2;
        this.target = appInfo;
        this.payload = measurementServiceConnection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.tag) {
            case 0:
                EventHelper helper = (EventHelper) this.target;
                List list = (List) this.payload;
                helper.checkInitialized();
                // Below API 30 the entries are neither queued nor flushed.
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray<Long> counters = helper.getLocalPrefs().getCounters();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        PropertyCacheEntry entry = (PropertyCacheEntry) it.next();
                        // An entry is queued when no counter exists for its key or the stored
                        // counter is below its ttl. For example, a counter of 4 with a ttl of 10
                        // is queued, while a counter of 10 or 12 is skipped.
                        if (!counters.contains(entry.key) || counters.get(entry.key).longValue() < entry.ttl) {
                            helper.pending().add(entry);
                        }
                    }
                    helper.flush();
                    return;
                }
                return;
            case 1:
                EventHelper consentHelper = (EventHelper) this.target;
                AppMeasurementContext appMeasurementContext = (AppMeasurementContext) consentHelper.context;
                LocalPrefs localPrefs = consentHelper.getLocalPrefs();
                ConsentSettings proposed = (ConsentSettings) this.payload;
                localPrefs.checkInitialized();
                localPrefs.checkInitialized();
                // The stored settings come from the dma_consent_settings preference, with null
                // passed to ConsentSettings.parse when it is absent.
                ConsentSettings stored = ConsentSettings.parse(localPrefs.getPrefs().getString("dma_consent_settings", null));
                int proposedPrecedence = proposed.precedence;
                // Only when shouldApply lets the proposed precedence win over the stored one is
                // the proposed JSON persisted and the service contacted. Otherwise the stored
                // value stays and the rejected precedence is logged at debug level.
                if (ConsentPrecedence.shouldApply(proposedPrecedence, stored.precedence)) {
                    SharedPreferences.Editor edit = localPrefs.getPrefs().edit();
                    edit.putString("dma_consent_settings", proposed.json);
                    edit.apply();
                    consentHelper.logger().infoLog.log(proposed, "Setting DMA consent(FE)");
                    MeasurementServiceConnection measurementServiceConnection = appMeasurementContext.getConnection();
                    measurementServiceConnection.checkInitialized();
                    measurementServiceConnection.ensureServiceReady();
                    // A supported connection whose reported version is below 241200 is disabled
                    // through setEnabled(false) instead of receiving a ServiceRequest.
                    if (measurementServiceConnection.isSupported() && measurementServiceConnection.versionInfo().getVersion() < 241200) {
                        appMeasurementContext.getConnection().setEnabled(false);
                        return;
                    }
                    MeasurementServiceConnection measurementServiceConnection2 = appMeasurementContext.getConnection();
                    measurementServiceConnection2.checkInitialized();
                    measurementServiceConnection2.ensureServiceReady();
                    // Otherwise a ServiceRequest bound to a freshly fetched connection is enqueued
                    // after that connection's initialization and readiness checks.
                    ServiceRequest request = new ServiceRequest();
                    request.connection = measurementServiceConnection2;
                    measurementServiceConnection2.enqueue(request);
                    return;
                }
                consentHelper.logger().debugLog.log(proposedPrecedence, "Lower precedence consent source ignored, proposed source");
                return;
            default:
                AppInfo appInfo = (AppInfo) this.target;
                MeasurementServiceConnection measurementServiceConnection3 = (MeasurementServiceConnection) this.payload;
                MeasurementServiceInterface measurementServiceInterface = measurementServiceConnection3.service;
                // With no bound service the report is logged and dropped, and notifyUsed runs only
                // after onBindStarted returns without a RemoteException.
                if (measurementServiceInterface == null) {
                    measurementServiceConnection3.logger().warnLog.log("Failed to send measurementEnabled to service");
                    return;
                }
                try {
                    measurementServiceInterface.onBindStarted(appInfo);
                    measurementServiceConnection3.notifyUsed();
                    return;
                } catch (RemoteException e) {
                    measurementServiceConnection3.logger().warnLog.log(e, "Failed to send measurementEnabled to the service");
                    return;
                }
        }
    }
}
