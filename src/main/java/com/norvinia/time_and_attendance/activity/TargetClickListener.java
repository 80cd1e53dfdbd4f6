package com.norvinia.time_and_attendance.activity;

import android.view.View;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;

/**
 * Index 0 casts target for onExitDialogClick; any other index casts it to FeedbackFragment and opens
 * the payroll terms.
 */
public final class TargetClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public TargetClickListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                NavigationActivity.onExitDialogClick((androidx.appcompat.app.AlertDialog) this.target, view);
                return;
            default:
                ((FeedbackFragment) this.target).openPayrollTermsClick();
                return;
        }
    }
}
