/*
 * Wraps one of four callbacks as a Kotlin Function0. The constructor stores a target and a kind,
 * and invoke() casts the target to the type that kind expects and returns whatever the matching
 * static helper returns. A target of the wrong type fails with ClassCastException only when
 * invoke() runs, not at construction.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordNewPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterSMSFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FragmentSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public FragmentSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return NavigationActivity.onMenuItemTimesheetAction((NavigationActivity) target);
            case 1:
                return ForgotPasswordNewPasswordFragment.toggleNewPasswordVisibility((ForgotPasswordNewPasswordFragment) target);
            case 2:
                return RegisterSMSFragment.openSendFeedback((RegisterSMSFragment) target);
            default:
                // Every kind outside 0 to 2, negative ones included, lands here, so the target
                // must then be a Function1.
                return SettingsFragmentComposeKt.navigateTermsFragment((Function1) target);
        }
    }
}
