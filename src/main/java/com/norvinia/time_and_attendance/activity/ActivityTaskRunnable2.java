/*
 * Holds a target and a selector so one of three static callbacks can run later through the
 * Runnable interface. run casts target to the type its branch expects, so kind and target must be
 * paired correctly at construction or a ClassCastException follows.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.PunchInfoFragment;
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;

/**
 * Runnable that passes a captured target to the method selected by {@code kind}.
 */
public final class ActivityTaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityTaskRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only 0 and 1 are named; every other value falls to the feedback branch.
        switch (kind) {
            case 0:
                LoginNativeActivity.runDeferredAction((LoginNativeActivity) target);
                break;
            case 1:
                PunchInfoFragment.notifyAdapterAndHideSpinner((PunchInfoFragment) target);
                break;
            default:
                FeedbackFragment.runPendingAction((FeedbackFragment) target);
                break;
        }
    }
}
