/*
 * Serves two callback shapes from one class, with the selector fixing how first and second are
 * cast. ForgotPasswordResponseHandler builds it with 0, the HcmLoginChecker and the email, so a
 * successful email request ends in isHCMUser on the checker's fragment with that email. The
 * response value is ignored on that path.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import contract.NewPasswordView;

public final class HcmUserCheckCallback implements Function1<Object, Object> {
    public final Object first;
    public final Object second;
    public final int selector;

    public HcmUserCheckCallback(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        // Selector 0 reports an HCM user; any other selector forwards to both callbacks.
        switch (this.selector) {
            case 0:
                ((NewPasswordView) ((HcmLoginChecker) this.first).fragment).isHCMUser((String) this.second);
                return Unit.INSTANCE;
            default:
                ((Function1) this.first).invoke(obj);
                ((Function1) this.second).invoke(obj);
                return Unit.INSTANCE;
        }
    }
}
