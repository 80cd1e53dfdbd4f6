/*
 * Applies a ConditionalProperty received by the binder to the measurement implementation, after
 * ensureInitialized has run. A property whose origin value is null goes to addConditional, and any
 * other goes to updateConditional. Both paths first look up the AppInfo for the property's name
 * and drop the property without logging when findAppInfo returns null.
 */
package app.measurement;

import validation.Checks;

public final class PropertyUpdateTask implements Runnable {
    public final ConditionalProperty conditionalProperty;
    public final MeasurementBinder binder;

    public PropertyUpdateTask(MeasurementBinder measurementBinder, ConditionalProperty conditionalProperty) {
        this.conditionalProperty = conditionalProperty;
        this.binder = measurementBinder;
    }

    @Override
    public final void run() {
        AppMeasurementImpl impl = this.binder.impl;
        impl.ensureInitialized();
        ConditionalProperty property = this.conditionalProperty;
        if (property.origin.value() == null) {
            String str = property.name;
            Checks.checkNotNull(str);
            AppInfo appInfo = impl.findAppInfo(str);
            if (appInfo != null) {
                impl.addConditional(property, appInfo);
                return;
            }
            return;
        }
        String str2 = property.name;
        Checks.checkNotNull(str2);
        AppInfo appInfo2 = impl.findAppInfo(str2);
        if (appInfo2 != null) {
            impl.updateConditional(property, appInfo2);
        }
    }
}
