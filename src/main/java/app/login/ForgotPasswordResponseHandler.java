/*
 * Routes the server's answer about an email to the HcmLoginChecker's fragment, cast to
 * NewPasswordView. A reply is acted on only when its legacy status equals "1" and its message is
 * present. The message is parsed as an integer: 1 starts a request for the HCM forgot-password
 * email, and any other number reports the user as not found.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.fragment.BaseFragment;
import com.norvinia.time_and_attendance.network.RestResponse;
import com.heartland.mobiletime.R;
import contract.NewPasswordView;

public final class ForgotPasswordResponseHandler implements Function1<Object, Object> {
    public final String email;
    public final HcmLoginChecker presenter;

    public ForgotPasswordResponseHandler(HcmLoginChecker hcmLoginChecker, String str) {
        this.email = str;
        this.presenter = hcmLoginChecker;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        HcmLoginChecker hcmLoginChecker = this.presenter;
        BaseFragment baseFragment = hcmLoginChecker.fragment;
        RestResponse restResponse = (RestResponse) obj;
        if (restResponse.getStatusLegacy().compareTo("1") == 0 && restResponse.getMessage() != null) {
            String str = this.email;
            try {
                if (Integer.parseInt(restResponse.getMessage()) == 1) {
                    // The request runs on the io scheduler and is observed on the Android main
                    // thread, so success reaches HcmUserCheckCallback there and a failure shows
                    // the server error there.
                    Single<RestResponse> request = MyApplication.Companion.getInstance().getGhDataService().sendHCMForgotPasswordEmail(str).subscribeOn(Schedulers.io());
                    HcmUserCheckCallback hcmUserCheckCallback = new HcmUserCheckCallback(0, hcmLoginChecker, str);
                    request.observeOn(AndroidSchedulers.mainThread()).subscribe(hcmUserCheckCallback::invoke,
                            e -> ((NewPasswordView) baseFragment).handleError(MyApplication.Companion.getInstance().getString(R.string.server_error)));
                } else {
                    ((NewPasswordView) baseFragment).userNotFound(str);
                }
            } catch (Throwable unused) {
                ((NewPasswordView) baseFragment).handleError(MyApplication.Companion.getInstance().getString(R.string.server_error));
            }
        }
        return Unit.INSTANCE;
    }
}
