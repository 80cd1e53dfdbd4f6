/*
 * Holds a target and a selector so one of four deferred actions can run through the Runnable
 * interface. Each branch casts target to the type it needs, so kind and target must be set
 * together correctly.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;

/**
 * Runnable that passes a captured target to the method selected by {@code kind}.
 */
public final class FragmentActionRunnable3 implements Runnable {
    public final int kind;
    public final Object target;

    public FragmentActionRunnable3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 are named; kind 3 and any other value run target as a deferred task.
        switch (kind) {
            case 0:
                LoginNativeActivity.onUserFound((LoginNativeActivity) target);
                break;
            case 1:
                BaseCameraFragment.startRepeatingPreview((BaseCameraFragment) target);
                break;
            case 2:
                ForgotPasswordFragment.showHcmEmailSent((ForgotPasswordFragment) target);
                break;
            default:
                ((scheduling.DeferredTask) target).execute();
                break;
        }
    }
}
