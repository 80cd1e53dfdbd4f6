/*
 * Editor action listener that creates a new KeyboardDoneListener on each call and returns its
 * decision for the same view, action id and key event.
 */
package com.norvinia.time_and_attendance.fragment.login;

import android.view.KeyEvent;
import android.widget.TextView;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return new app.ui2.KeyboardDoneListener().onEditorAction(textView, i, keyEvent);
    }
}
