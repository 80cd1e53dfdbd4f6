package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless listener. Hands the touch to the view and consumes it, as ScreenshotFragment's own
 * listener does.
 */
public final class ScreenshotTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.onTouchEvent(motionEvent);
        return true;
    }
}
