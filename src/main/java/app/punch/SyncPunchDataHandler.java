/*
 * Function1 callback built with a kind that fixes its behaviour in invoke. For kind 0 it turns a
 * punch-sync failure into one analytics event built from string resources: the data category, an
 * error label joined to the sync-punch-data label, and the punch manager tag. Every kind returns
 * Unit.
 */
package app.punch;

import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.heartland.mobiletime.R;

import app.support.AppUtils;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 must receive a Throwable; a mismatch throws ClassCastException at the cast. Other kinds
 * do nothing.
 */
public final class SyncPunchDataHandler implements Function1 {
    /**
     * Fixed at construction, and only the value 0 has an effect.
     */
    public final int kind;

    public SyncPunchDataHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 logs a punch sync failure; any other kind does nothing
        switch (kind) {
            case 0:
                {
                    // The cast sits inside case 0, so other kinds accept any argument, including
                    // null.
                    Throwable error = (Throwable) obj;
                    MyApplication.Companion companion = MyApplication.Companion;
                    String category = LocationSyncTask.getAppString(companion, R.string.category_data);
                    // The action text is the error label, one space, then the sync-punch-data
                    // label.
                    AppUtils.logAnalyticsEvent(0L, category,
                            MyApplication.Companion.getInstance().getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.syncpunchdata),
                            LocationSyncTask.getAppString(companion, R.string.ghpunchmanager));
                    return Unit.INSTANCE;
                }
            default:
                // Non-zero kinds return Unit without reading their argument.
                return Unit.INSTANCE;
        }
    }
}
