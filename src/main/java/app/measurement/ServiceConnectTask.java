/*
 * Runnable for two hand-offs, chosen by kind. Kind 0 looks up the app config string for the host's
 * app, stores it in a shared AtomicReference and wakes a thread waiting on that reference. Any
 * other kind installs a newly bound measurement service on the connection under the listener's
 * lock.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceConnectTask
    implements Runnable
{

    public ServiceConnectTask(int i, Object obj, Object obj1)
    {
        kind = i;
        argument = obj1;
        target = obj;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
        case 0: // '\0'
            // Holding the reference's monitor makes the later notify legal. A caller must wait on
            // this same object. The finally block wakes it even if the lookup throws, and in that
            // case the reference is left unchanged.
            synchronized ((AtomicReference) argument)
            {
                try
                {
                    AtomicReference atomicreference = (AtomicReference) argument;
                    AppMeasurementContext appmeasurementcontext = (AppMeasurementContext) ((EventHelper) target).host;
                    Config config = appmeasurementcontext.config;
                    String appId = appmeasurementcontext.getIdentity().getAppId();
                    atomicreference.set(config.getString(appId, ConfigFlags.APP_CONFIG));
                }
                finally
                {
                    ((AtomicReference) argument).notify();
                }
            }
            return;

        default:
            synchronized ((ServiceConnectionListener) target)
            {
                ((ServiceConnectionListener) target).connecting = false;
                if (!((ServiceConnectionListener) target).connection.isConnected())
                {
                    ((ServiceConnectionListener) target).connection.getLogger().info.log("Connected to remote service");
                    MeasurementServiceConnection connection = ((ServiceConnectionListener) target).connection;
                    MeasurementServiceInterface service = (MeasurementServiceInterface) argument;
                    connection.verifyThread();
                    // The service is installed and marked active before runPendingTasks, so queued
                    // work sees it set.
                    connection.service = service;
                    connection.markActive();
                    connection.runPendingTasks();
                }
            }
            return;
        }
    }

    public final int kind;
    public final Object argument;
    public final Object target;
}
