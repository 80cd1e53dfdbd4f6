/*
 * Client-side stub that turns each MeasurementServiceInterface call into a Binder transaction on
 * the given IBinder. Each method writes its arguments into a Parcel in a fixed order and sends it
 * with its own numeric code. Calls that return nothing go through t0. Calls that return data go
 * through k, and their reply Parcel is read and then recycled. Argument order and codes must match
 * the service side, because Parcel fields are read back by position.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.u0_2;
import com.google.android.gms.internal.measurement.w0_2;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends u0_2
    implements MeasurementServiceInterface
{

    public MeasurementServiceProxy(IBinder ibinder)
    {
        super(ibinder, "com.google.android.gms.measurement.internal.IMeasurementService", 0);
    }

    @Override
    public final void logEvent(EventParcel eventparcel, AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, eventparcel);
        w0_2.c(parcel, appinfo);
        // Code 1 carries the event and then the AppInfo. setUserProperty (code 2) and
        // setConditionalProperty (code 12) use the same value-then-AppInfo layout.
        t0(parcel, 1);
    }

    @Override
    public final void setConditionalProperty(ConditionalProperty conditionalproperty, AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, conditionalproperty);
        w0_2.c(parcel, appinfo);
        t0(parcel, 12);
    }

    @Override
    public final byte[] logEventAndBundle(EventParcel eventparcel, String appId)
    {
        Parcel parcel = h();
        w0_2.c(parcel, eventparcel);
        parcel.writeString(appId);
        // Code 9 returns raw bytes. createByteArray copies them out, so the returned array stays
        // valid after the reply is recycled.
        Parcel reply = k(parcel, 9);
        byte bytes[] = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final EventResult getEventResult(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        Parcel reply = k(parcel, 21);
        // Code 21 replies with a single EventResult, rebuilt through its CREATOR.
        EventResult eventresult = w0_2.a(reply, EventResult.CREATOR);
        reply.recycle();
        return eventresult;
    }

    @Override
    public final List queryResults(Bundle bundle, AppInfo appinfo)
    {
        Parcel parcel = h();
        // For code 24 the AppInfo is written before the Bundle, the reverse of codes 19 and 28, so
        // these two writes must not be swapped.
        w0_2.c(parcel, appinfo);
        w0_2.c(parcel, bundle);
        Parcel reply = k(parcel, 24);
        ArrayList list = reply.createTypedArrayList(QueryResultParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final String getInstanceId(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        // Code 11 replies with the instance id as a single string.
        Parcel reply = k(parcel, 11);
        String s = reply.readString();
        reply.recycle();
        return s;
    }

    @Override
    public final List<ConditionalProperty> getConditionalProperties(String appId, String prefix, AppInfo appinfo)
    {
        Parcel parcel = h();
        parcel.writeString(appId);
        parcel.writeString(prefix);
        w0_2.c(parcel, appinfo);
        // Code 16 sends appId, prefix and then AppInfo, and replies with a typed list of
        // ConditionalProperty.
        Parcel reply = k(parcel, 16);
        ArrayList list = reply.createTypedArrayList(ConditionalProperty.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final List<UserPropertyParcel> getUserProperties(String appId, String prefix, boolean flag, AppInfo appinfo)
    {
        Parcel parcel = h();
        parcel.writeString(appId);
        parcel.writeString(prefix);
        // The boolean is sent as an int, 1 for true and 0 for false, between prefix and AppInfo.
        // This is code 14.
        parcel.writeInt(flag ? 1 : 0);
        w0_2.c(parcel, appinfo);
        Parcel reply = k(parcel, 14);
        ArrayList list = reply.createTypedArrayList(UserPropertyParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final List<ConditionalProperty> getConditionalPropertiesForOrigin(String origin, String appId, String prefix)
    {
        Parcel parcel = h();
        // A null string fills the first slot, ahead of appId and prefix, and no AppInfo follows.
        // This is code 17.
        parcel.writeString(null);
        parcel.writeString(appId);
        parcel.writeString(prefix);
        Parcel reply = k(parcel, 17);
        ArrayList list = reply.createTypedArrayList(ConditionalProperty.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final List<UserPropertyParcel> getUserPropertiesForOrigin(String origin, String appId, String prefix, boolean flag)
    {
        Parcel parcel = h();
        // Same layout as code 17 plus the boolean as 1 or 0. This is code 15.
        parcel.writeString(null);
        parcel.writeString(appId);
        parcel.writeString(prefix);
        parcel.writeInt(flag ? 1 : 0);
        Parcel reply = k(parcel, 15);
        ArrayList list = reply.createTypedArrayList(UserPropertyParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void setUserProperty(UserPropertyParcel userpropertyparcel, AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, userpropertyparcel);
        w0_2.c(parcel, appinfo);
        t0(parcel, 2);
    }

    @Override
    public final void setCurrentScreen(long timestamp, String name, String className, String appId)
    {
        Parcel parcel = h();
        // Code 10 sends the timestamp, screen name, class name and appId, with no AppInfo.
        parcel.writeLong(timestamp);
        parcel.writeString(name);
        parcel.writeString(className);
        parcel.writeString(appId);
        t0(parcel, 10);
    }

    @Override
    public final void resetData(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        // Codes 4, 6, 18, 20, 25, 26 and 27 each send only the AppInfo and differ only in their
        // code.
        t0(parcel, 4);
    }

    @Override
    public final void startMeasurement(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        t0(parcel, 6);
    }

    @Override
    public final void refreshConsent(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        t0(parcel, 18);
    }

    @Override
    public final void onAppStarted(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        t0(parcel, 20);
    }

    @Override
    public final void onSessionStarted(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        t0(parcel, 25);
    }

    @Override
    public final void onSessionEnded(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        t0(parcel, 26);
    }

    @Override
    public final void onBackgrounded(AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, appinfo);
        t0(parcel, 27);
    }

    @Override
    public final void setDefaultParameters(Bundle bundle, AppInfo appinfo)
    {
        Parcel parcel = h();
        // Codes 19 and 28 write the Bundle first and the AppInfo second.
        w0_2.c(parcel, bundle);
        w0_2.c(parcel, appinfo);
        t0(parcel, 19);
    }

    @Override
    public final void setConsent(Bundle bundle, AppInfo appinfo)
    {
        Parcel parcel = h();
        w0_2.c(parcel, bundle);
        w0_2.c(parcel, appinfo);
        t0(parcel, 28);
    }
}
