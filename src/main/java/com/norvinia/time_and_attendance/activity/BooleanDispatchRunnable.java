package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;

/**
 * Runnable that passes a captured target and a boolean flag to the handler selected by {@code kind}.
 */
public final class BooleanDispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public BooleanDispatchRunnable(int kind, Object payload, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Only kind 0 is matched; every other value takes the default branch, so payload must then
        // be a LoginNativeFragment or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                ((LoginNativeActivity) payload).resendCodeEmail(flag);
                break;
            default:
                ((LoginNativeFragment) payload).verifyMFAAccount(flag);
                break;
        }
    }
}
