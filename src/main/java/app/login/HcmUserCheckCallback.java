package app.login;

import kl.NewPasswordView;

public final class HcmUserCheckCallback implements yi.l_2 {
    public final Object first;
    public final Object second;
    public final int selector;

    /**
     * For selector 0, first must be an HcmLoginChecker whose fragment is a NewPasswordView, and
     * second the username. The invoked value is then ignored.
     */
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
                return li.w_2.a;
            default:
                ((yi.l_2) this.first).invoke(obj);
                ((yi.l_2) this.second).invoke(obj);
                return li.w_2.a;
        }
    }
}
