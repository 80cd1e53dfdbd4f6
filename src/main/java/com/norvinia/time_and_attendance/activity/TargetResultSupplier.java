package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

import functions.NoArgAction;
import functions.OneArgFunction;

/**
 * target is untyped: index 0 needs a NavigationActivity, 1 a FeedbackFragment, others a
 * OneArgFunction. A mismatch throws ClassCastException only when invoke runs, not at construction.
 */
public final class TargetResultSupplier implements NoArgAction {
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
                return SettingsFragmentComposeKt.openHelpCenter((OneArgFunction) this.target);
        }
    }
}
