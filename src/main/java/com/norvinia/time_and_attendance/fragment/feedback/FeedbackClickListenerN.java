package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

/**
 * Passes the clicked view first and the held fragment second to openPayrollPrivacyFromViewAlt.
 */
public final class FeedbackClickListenerN implements View.OnClickListener {
    public final FeedbackFragment fragment;

    public FeedbackClickListenerN(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openPayrollPrivacyClick();
    }
}
