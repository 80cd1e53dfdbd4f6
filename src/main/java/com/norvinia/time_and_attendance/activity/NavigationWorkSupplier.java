package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordNewPasswordFragment;
import com.norvinia.time_and_attendance.fragment.punch.WorkViewFragment;

// Routes invoke() to one of several callbacks, selected by kind.
public final class NavigationWorkSupplier implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final Object target;

    /**
     * Checked only when invoke() runs. Kind 0 needs a NavigationActivity, kind 1 a
     * ForgotPasswordNewPasswordFragment, and any other kind a WorkViewFragment.
     */
    public NavigationWorkSupplier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                NavigationActivity.showJsAlertDialogAction0((NavigationActivity) this.target); return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ((ForgotPasswordNewPasswordFragment) this.target).toggleConfirmPasswordVisibility(); return kotlin.Unit.INSTANCE;
            }
            default: {
                WorkViewFragment fragment = (WorkViewFragment) this.target;
                if (fragment.getBinding().continuousTrackingLayout != null) fragment.getBinding().continuousTrackingLayout.setVisibility(android.view.View.GONE);
                fragment.setTrackingBannerStatus(true);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
