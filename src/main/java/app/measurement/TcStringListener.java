/*
 * Watches shared preferences. When the IABTCF_TCString key changes, it logs the change and
 * schedules the helper's TC string task.
 */
package app.measurement;

import android.content.SharedPreferences;

public final class TcStringListener
    implements android.content.SharedPreferences.OnSharedPreferenceChangeListener
{

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key)
    {
        EventHelper eventhelper = helper;
        if ("IABTCF_TCString".equals(key))
        {
            eventhelper.getLogger().debug.log("IABTCF_TCString change picked up in listener.");
            TcStringTask tcstringtask = eventhelper.tcStringTask;
            v9.m_2.j(tcstringtask);
            // Changes to any other key are ignored. The task is scheduled with a 500 ms delay
            // rather than run at once.
            tcstringtask.schedule(500L);
        }
    }

    public EventHelper helper;
}
