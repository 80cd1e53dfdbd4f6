/*
 * Handles the loss of the bound measurement service: it clears the service, logs the disconnect
 * and starts a reconnect.
 */
package app.measurement;

import android.content.ComponentName;

public final class ServiceDisconnectTask
    implements Runnable
{

    public ServiceDisconnectTask(ServiceConnectionListener serviceconnectionlistener)
    {
        listener = serviceconnectionlistener;
    }

    @Override
    public final void run()
    {
        MeasurementServiceConnection connection = listener.connection;
        ComponentName componentname = new ComponentName(((AppMeasurementContext) connection.host).context, "com.google.android.gms.measurement.AppMeasurementService");
        connection.verifyThread();
        // Acts only when a service is set, so a repeated disconnect does nothing. The
        // ComponentName is used only in the log line.
        if (connection.service != null)
        {
            connection.service = null;
            connection.getLogger().debug.logValue(componentname, "Disconnected from device MeasurementService");
            connection.verifyThread();
            connection.retryConnection();
        }
    }

    public final ServiceConnectionListener listener;
}
