package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * target is untyped: index 0 needs a NavigationActivity, 1 a FeedbackFragment, others a
 * Function1. A mismatch throws ClassCastException only when invoke runs, not at construction.
 */
public final class TargetResultSupplier implements Function0 {
    public final int index;
    public final Object target;

    public TargetResultSupplier(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.onMenuItemDirectoryAction((NavigationActivity) this.target);
            case 1:
                return FeedbackFragment.openPayrollTermsFromFragment((FeedbackFragment) this.target);
            default:
                return SettingsFragmentComposeKt.openHelpCenter((Function1) this.target);
        }
    }
}
