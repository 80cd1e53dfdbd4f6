package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless listener. Hands the hover to the view and consumes it, as ScreenshotFragment's own
 * listener does.
 */
public final class ScreenshotHoverListener implements View.OnHoverListener {
    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        view.onHoverEvent(motionEvent);
        return true;
    }
}
