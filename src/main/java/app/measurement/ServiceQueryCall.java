/*
 * Callable that prepares the binder's AppMeasurementImpl, passes its analytics service to
 * requireInitialized, and returns queryProperties for the stored appId, origin and filter.
 */
package app.measurement;

import java.util.concurrent.Callable;

public final class ServiceQueryCall
    implements Callable
{

    public ServiceQueryCall(MeasurementBinder measurementbinder, String appId, String origin, String filter)
    {
        this.appId = appId;
        this.origin = origin;
        this.filter = filter;
        binder = measurementbinder;
    }

    @Override
    public final Object call()
    {
        AppMeasurementImpl appmeasurementimpl = binder.measurement;
        // All four fields are final and fixed at construction, so calling this object again
        // repeats the same query.
        appmeasurementimpl.prepare();
        AnalyticsService analyticsservice = appmeasurementimpl.analyticsService;
        AppMeasurementImpl.requireInitialized(analyticsservice);
        String origin = this.origin;
        String filter = this.filter;
        return analyticsservice.queryProperties(appId, origin, filter);
    }

    public final String appId;
    public final String origin;
    public final String filter;
    public final MeasurementBinder binder;
}
