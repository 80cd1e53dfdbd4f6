/*
 * Callable that starts the measurement implementation and checks its delegate component, then
 * queries the delegate by package name, event name and origin and returns the result.
 */
package app.measurement;

import java.util.concurrent.Callable;

public final class ServiceQueryCallable implements Callable {
    public final String eventName;
    public final String packageName;
    public final String origin;
    public final MeasurementBinder owner;

    /**
     * The constructor takes packageName before eventName, and call passes them to query in that
     * same order, followed by origin.
     */
    public ServiceQueryCallable(final MeasurementBinder owner, final String packageName, final String eventName, final String origin) {
        this.packageName = packageName;
        this.eventName = eventName;
        this.origin = origin;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        final AppMeasurementImpl measurementImpl = this.owner.measurementImpl;
        measurementImpl.ensureStarted();
        final MeasurementDelegate measurementDelegate = measurementImpl.delegate;
        AppMeasurementImpl.requireComponent(measurementDelegate);
        final String eventName = this.eventName;
        final String origin = this.origin;
        return measurementDelegate.query(this.packageName, eventName, origin);
    }
}
