/*
 * Runnable that does one of two jobs, picked by its constructor. Mode 0 stores a new id in the app
 * settings and triggers change handling. Mode 1 clears a lost service binding and notifies the
 * connection. Each branch casts target and payload to different types.
 */
package app.measurement;

import android.content.ComponentName;

public final class ClientTask implements Runnable {
    public final int mode;
    public Object target;
    public Object payload;

    /**
     * Default constructor for the ClientTask class.
     */
    public ClientTask() {
        // This constructor leaves target and payload null, so target must be given an EventHelper
        // before run.
        this.mode = 0;
    }

    public ClientTask(final ConnectionHolder payload, final ComponentName target) {
        this.mode = 1;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final MeasurementServiceConnection connection = ((ConnectionHolder) this.payload).connection;
                final ComponentName target = (ComponentName) this.target;
                connection.verifyWorkerThread();
                // The null check makes a repeated disconnect do nothing, so onDisconnected runs
                // once per lost binding.
                if (connection.service != null) {
                    connection.service = null;
                    connection.getLogger().debug.logValue(target, "Disconnected from device MeasurementService");
                    connection.verifyWorkerThread();
                    connection.onDisconnected();
                }
                return;
            }
            case 0: {
                final EventHelper eventHelper = (EventHelper) this.target;
                final String id = (String) this.payload;
                final AppMeasurementContext context = (AppMeasurementContext) eventHelper.context;
                final AppSettings settings = context.getSettings();
                final String previousId = settings.currentId;
                // The flag is true only when an earlier id exists and differs from the new one:
                // earlier "a", new "b" calls handleIdChange, while earlier null or "a" again does
                // not.
                boolean equals = false;
                compare:
                {
                    if (previousId != null) {
                        if (!previousId.equals(id)) {
                            equals = true;
                            break compare;
                        }
                    }
                    equals = false;
                }
                settings.currentId = id;
                if (equals) {
                    context.getSettings().handleIdChange();
                }
                return;
            }
        }
    }
}
