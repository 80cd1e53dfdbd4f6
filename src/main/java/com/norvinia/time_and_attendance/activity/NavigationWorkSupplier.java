/*
 * Returns the result of one of three handlers, chosen by kind. Kind 0 needs a NavigationActivity
 * and reacts to a JavaScript alert dialog being shown. Kind 1 toggles password visibility on a
 * forgot-password fragment. Any other kind dismisses a banner on a work view fragment.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordNewPasswordFragment;
import com.norvinia.time_and_attendance.fragment.punch.WorkViewFragment;

// Routes invoke() to one of several callbacks, selected by kind.
public final class NavigationWorkSupplier implements yi.a_2 {

    public final int kind;
    public final Object target;

    /**
     * Target is untyped, so a wrong target for the kind fails only inside invoke().
     */
    public NavigationWorkSupplier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                return NavigationActivity.onJsAlertDialogShown((NavigationActivity) this.target);
            }
            case 1: {
                return ForgotPasswordNewPasswordFragment.toggleConfirmPasswordVisibility((ForgotPasswordNewPasswordFragment) this.target);
            }
            default: {
                return WorkViewFragment.dismissTrackingBanner((WorkViewFragment) this.target);
            }
        }
    }
}
