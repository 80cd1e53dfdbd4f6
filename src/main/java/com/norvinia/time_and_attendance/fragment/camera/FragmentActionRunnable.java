/*
 * Runnable whose kind selects the fragment action: kind 0 calls setCreating(false) on a
 * BaseCameraFragment, and any other kind runs runHideButtonsForShiftOver on a BreakViewFragment.
 * The fragment is cast only when run executes.
 */
package com.norvinia.time_and_attendance.fragment.camera;

import androidx.fragment.app.Fragment;

import com.norvinia.time_and_attendance.fragment.punch.BreakViewFragment;

public final class FragmentActionRunnable implements Runnable {
    public final int kind;
    public final Fragment target;

    public FragmentActionRunnable(Fragment fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((BaseCameraFragment) target).setCreating(false);
                return;
            default:
                ((BreakViewFragment) target).runHideButtonsForShiftOver();

                return;
        }
    }
}
