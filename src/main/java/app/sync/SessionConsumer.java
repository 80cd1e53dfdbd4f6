/*
 * Forwards each received Boolean, together with the session data and flag captured at
 * construction, to the SDK's internal applySession. The casts require session to be SessionData
 * and both flag and the received value to be Boolean; null values pass through the casts.
 */
package app.sync;

import sdk.pendo.io.PendoInternal;
import sdk.pendo.io.functions.ValueConsumer;
import sdk.pendo.io.models.SessionData;

public final class SessionConsumer implements ValueConsumer {
    public final Object session;
    public final Object flag;

    public SessionConsumer(Object sessionData, Object enableBarcodeTracking) {
        session = sessionData;
        flag = enableBarcodeTracking;
    }

    @Override
    public void accept(Object obj) {
        PendoInternal.applySession(
            (SessionData) session,
            (Boolean) flag,
            (Boolean) obj
        );
    }
}
