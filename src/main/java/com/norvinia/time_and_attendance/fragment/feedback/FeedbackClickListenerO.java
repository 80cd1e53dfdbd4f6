package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

/**
 * Calls the held fragment's showSystemInfo(), as the feedback screen's own link listener does.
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
