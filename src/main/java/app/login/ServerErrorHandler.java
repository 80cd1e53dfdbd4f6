/*
 * Reacts to a failed login request by showing the server error text through showLoginError on the
 * LoginPresenter. It then logs an analytics event whose text joins the login label and the
 * Throwable's message.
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

public final class ServerErrorHandler implements Function1<Object, Object> {
    public final LoginPresenter presenter;

    public ServerErrorHandler(LoginPresenter loginPresenter) {
        this.presenter = loginPresenter;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        MyApplication.Companion companion = MyApplication.Companion;
        String string = companion.getInstance().getString(R.string.server_error);
        // The error is shown before logging starts, so the user already sees it even if building
        // the analytics event throws.
        this.presenter.showLoginError(string);
        MyApplication.Companion companion2 = MyApplication.Companion;
        String appString = LocationSyncTask.getAppString(companion2, R.string.category_ui);
        // A null Throwable or a null message appears as the word null after the login label and
        // the space.
        AppUtils.logAnalyticsEvent(0L, appString, ResourcesProvider.getResources2(appString, "getString(...)", companion2).getString(R.string.login) + " " + (((Throwable) obj) != null ? ((Throwable) obj).getMessage() : null), BuildInfoTypeAdapter.getStringResource(companion2, "getString(...)", R.string.loginpresenter));
        return Unit.INSTANCE;
    }
}
