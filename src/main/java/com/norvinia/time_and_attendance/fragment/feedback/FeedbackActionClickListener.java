package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

import app.ui2.CustomFieldAdapter;

/**
 * kind 0 expects a FeedbackFragment target and a String argument. Any other kind expects a
 * CustomFieldAdapter target and its FileViewHolder argument.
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
                ((FeedbackFragment) this.target).openTermsUrlClick((String) this.argument);
                return;
            default:
                CustomFieldAdapter customFieldAdapter = (CustomFieldAdapter) this.target;
                CustomFieldAdapter.FileViewHolder fileViewHolder = (CustomFieldAdapter.FileViewHolder) this.argument;
                // While the list is read-only the click is ignored. Otherwise the field of the
                // holder's row is passed to the fragment.
                if (!customFieldAdapter.getReadOnly()) {
                    customFieldAdapter.getFragment().onCustomFieldClicked(customFieldAdapter.getCustomFieldsList().get(fileViewHolder.getItemPosition()));
                    return;
                }
                return;
        }
    }
}
