/*
 * Turns a view click into a call to one of two static handlers, chosen by the index fixed at
 * construction. Index 0 hands the target and argument to NavigationActivity.onExitDialogConfirmed,
 * and every other index hands them to FeedbackFragment.openPrivacyPolicyClick. Target and argument
 * are untyped, so a wrong pairing fails with ClassCastException only when the click arrives.
 */
package com.norvinia.time_and_attendance.activity;

import android.view.View;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;

public final class ActivityClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;
    public final Object argument;

    public ActivityClickListener(int i, Object obj, Object obj2) {
        this.index = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                NavigationActivity.onExitDialogConfirmed((NavigationActivity) this.target, (androidx.appcompat.app.d_2) this.argument, view);
                return;
            default:
                FeedbackFragment.openPrivacyPolicyClick((FeedbackFragment) this.target, (String) this.argument, view);
                return;
        }
    }
}
