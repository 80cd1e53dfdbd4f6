/*
 * Function0 holding a fragment and a View, returning kotlin.Unit.INSTANCE in every case. Kind 0
 * sends the View to ThankYouFragment.handleBackButton. Any other kind asks the
 * RegisterAuthenticatorFragment's presenter for its activity and sends the View to backToLogin.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.view.View;

import com.norvinia.time_and_attendance.fragment.BaseFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterAuthenticatorFragment;

import kotlin.jvm.functions.Function0;

public final class ThankYouViewFunction implements Function0 {
    public final int kind;
    public final BaseFragment fragment;
    public final View view;

    public ThankYouViewFunction(BaseFragment baseFragment, View view, int i) {
        this.kind = i;
        this.fragment = baseFragment;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((ThankYouFragment) fragment).handleBackButton(view);
                return kotlin.Unit.INSTANCE;
            default:
                com.norvinia.time_and_attendance.activity.LoginNativeActivity activity = ((RegisterAuthenticatorFragment) fragment).getPresenter().activity;
                // The presenter's activity may be null; then backToLogin is skipped and invoke
                // does nothing.
                if (activity != null) activity.backToLogin(view);
                return kotlin.Unit.INSTANCE;

        }
    }
}
