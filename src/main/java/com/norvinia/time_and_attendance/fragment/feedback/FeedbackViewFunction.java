/*
 * Function0 pairing a fragment with a View and returning kotlin.Unit.INSTANCE. Kind 0 casts the
 * fragment to SystemInfoFragment and passes the View to the listener that getCallback returns. Any
 * other kind casts it to SelfRegistrationNewPasswordFragment and calls onBackClicked with the
 * View. A wrong pairing fails only when invoke runs.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

import com.norvinia.time_and_attendance.fragment.BaseFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationNewPasswordFragment;

import kotlin.jvm.functions.Function0;

public final class FeedbackViewFunction implements Function0 {
    public final int kind;
    public final BaseFragment fragment;
    public final View view;

    public FeedbackViewFunction(BaseFragment baseFragment, View view, int i) {
        this.kind = i;
        this.fragment = baseFragment;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((SystemInfoFragment) fragment).getCallback().onClick(view);
                return kotlin.Unit.INSTANCE;
            default:
                ((SelfRegistrationNewPasswordFragment) fragment).onBackClicked(view);
                return kotlin.Unit.INSTANCE;

        }
    }
}
