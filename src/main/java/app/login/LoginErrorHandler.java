/*
 * Handles a login failure for one username by sending an analytics event that describes the
 * Throwable it receives. It then calls verifyMfa on the LoginPresenter with that username, the
 * same call MfaVerifyResponseHandler makes when the server answers with a number other than 1.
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

public final class LoginErrorHandler implements Function1<Object, Object> {
    public final LoginPresenter presenter;
    public final String username;

    public LoginErrorHandler(LoginPresenter loginPresenter, String str) {
        this.presenter = loginPresenter;
        this.username = str;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        MyApplication.Companion companion = MyApplication.Companion;
        String appString = LocationSyncTask.getAppString(companion, R.string.category_ui);
        // The event text is the login string, a space, and the Throwable's message; a null
        // Throwable or a null message puts the word null at the end, as Java string concatenation
        // does.
        AppUtils.logAnalyticsEvent(0L, appString, ResourcesProvider.getResources2(appString, "getString(...)", companion).getString(R.string.login) + " " + (((Throwable) obj) != null ? ((Throwable) obj).getMessage() : null), BuildInfoTypeAdapter.getStringResource(companion, "getString(...)", R.string.loginpresenter));
        this.presenter.verifyMfa(this.username);
        return Unit.INSTANCE;
    }
}
