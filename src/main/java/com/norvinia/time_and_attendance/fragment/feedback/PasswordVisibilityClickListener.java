/*
 * Click handler that for kind 0 forwards to the selection fragment's resume click, and for any
 * other kind toggles whether a delegate's text view masks its contents. The toggle swaps the
 * transformation method between the password mask and none, puts the cursor back, then calls the
 * delegate's p.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

public final class PasswordVisibilityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PasswordVisibilityClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                FeedbackSelectionFragment.onResumeClick((FeedbackSelectionFragment) obj, view);
                return;
            default:
                gc.t_2 delegate = (gc.t_2) obj;
                TextView textView = delegate.f;
                // Without a text view there is no toggle and no p call.
                if (textView != null) {
                    // The cursor end is read before the swap so it can be restored after it.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = delegate.f;
                    // Any method other than the password mask, including none, switches to masked;
                    // only an existing mask is removed.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        delegate.f.setTransformationMethod(null);
                    }
                    // getSelectionEnd gives -1 when there is no selection, and such a value is not
                    // restored.
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    delegate.p();
                    return;
                }
                return;
        }
    }
}
