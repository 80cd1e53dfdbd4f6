package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

/**
 * kind 0 expects a FeedbackFragment target and a String argument. Any other kind expects a tg.f_2
 * target and a tg.f_2.b_2 argument.
 */
public final class FeedbackActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public FeedbackActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FeedbackFragment.openTermsUrlClick((FeedbackFragment) this.target, (String) this.argument, view);
                return;
            default:
                tg.f_2 customFieldAdapter = (tg.f_2) this.target;
                tg.f_2.b_2 fileViewHolder = (tg.f_2.b_2) this.argument;
                // While Z is true the click is ignored. Otherwise the entry of X at index y is
                // passed to f0.
                if (!customFieldAdapter.Z) {
                    customFieldAdapter.f0.onCustomFieldClicked(customFieldAdapter.X.get(fileViewHolder.y));
                    return;
                }
                return;
        }
    }
}
