package com.norvinia.time_and_attendance.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Stateless listener that handles every editor action as PronounsFragment does. Its boolean result tells
 * the TextView whether the action was consumed.
 */
public final class PronounsEditorActionListener
        implements TextView.OnEditorActionListener {

    public PronounsEditorActionListener() {
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return new app.ui2.KeyboardDoneListener().onEditorAction(view, actionId, event);
    }
}
