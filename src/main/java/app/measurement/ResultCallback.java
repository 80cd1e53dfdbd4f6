/*
 * Forwards a network response to AppMeasurementImpl.handleResponse, together with the appId and
 * entry list captured at construction.
 */
package app.measurement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ResultCallback
    implements ResponseListener
{

    public ResultCallback(AppMeasurementImpl appmeasurementimpl, String s, ArrayList arraylist)
    {
        appId = s;
        entries = arraylist;
        measurement = appmeasurementimpl;
    }

    @Override
    public final void onResponse(String source, int status, Throwable throwable, byte body[], Map<String, List<String>> headers)
    {
        String appId = this.appId;
        ArrayList entries = this.entries;
        // source and headers are dropped. Every call passes true first, followed by status,
        // throwable and body.
        measurement.handleResponse(true, status, throwable, body, appId, entries);
    }

    public final String appId;
    public final ArrayList entries;
    public final AppMeasurementImpl measurement;
}
