/*
 * Function1 callback for a failed punch load: it casts its argument to Throwable, builds an
 * analytics event entirely from string resources, and returns Unit.
 */
package app.punch;

import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.heartland.mobiletime.R;

import app.support.AppUtils;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* Logs a failure while loading all punches from the repository. */
public final class GetAllPunchesErrorHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException when the argument is not a Throwable, before anything
        // is logged.
        Throwable error = (Throwable) obj;
        MyApplication.Companion companion = MyApplication.Companion;
        String category = LocationSyncTask.getAppString(companion, R.string.category_data);
        // The action text is the error label, one space, then the load-all-punches label; the
        // category and tag come from the shared getAppString helper.
        AppUtils.logAnalyticsEvent(0L, category,
                MyApplication.Companion.getInstance().getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.getallpunchesfromrepo),
                LocationSyncTask.getAppString(companion, R.string.ghpunchmanager));
        // Returning Unit satisfies Function1 for a callback that produces no value.
        return Unit.INSTANCE;
    }
}
