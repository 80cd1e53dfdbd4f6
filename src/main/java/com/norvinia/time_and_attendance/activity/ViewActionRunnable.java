/*
 * Holds a target and a selector so one of five deferred actions can run through the Runnable
 * interface. Each branch casts target to the type it needs.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationVerificationCodeFragment;

/**
 * Runnable that passes a captured target to the method selected by {@code kind}.
 */
public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 are named; any other value runs target as a deferred task.
        switch (kind) {
            case 0:
                LoginNativeActivity.startRegistrationFlow((LoginNativeActivity) target);
                break;
            case 1:
                NavigationActivity.onEssFragmentSelected((NavigationActivity) target);
                break;
            case 2:
                SelfRegistrationVerificationCodeFragment.restoreAfterResend((SelfRegistrationVerificationCodeFragment) target);
                break;
            case 3:
                ((kotlin.jvm.functions.Function0) target).invoke();
                break;
            default:
                ((scheduling.DeferredTask) target).execute();
                break;
        }
    }
}
