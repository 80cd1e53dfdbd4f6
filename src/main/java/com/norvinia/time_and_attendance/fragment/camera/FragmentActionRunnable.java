package com.norvinia.time_and_attendance.fragment.camera;

import androidx.fragment.app.k;

import com.norvinia.time_and_attendance.fragment.punch.BreakViewFragment;

/**
 * Picks one of two actions by kind. Kind 0 needs a BaseCameraFragment target; every other kind
 * needs a BreakViewFragment, or the cast throws.
 */
public final class FragmentActionRunnable implements Runnable {
    public final int kind;
    public final k target;

    public FragmentActionRunnable(k fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseCameraFragment.clearCreatingFlag((BaseCameraFragment) target);
                return;
            default:
                BreakViewFragment.runHideButtonsForShiftOver((BreakViewFragment) target);
                return;
        }
    }
}
