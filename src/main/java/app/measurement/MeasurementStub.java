/*
 * Dispatches incoming binder transactions by code. h reads each call's arguments from the request
 * parcel and calls w0_2.d on it. It then casts this to MeasurementBinder and forwards to the
 * matching method, and finally writes the no-exception header and any result into the reply. Codes
 * 5, 7 and 13 do their checks and scheduling inline instead of delegating a single call. Codes
 * with no case, such as 3, 8, 22 and 23, return false.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.w0_2;
import com.google.android.gms.internal.measurement.x0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import validation.Checks;

public abstract class MeasurementStub extends x0_2 implements MeasurementServiceInterface {
    public MeasurementStub(String str) {
        super(str);
    }

    /**
     * Returns true for every handled code once the reply holds writeNoException plus any result.
     * Reads must keep the exact order and types the caller wrote, since a Parcel has no field
     * names and a reordered read consumes the wrong bytes. Every case casts this to
     * MeasurementBinder, so any other subclass would fail with ClassCastException.
     */
    @Override
    public final boolean h(int i, Parcel parcel, Parcel parcel2) {
        switch (i) {
            // Code 1 reads an EventParcel, then an AppInfo, passes both to addEventListener, and
            // replies with only the no-exception header.
            case 1: {
                EventParcel eventParcel = w0_2.a(parcel, EventParcel.CREATOR);
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.addEventListener(eventParcel, appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Code 2 reads a UserPropertyParcel before the AppInfo and hands both to
            // setUserProperty.
            case 2: {
                UserPropertyParcel userPropertyParcel = w0_2.a(parcel, UserPropertyParcel.CREATOR);
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.setUserProperty(userPropertyParcel, appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Code 4 takes a single AppInfo and passes it to disconnect.
            case 4: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.disconnect(appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Code 5 rejects a null event or an empty package name before verifyCaller runs. It
            // then hands the event to a LogEventTask through postTask instead of logging it in
            // this method.
            case 5: {
                EventParcel eventParcel = w0_2.a(parcel, EventParcel.CREATOR);
                String packageName = parcel.readString();
                // the second string is read but not used
                parcel.readString();
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                Checks.checkNotNull(eventParcel);
                Checks.checkNotEmpty(packageName);
                binder.verifyCaller(packageName, true);
                binder.postTask(new LogEventTask(binder, eventParcel, packageName));
                parcel2.writeNoException();
                return true;
            }
            // Code 6 forwards its AppInfo to onBindStarted.
            case 6: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.onBindStarted(appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Code 7 reads an AppInfo, then an int flag, where any nonzero value means include
            // internal names. After validateAppInfo it submits a UserPropertiesCallable to the
            // scheduler and blocks on get() until that future completes.
            case 7: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                boolean includeInternal = parcel.readInt() != 0;
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.validateAppInfo(appInfo);
                String packageName = appInfo.packageName;
                Checks.checkNotNull(packageName);
                AppMeasurementImpl impl = binder.impl;
                FutureTask task = impl.scheduler().submit(new UserPropertiesCallable(binder, packageName));
                ArrayList userProperties;
                try {
                    List records = (List) task.get();
                    userProperties = new ArrayList<>(records.size());
                    for (UserPropertyRecord record : (List<UserPropertyRecord>) records) {
                        // With includeInternal false, records whose name
                        // MeasurementUtils.isInternalName accepts are skipped. For example, from
                        // three records where one is internal, two parcels are returned; with the
                        // flag set, all three are returned.
                        if (!includeInternal && MeasurementUtils.isInternalName(record.name)) {
                            continue;
                        }
                        userProperties.add(new UserPropertyParcel(record));
                    }
                } catch (InterruptedException | ExecutionException e) {
                    impl.logger().warnLog.log("Failed to get user properties. appId", MeasurementLogger.safeAppId(packageName), e);
                    userProperties = null;
                }
                parcel2.writeNoException();
                parcel2.writeTypedList(userProperties);
                return true;
            }
            // Code 9 replies with the byte array that getByteArray builds from the event and
            // string.
            case 9: {
                EventParcel eventParcel = w0_2.a(parcel, EventParcel.CREATOR);
                String str = parcel.readString();
                w0_2.d(parcel);
                byte[] bytes = ((MeasurementBinder) this).getByteArray(eventParcel, str);
                parcel2.writeNoException();
                parcel2.writeByteArray(bytes);
                return true;
            }
            // Code 10 reads a long followed by three strings, forwards them unchanged to
            // recordEvent, and replies with no value.
            case 10: {
                long readLong = parcel.readLong();
                String str1 = parcel.readString();
                String str2 = parcel.readString();
                String str3 = parcel.readString();
                w0_2.d(parcel);
                ((MeasurementBinder) this).recordEvent(readLong, str1, str2, str3);
                parcel2.writeNoException();
                return true;
            }
            // Code 11 replies with the string getAppInstanceId returns for the AppInfo.
            case 11: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                String appInstanceId = ((MeasurementBinder) this).getAppInstanceId(appInfo);
                parcel2.writeNoException();
                parcel2.writeString(appInstanceId);
                return true;
            }
            // Code 12 passes a ConditionalProperty and an AppInfo to removeEventListener.
            case 12: {
                ConditionalProperty conditionalProperty = w0_2.a(parcel, ConditionalProperty.CREATOR);
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.removeEventListener(conditionalProperty, appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Code 13 requires a non-null property with a non-null origin and a non-empty name,
            // and checks the caller against that name through verifyCaller. It then posts a
            // PropertyUpdateTask carrying a new ConditionalProperty built from the received one.
            case 13: {
                ConditionalProperty conditionalProperty = w0_2.a(parcel, ConditionalProperty.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                Checks.checkNotNull(conditionalProperty);
                Checks.checkNotNull(conditionalProperty.origin);
                Checks.checkNotEmpty(conditionalProperty.name);
                binder.verifyCaller(conditionalProperty.name, true);
                ConditionalProperty copy = new ConditionalProperty(conditionalProperty);
                binder.postTask(new PropertyUpdateTask(binder, copy));
                parcel2.writeNoException();
                return true;
            }
            // Codes 14 to 17 each read their strings, flag or AppInfo in wire order and reply with
            // the list from the matching MeasurementBinder query as a typed list. As in code 7,
            // the flag treats any nonzero int as true.
            case 14: {
                String str1 = parcel.readString();
                String str2 = parcel.readString();
                ClassLoader classLoader = w0_2.a;
                boolean includeInternal = parcel.readInt() != 0;
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                List userProperties = ((MeasurementBinder) this).getUserProperties(str1, str2, includeInternal, appInfo);
                parcel2.writeNoException();
                parcel2.writeTypedList(userProperties);
                return true;
            }
            case 15: {
                String str1 = parcel.readString();
                String str2 = parcel.readString();
                String str3 = parcel.readString();
                ClassLoader classLoader = w0_2.a;
                boolean includeInternal = parcel.readInt() != 0;
                w0_2.d(parcel);
                List userPropertiesForOrigin = ((MeasurementBinder) this).getUserPropertiesForOrigin(str1, str2, str3, includeInternal);
                parcel2.writeNoException();
                parcel2.writeTypedList(userPropertiesForOrigin);
                return true;
            }
            case 16: {
                String str1 = parcel.readString();
                String str2 = parcel.readString();
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                List conditionalProperties = ((MeasurementBinder) this).getConditionalUserProperties(str1, str2, appInfo);
                parcel2.writeNoException();
                parcel2.writeTypedList(conditionalProperties);
                return true;
            }
            case 17: {
                String str1 = parcel.readString();
                String str2 = parcel.readString();
                String str3 = parcel.readString();
                w0_2.d(parcel);
                List conditionalProperties = ((MeasurementBinder) this).queryConditionalProperties(str1, str2, str3);
                parcel2.writeNoException();
                parcel2.writeTypedList(conditionalProperties);
                return true;
            }
            // Code 18 hands the AppInfo to registerApp.
            case 18: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.registerApp(appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Codes 19 and 28 read the Bundle before the AppInfo, while code 24 reads the AppInfo
            // first; swapping either order would misparse the request.
            case 19: {
                Bundle bundle = w0_2.a(parcel, Bundle.CREATOR);
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.setDefaultEventParameters(bundle, appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Code 20 passes the AppInfo to resetData.
            case 20: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.resetData(appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Code 21 writes a presence marker before the result: 0 when fetchAppInfo returns
            // null, otherwise 1 followed by the EventResult's own writeToParcel output.
            case 21: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                EventResult fetchAppInfo = binder.fetchAppInfo(appInfo);
                parcel2.writeNoException();
                if (fetchAppInfo == null) {
                    parcel2.writeInt(0);
                } else {
                    parcel2.writeInt(1);
                    fetchAppInfo.writeToParcel(parcel2, 1);
                }
                return true;
            }
            // Code 24 replies with the list performAction returns for the Bundle and AppInfo.
            case 24: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                Bundle bundle = w0_2.a(parcel, Bundle.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                List performAction = binder.performAction(bundle, appInfo);
                parcel2.writeNoException();
                parcel2.writeTypedList(performAction);
                return true;
            }
            // Codes 25, 26 and 27 each take only an AppInfo and reply with no value.
            case 25: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.performCleanup(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 26: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.startCollection(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 27: {
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.endSession(appInfo);
                parcel2.writeNoException();
                return true;
            }
            case 28: {
                Bundle bundle = w0_2.a(parcel, Bundle.CREATOR);
                AppInfo appInfo = w0_2.a(parcel, AppInfo.CREATOR);
                w0_2.d(parcel);
                MeasurementBinder binder = (MeasurementBinder) this;
                binder.setConsent(bundle, appInfo);
                parcel2.writeNoException();
                return true;
            }
            // Unlisted codes return false without writing anything to the reply parcel.
            default:
                return false;
        }
    }
}
