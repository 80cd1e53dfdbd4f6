/*
 * Applies consent settings that a caller places in the public timestamp, service and settings
 * fields before run. The bundle goes to storeConsent only when no google app id is configured;
 * otherwise run writes just a verbose log line.
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

public final class ConsentUpdateTask implements Runnable {
    public long timestamp;
    public EventHelper service;
    public Bundle settings;

    @Override
    public final void run() {
        EventHelper eventHelper = this.service;
        Bundle bundle = this.settings;
        long timestamp = this.timestamp;
        if (TextUtils.isEmpty(((AppMeasurementContext) eventHelper.context).config().googleAppId())) {
            eventHelper.storeConsent(bundle, 0, timestamp);
            return;
        }
        eventHelper.logger().verboseLog.log("Using developer consent only; google app id found");
    }
}
