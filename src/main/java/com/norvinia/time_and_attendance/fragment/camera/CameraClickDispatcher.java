/*
 * Click listener whose kind picks one of three reactions and never reads the clicked view. Kind 0
 * finishes the camera fragment's host activity, kind 1 dismisses an AlertDialog, and any other
 * kind calls openPayrollPrivacyClick on a FeedbackFragment.
 */
package com.norvinia.time_and_attendance.fragment.camera;

import android.view.View;

import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;

public final class CameraClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CameraClickDispatcher(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                androidx.fragment.app.FragmentActivity activity = ((BaseCameraFragment) target).getActivity();
                // getActivity returns null while the fragment is not attached, so a late click
                // does nothing.
                if (activity != null) activity.finish();
                return;
            case 1:
                ((androidx.appcompat.app.AlertDialog) target).dismiss();
                return;
            default:
                ((FeedbackFragment) target).openPayrollPrivacyClick();

                return;
        }
    }
}
