/*
 * Runnable with two modes, picked by its constructor. Mode 1 looks up a configuration value for
 * the current app id and hands it to a waiting thread through a shared AtomicReference, which also
 * serves as the monitor. Mode 0 sends the package name in a Bundle to the z0_2 service on the
 * worker thread, logs a null result or an exception as a warning, and then throws
 * IllegalStateException.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.z0_2;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferrerTask implements Runnable {
    public final int mode;
    public final Object callback;
    public final Object owner;

    public ReferrerTask(ReferrerHelper referrerHelper, z0_2 referrerService, ReferrerHelper referrerHelper2) {
        this.mode = 0;
        this.callback = referrerService;
        this.owner = referrerHelper;
    }

    public ReferrerTask(final EventHelper owner, final AtomicReference callback) {
        this.mode = 1;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                // The lock must be held to call notify, and the waiting thread must wait on this
                // same AtomicReference to receive the value.
                synchronized (this.callback) {
                    // notify is in finally, so a waiting thread still wakes if the lookup throws;
                    // the reference then keeps whatever it held before.
                    try {
                        final AtomicReference callback = (AtomicReference) this.callback;
                        final AppMeasurementContext context = (AppMeasurementContext) ((EventHelper) this.owner).context;
                        final ContentBinding binding = context.contentBinding;
                        final String appId = context.getSettings().getAppId();
                        callback.set(binding.getValue(appId, ConfigKey.LOOKUP_KEY));
                    }
                    finally {
                        ((AtomicReference) this.callback).notify();
                    }
                }
                return;
            }
            case 0: {
                final ReferrerHelper referrerHelper = (ReferrerHelper) this.owner;
                final PlayStoreChecker checker = referrerHelper.checker;
                final String packageName = referrerHelper.packageName;
                final z0_2 referrerService = (z0_2) this.callback;
                final AppMeasurementContext app = (AppMeasurementContext) checker.context;
                final TaskQueue taskQueue = app.taskQueue;
                final Logger logger = app.logger;
                AppMeasurementContext.requireInitialized(taskQueue);
                taskQueue.checkOnWorkerThread();
                final Bundle bundle = new Bundle();
                bundle.putString("package_name", packageName);
                // Failures from the service call are caught and logged, not passed on, so the task
                // goes on to the final checks.
                try {
                    if (referrerService.f(bundle) == null) {
                        AppMeasurementContext.requireInitialized(logger);
                        logger.warning.log("Install Referrer Service returned a null response");
                    }
                }
                catch (final Exception e) {
                    AppMeasurementContext.requireInitialized(logger);
                    logger.warning.logValue(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                final TaskQueue taskQueue2 = app.taskQueue;
                AppMeasurementContext.requireInitialized(taskQueue2);
                taskQueue2.checkOnWorkerThread();
                // This branch never returns normally: after the second worker-thread check it
                // throws, so callers must expect the exception.
                throw new IllegalStateException("Unexpected call on client side");
            }
        }
    }
}
