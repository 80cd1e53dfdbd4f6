package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;

import yi.NoArgAction;

public final class SupplierInvoker implements NoArgAction {
    public final int kind;

    public SupplierInvoker(int i) {
        this.kind = i;
    }

    @Override // yi.NoArgAction
    public final Object invoke() {
        // Kind 0 builds the profile photo source dialog result, and every other value builds the
        // feedback other action.
        switch (this.kind) {
            case 0:
                return ProfilePhotoFragment.createSourceDialogResult();
            default:
                return FeedbackFragment.createDialogActionOther();
        }
    }
}
