package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless listener. The boolean returned by ScreenshotFragment decides whether the touch is
 * consumed.
 */
public final class ScreenshotTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.onTouchEvent(motionEvent);
        return true;
    }
}
