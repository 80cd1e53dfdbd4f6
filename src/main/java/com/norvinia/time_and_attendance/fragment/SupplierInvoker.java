/*
 * Stateless zero-argument supplier that produces a dialog result by kind: kind 0 builds the
 * profile photo source result, and every other kind builds the feedback dialog's other action.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;

import kotlin.jvm.functions.Function0;

public final class SupplierInvoker implements Function0 {
    public final int kind;

    public SupplierInvoker(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ProfilePhotoFragment.createSourceDialogResult();
            default:
                return FeedbackFragment.createDialogActionOther();
        }
    }
}
