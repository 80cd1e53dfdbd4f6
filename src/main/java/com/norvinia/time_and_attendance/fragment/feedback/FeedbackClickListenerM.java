package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

/**
 * Passes the clicked view first and the held fragment second to openSystemInfoLinkClick.
 */
public final class FeedbackClickListenerM implements View.OnClickListener {
    public final FeedbackFragment fragment;

    public FeedbackClickListenerM(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showSystemInfo();
    }
}
