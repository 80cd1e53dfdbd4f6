/*
 * Click handler with two behaviours chosen by kind: kind 0 forwards the clicked view and fragment
 * to the payroll privacy link handler, and any other kind empties a delegate's text field and then
 * calls the delegate's p.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public final class FeedbackClearClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FeedbackClearClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                FeedbackFragment.openPayrollPrivacyLinkClick(view, (FeedbackFragment) obj);
                return;
            default:
                gc.f_2 delegate = (gc.f_2) obj;
                EditText editText = delegate.e;
                // With no field attached the click does nothing and p is not called.
                if (editText != null) {
                    Editable text = editText.getText();
                    // A null Editable skips the clear, but p still runs.
                    if (text != null) {
                        text.clear();
                    }
                    delegate.p();
                    return;
                }
                return;
        }
    }
}
