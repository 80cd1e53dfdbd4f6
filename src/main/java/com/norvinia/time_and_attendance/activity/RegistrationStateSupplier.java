/*
 * Lets a later Function0 call run one of three actions on a captured target and return its result.
 * Kinds 0 and 1 need a NavigationActivity; the default branch needs a
 * RegisterAuthenticatorFragment.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.registration.RegisterAuthenticatorFragment;

/**
 * Supplier that passes a captured target to the method selected by {@code kind}.
 */
public final class RegistrationStateSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public RegistrationStateSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Any value other than 0 and 1 takes the default branch, so target's type must follow
        // kind.
        switch (kind) {
            case 0:
                return NavigationActivity.onMenuItemTravelAction((NavigationActivity) target);
            case 1:
                return NavigationActivity.invokeMenuAction1((NavigationActivity) target);
            default:
                return RegisterAuthenticatorFragment.openPrivacyUrl((RegisterAuthenticatorFragment) target);
        }
    }
}
