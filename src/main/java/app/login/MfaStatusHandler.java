/*
 * Interprets the server's MFA status reply for one username on behalf of an HcmLoginChecker. Only
 * a reply whose legacy status equals "1" and whose message is non-null is used. That message is
 * parsed as an integer: 1 calls isMFAUser on the fragment, cast to NewPasswordView, and any other
 * number, such as 0, moves on to verifyTamfa.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.network.RestResponse;
import com.heartland.mobiletime.R;
import contract.NewPasswordView;

public final class MfaStatusHandler implements Function1<Object, Object> {
    public final HcmLoginChecker presenter;
    public final String username;

    public MfaStatusHandler(HcmLoginChecker hcmLoginChecker, String str) {
        this.presenter = hcmLoginChecker;
        this.username = str;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        HcmLoginChecker hcmLoginChecker = this.presenter;
        RestResponse restResponse = (RestResponse) obj;
        if (restResponse.getStatusLegacy().compareTo("1") == 0 && restResponse.getMessage() != null) {
            String str = this.username;
            try {
                if (Integer.parseInt(restResponse.getMessage()) == 1) {
                    ((NewPasswordView) hcmLoginChecker.fragment).isMFAUser(str);
                } else {
                    hcmLoginChecker.verifyTamfa(str);
                }
            } catch (Throwable unused) {
                ((NewPasswordView) hcmLoginChecker.fragment).handleError(MyApplication.Companion.getInstance().getString(R.string.server_error));
            }
        }
        return Unit.INSTANCE;
    }
}
