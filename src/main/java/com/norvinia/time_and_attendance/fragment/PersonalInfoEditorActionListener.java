package com.norvinia.time_and_attendance.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Stateless listener that handles every editor action as PersonalInfoFragment does. Its boolean result
 * tells the TextView whether the action was consumed.
 */
public final class PersonalInfoEditorActionListener
        implements TextView.OnEditorActionListener {

    public PersonalInfoEditorActionListener() {
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return new app.ui2.KeyboardDoneListener().onEditorAction(view, actionId, event);
    }
}
