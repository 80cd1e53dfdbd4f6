package app.login;

import com.norvinia.time_and_attendance.activity.MultiTargetEventConsumer;
import com.norvinia.time_and_attendance.activity.PayloadHandler;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.fragment.BaseFragment;
import com.norvinia.time_and_attendance.network.RestResponse;
import com.heartland.mobiletime.R;
import kl.NewPasswordView;

public final class ForgotPasswordResponseHandler implements yi.l_2 {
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
        // Only a legacy status of exactly "1" with a non-null message proceeds; anything else
        // leaves the view untouched.
        if (restResponse.getStatusLegacy().compareTo("1") == 0 && restResponse.getMessage() != null) {
            String str = this.email;
            try {
                // A message of 1 sends the HCM forgot-password email, any other number reports
                // userNotFound, and non-numeric text shows the server error.
                if (Integer.parseInt(restResponse.getMessage()) == 1) {
                    kh.r_2 request = MyApplication.Companion.getInstance().getGhDataService().sendHCMForgotPasswordEmail(str).f(gi.a_2.b);
                    // On success the view is told the email belongs to an HCM user; failures go to
                    // the separate error callback.
                    HcmUserCheckCallback hcmUserCheckCallback = new HcmUserCheckCallback(0, hcmLoginChecker, str);
                    MultiTargetEventConsumer successConsumer = new MultiTargetEventConsumer(hcmUserCheckCallback, 3);
                    c2.f_2 errorCallback = new c2.f_2(hcmLoginChecker, 3);
                    request.b(new th.e_2<>(successConsumer, new PayloadHandler(errorCallback, 3)));
                } else {
                    ((NewPasswordView) baseFragment).userNotFound(str);
                }
            } catch (Throwable unused) {
                ((NewPasswordView) baseFragment).handleError(MyApplication.Companion.getInstance().getString(R.string.server_error));
            }
        }
        return li.w_2.a;
    }
}
