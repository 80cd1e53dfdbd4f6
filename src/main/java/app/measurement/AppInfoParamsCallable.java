/*
 * Builds the parameter map that describes one package for the measurement service. The platform
 * and a fixed version number are always present. The version entries are added only when the data
 * store has a record for that package. Both public fields must be set before call runs.
 */
package app.measurement;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class AppInfoParamsCallable
    implements Callable
{

    @Override
    public final Object call()
    {
        ServiceComponent component = configManager;
        String s = packageName;
        AppRecord apprecord = component.getDataStore().getAppRecord(s);
        HashMap hashmap = new HashMap();
        hashmap.put("platform", "android");
        hashmap.put("package_name", s);
        hashmap.put("gmp_version", Long.valueOf(102001L));
        if (apprecord != null)
        {
            String version = apprecord.getAppVersion();
            // A null version string is left out of the map, so no key is stored with a null value.
            if (version != null)
            {
                hashmap.put("app_version", version);
            }
            hashmap.put("app_version_int", apprecord.getAppVersionInt());
            hashmap.put("dynamite_version", apprecord.getDynamiteVersion());
        }
        return hashmap;
    }

    public ConfigManager configManager;
    public String packageName;
}
