package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

/**
 * Passes the clicked view first and the held fragment second to openSystemInfoClick.
 */
public final class FeedbackClickListenerO implements View.OnClickListener {
    public final FeedbackFragment fragment;

    public FeedbackClickListenerO(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showSystemInfo();
    }
}
