/*
 * Function1 success callback for an upload of unsynced punches. It checks the RestResponse and
 * logs an analytics event only on success, using the data category, the upload label and the punch
 * manager tag, and it returns Unit in every case.
 */
package app.punch;

import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.network.RestResponse;
import com.heartland.mobiletime.R;

import app.support.AppUtils;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* Logs a successful upload of unsynced punches. */
public final class UploadUnsyncedPunchesHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // A non-RestResponse argument throws ClassCastException here, and a null one fails at
        // isSuccess.
        RestResponse restResponse = (RestResponse) obj;
        // A failed response logs nothing and falls through to the Unit return.
        if (restResponse.isSuccess()) {
            MyApplication.Companion companion = MyApplication.Companion;
            String category = LocationSyncTask.getAppString(companion, R.string.category_data);
            // Unlike the error handlers, the message has no error prefix and carries only the
            // upload label.
            String message = MyApplication.Companion.getInstance().getString(R.string.uploadunsyncedpunches);
            AppUtils.logAnalyticsEvent(0L, category, message,
                    LocationSyncTask.getAppString(companion, R.string.ghpunchmanager));
        }
        return Unit.INSTANCE;
    }
}
