/*
 * Callable with two jobs, chosen by type. Type 0, set by the no-argument constructor, builds a
 * named container with a getValue entry backed by a ConfigValueFunction. Type 1 asks the analytics
 * service for data about one app. With the no-argument constructor, target and appId stay unset
 * and must be assigned before call.
 */
package app.measurement;

import c6.ConfigValueFunction;
import com.google.android.gms.internal.measurement.b8_2;
import com.google.android.gms.internal.measurement.ba_2;
import com.google.android.gms.internal.measurement.m_2;

import java.util.concurrent.Callable;

public final class RemoteConfigCallable
    implements Callable
{

    public RemoteConfigCallable()
    {
        type = 0;
    }

    public RemoteConfigCallable(MeasurementBinder measurementbinder, String s)
    {
        type = 1;
        appId = s;
        target = measurementbinder;
    }

    @Override
    public final Object call()
    {
        // Any type other than 0 takes the default branch, which casts target to MeasurementBinder.
        switch (type)
        {
        default:
            MeasurementBinder measurementbinder = (MeasurementBinder) target;
            measurementbinder.measurement.prepare();
            AnalyticsService analyticsservice = measurementbinder.measurement.analyticsService;
            AppMeasurementImpl.requireInitialized(analyticsservice);
            return analyticsservice.queryByApp(appId);

        case 0: // '\0'
            ConfigManager configmanager = (ConfigManager) target;
            String id = appId;
            ConfigValueFunction function = new ConfigValueFunction();
            function.appId = id;
            function.configManager = configmanager;
            // The container is named internal.remoteConfig, and its getValue key maps to a
            // function holding this appId and ConfigManager.
            m_2 container = new b8_2("internal.remoteConfig");
            ba_2 getter = new ba_2(function);
            container.s.put("getValue", getter);
            return container;
        }
    }

    public final int type;
    public String appId;
    public Object target;
}
