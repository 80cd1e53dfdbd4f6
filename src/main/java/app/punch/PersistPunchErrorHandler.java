/*
 * Function1 error callback whose behaviour is fixed by the kind given at construction. Kind 0
 * records an analytics event for a failed punch save and resets the shared PunchManager.punchSaved
 * flag. Any other kind delegates the Throwable to MyApplication.handleError and passes that result
 * back to the caller.
 */
package app.punch;

import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.heartland.mobiletime.R;

import app.support.AppUtils;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PersistPunchErrorHandler implements Function1 {
    /**
     * Set once in the constructor and read only by the switch in invoke.
     */
    public final int kind;

    public PersistPunchErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so every kind requires a Throwable argument, else
        // ClassCastException.
        Throwable error = (Throwable) obj;
        // 0 logs a failed punch save; any other kind goes to the application error handler
        switch (kind) {
            case 0:
                {
                    MyApplication.Companion companion = MyApplication.Companion;
                    String category = LocationSyncTask.getAppString(companion, R.string.category_data);
                    AppUtils.logAnalyticsEvent(0L, category,
                            MyApplication.Companion.getInstance().getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.presistpunch),
                            LocationSyncTask.getAppString(companion, R.string.ghpunchmanager));
                    // Reset after logging, so code that reads PunchManager.punchSaved sees false
                    // once a save has failed.
                    PunchManager.punchSaved = false;
                    return Unit.INSTANCE;
                }
            default:
                // For non-zero kinds, the value returned by handleError becomes the callback's
                // result instead of Unit.
                return MyApplication.handleError(error);
        }
    }
}
