/*
 * Acts on the reply to an MFA check for one username. When the legacy status equals "1" and the
 * message parses to 1, the LoginPresenter's fragment gets verifyMFAAccount. Any other number calls
 * verifyMfa with the same username.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.norvinia.time_and_attendance.network.RestResponse;

public final class MfaVerifyResponseHandler implements Function1<Object, Object> {
    public final LoginPresenter presenter;
    public final String username;

    public MfaVerifyResponseHandler(LoginPresenter loginPresenter, String str) {
        this.presenter = loginPresenter;
        this.username = str;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        String str = this.username;
        RestResponse restResponse = (RestResponse) obj;
        if (restResponse.getStatusLegacy().compareTo("1") == 0 && restResponse.getMessage() != null) {
            try {
                int parseInt = Integer.parseInt(restResponse.getMessage());
                LoginPresenter loginPresenter = this.presenter;
                if (parseInt == 1) {
                    // The flag passed is true, because this branch runs only when parseInt is 1.
                    loginPresenter.fragment.verifyMFAAccount(parseInt == 1);
                } else {
                    loginPresenter.verifyMfa(str);
                }
            } catch (Throwable e) {
                // Parse failures are only printed; unlike MfaStatusHandler, nothing is shown to
                // the view.
                e.printStackTrace();
            }
        }
        return Unit.INSTANCE;
    }
}
