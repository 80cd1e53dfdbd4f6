package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

/**
 * Calls the held fragment's openPayrollTermsFromRow(view), as the feedback screen's own link listener does.
 */
public final class FeedbackClickListenerL implements View.OnClickListener {
    public final FeedbackFragment fragment;

    public FeedbackClickListenerL(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openPayrollTermsFromRow(view);
    }
}
