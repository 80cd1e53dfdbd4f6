/*
 * Holds a target and a selector so one of four single-target static actions can run through the
 * Runnable interface. The actions belong to the login activity, the navigation activity and two
 * fragments, and each branch casts target to its own type.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.ProfilePhotoFragment;
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;

/**
 * Runnable that passes a captured target to the method selected by {@code kind}.
 */
public final class SingleTargetRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SingleTargetRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 are named; 3 and any other value go to the login fragment branch.
        switch (kind) {
            case 0:
                LoginNativeActivity.runHandleExpiredTimer((LoginNativeActivity) target);
                break;
            case 1:
                NavigationActivity.onResetUpdateFlag((NavigationActivity) target);
                break;
            case 2:
                ProfilePhotoFragment.checkConnectionOnSetupFailure((ProfilePhotoFragment) target);
                break;
            default:
                LoginNativeFragment.hideSpinnerAndNotifyBack((LoginNativeFragment) target);
                break;
        }
    }
}
