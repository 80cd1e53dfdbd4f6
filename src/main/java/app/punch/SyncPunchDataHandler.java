package app.punch;

import com.norvinia.time_and_attendance.activity.BuildInfoTypeAdapter;
import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.activity.ResourcesProvider;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.network.GhDataService;
import com.norvinia.time_and_attendance.network.RestResponse;
import com.heartland.mobiletime.R;

import app.support.AppUtils;

import text.StringFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The argument type depends on kind. Kind 0 must receive a Throwable and any other kind a
 * RestResponse; a mismatch throws ClassCastException at the cast.
 */
public final class SyncPunchDataHandler implements Function1 {
    public final int kind;

    public SyncPunchDataHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 logs a punch sync failure; any other kind maps the service response
        switch (kind) {
            case 0:
                {
                    Throwable error = (Throwable) obj;
                    MyApplication.Companion companion = MyApplication.Companion;
                    String category = LocationSyncTask.getAppString(companion, R.string.category_data);
                    // The label is the type_error string, a space and the syncpunchdata string,
                    // logged under the data category.
                    AppUtils.logAnalyticsEvent(0L, category,
                            StringFormatter.concat(ResourcesProvider.getResources2(category, "getString(...)", companion)
                                    .getString(R.string.type_error), " ",
                                    LocationSyncTask.getAppString(companion, R.string.syncpunchdata)),
                            BuildInfoTypeAdapter.getStringResource(companion, "getString(...)", R.string.ghpunchmanager));
                    return Unit.INSTANCE;
                }
            default:
                // Returns the result of handleEmployeeAccessResponse as it is, not Unit.INSTANCE.
                return GhDataService.handleEmployeeAccessResponse((RestResponse) obj);
        }
    }
}
