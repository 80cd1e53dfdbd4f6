/*
 * Declares the calls a client makes on the measurement service across processes through an
 * IInterface binder. Most calls take an AppInfo for the calling app, and results come back as
 * lists, parcels, strings or byte arrays.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

/**
 * Interface of the measurement service that runs in another process.
 *
 */
public interface MeasurementServiceInterface extends IInterface {
    List<UserPropertyParcel> getUserProperties(String packageName, String namespace, boolean includeDisabled,
            AppInfo appInfo);

    List<ConditionalProperty> getConditionalUserProperties(String namespace, String propertyName, AppInfo appInfo);

    EventResult fetchAppInfo(AppInfo appInfo);

    /**
     * This call takes no AppInfo, and neither do getUserPropertiesForOrigin and recordEvent, so
     * the string arguments are their only inputs.
     */
    List<ConditionalProperty> queryConditionalProperties(String event, String numId, String timeParams);

    void endSession(AppInfo appInfo);

    String getAppInstanceId(AppInfo appInfo);

    List<UserPropertyParcel> getUserPropertiesForOrigin(String packageName, String origin, String prefix,
            boolean includeDisabled);

    void performCleanup(AppInfo appInfo);

    void recordEvent(long timestamp, String eventName, String origin, String appId);

    void setDefaultEventParameters(Bundle bundle, AppInfo appInfo);

    byte[] getByteArray(EventParcel eventParcel, String packageName);

    void disconnect(AppInfo appInfo);

    void setConsent(Bundle bundle, AppInfo appInfo);

    void startCollection(AppInfo appInfo);

    void setUserProperty(UserPropertyParcel userPropertyParcel, AppInfo appInfo);

    void addEventListener(EventParcel eventParcel, AppInfo appInfo);

    void removeEventListener(ConditionalProperty eventParcel, AppInfo appInfo);

    /**
     * Returns a raw List, so callers must cast each element themselves.
     */
    List performAction(Bundle bundle, AppInfo appInfo);

    void onBindStarted(AppInfo appInfo);

    void resetData(AppInfo appInfo);

    void registerApp(AppInfo appInfo);
}
