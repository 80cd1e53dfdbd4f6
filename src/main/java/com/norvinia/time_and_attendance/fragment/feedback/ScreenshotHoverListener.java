package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless listener. The boolean returned by ScreenshotFragment decides whether the hover is
 * consumed.
 */
public final class ScreenshotHoverListener implements View.OnHoverListener {
    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        view.onHoverEvent(motionEvent);
        return true;
    }
}
