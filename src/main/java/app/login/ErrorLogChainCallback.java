/*
 * Handles one callback value in one of two ways, and the selector fixed at construction also
 * decides how the two untyped slots are cast. With selector 0 the value is read as a Throwable and
 * its message goes into an analytics event. Then verifyHcm is called on the HcmLoginChecker in
 * first, with the String in second. Any other selector hands the value to the two Function1 slots.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.support.AppUtils;
import com.norvinia.time_and_attendance.activity.BuildInfoTypeAdapter;
import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.activity.ResourcesProvider;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.heartland.mobiletime.R;

public final class ErrorLogChainCallback implements Function1<Object, Object> {
    public final Object first;
    public final Object second;
    public final int selector;

    /**
     * Selector 0 must come with an HcmLoginChecker and a String, and any other selector with two
     * Function1 instances; a mismatch makes the casts in invoke throw ClassCastException.
     */
    public ErrorLogChainCallback(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        // Selector 0 logs the failure and retries the HCM check; any other selector forwards to both callbacks.
        switch (this.selector) {
            case 0: {
                MyApplication.Companion companion = MyApplication.Companion;
                String appString = LocationSyncTask.getAppString(companion, R.string.category_ui);
                AppUtils.logAnalyticsEvent(0L, appString, ResourcesProvider.getResources2(appString, "getString(...)", companion).getString(R.string.login) + " " + (((Throwable) obj) != null ? ((Throwable) obj).getMessage() : null), BuildInfoTypeAdapter.getStringResource(companion, "getString(...)", R.string.loginpresenter));
                ((HcmLoginChecker) this.first).verifyHcm((String) this.second);
                return Unit.INSTANCE;
            }
            default:
                ((Function1) this.first).invoke(obj);
                ((Function1) this.second).invoke(obj);
                return Unit.INSTANCE;
        }
    }
}
