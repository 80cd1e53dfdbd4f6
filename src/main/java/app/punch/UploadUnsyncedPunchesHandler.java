package app.punch;

import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.activity.ResourcesProvider;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.network.RestResponse;
import com.heartland.mobiletime.R;

import app.support.AppUtils;

import resources.ResourceStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* Logs a successful upload of unsynced punches. */
public final class UploadUnsyncedPunchesHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        RestResponse restResponse = (RestResponse) obj;
        // A failed response is neither logged nor reported, and the callback still returns
        // Unit.INSTANCE.
        if (restResponse.isSuccess()) {
            MyApplication.Companion companion = MyApplication.Companion;
            String category = LocationSyncTask.getAppString(companion, R.string.category_data);
            // The same uploadunsyncedpunches string is both the event label and the first argument
            // to loadResourceString.
            String message = ResourcesProvider.getResources2(category, "getString(...)", companion)
                    .getString(R.string.uploadunsyncedpunches);
            AppUtils.logAnalyticsEvent(0L, category, message,
                    ResourceStrings.loadResourceString(message, "getString(...)", companion, R.string.ghpunchmanager,
                    "getString(...)"));
        }
        return Unit.INSTANCE;
    }
}
