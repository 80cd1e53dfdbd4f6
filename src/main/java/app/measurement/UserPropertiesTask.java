/*
 * Fetches user properties from the bound measurement service into a shared AtomicReference and
 * wakes the thread waiting on it. On success it stores the service's list and marks the connection
 * active. When no service is bound, or the call throws RemoteException, it logs an error and
 * stores an empty list.
 */
package app.measurement;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesTask
    implements Runnable
{

    public UserPropertiesTask(MeasurementServiceConnection measurementserviceconnection, AtomicReference atomicreference, String appId, String prefix, AppInfo appinfo, boolean flag)
    {
        result = atomicreference;
        this.appId = appId;
        this.prefix = prefix;
        appInfo = appinfo;
        includeAll = flag;
        connection = measurementserviceconnection;
    }

    @Override
    public final void run()
    {
        // The whole run holds the reference's monitor, which makes the notify in finally legal. A
        // waiter must wait on this same object to get the result.
        synchronized (result)
        {
            try
            {
                // Keeps the RemoteException handler reachable for the compiler.
                if (false)
                {
                    throw (RemoteException) null;
                }
                MeasurementServiceConnection measurementserviceconnection = connection;
                // The service field is read once into a local, so the null check and the remote
                // call use the same object.
                MeasurementServiceInterface measurementserviceinterface = measurementserviceconnection.service;
                if (measurementserviceinterface != null)
                {
                    if (TextUtils.isEmpty(null))
                    {
                        AppInfo appinfo = appInfo;
                        result.set(measurementserviceinterface.getUserProperties(appId, prefix, includeAll, appinfo));
                    } else
                    {
                        result.set(measurementserviceinterface.getUserPropertiesForOrigin(null, appId, prefix, includeAll));
                    }
                    connection.markActive();
                    return;
                }
                // When no service is bound, the caller still receives an empty list rather than
                // null before it is woken.
                measurementserviceconnection.getLogger().error.logArgs("(legacy) Failed to get user properties; not connected to service", null, appId, prefix);
                result.set(Collections.emptyList());
            }
            catch (RemoteException remoteexception)
            {
                connection.getLogger().error.logArgs("(legacy) Failed to get user properties; remote exception", null, appId, remoteexception);
                result.set(Collections.emptyList());
                return;
            }
            finally
            {
                // Runs on every exit, including the early returns, so a waiting caller is woken.
                // If some other exception escapes, the reference keeps whatever it held before.
                result.notify();
            }
        }
    }

    public final AtomicReference result;
    public final String appId;
    public final String prefix;
    public final AppInfo appInfo;
    public final boolean includeAll;
    public final MeasurementServiceConnection connection;
}
