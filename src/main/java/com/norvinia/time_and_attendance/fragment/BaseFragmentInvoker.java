/*
 * Wraps one of three fragment actions as a no-argument Kotlin function so it can be handed to code
 * that expects a callback. The kind fixed at construction selects the action, and invoke casts the
 * stored BaseFragment to the class that owns that action before calling it.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationNewPasswordFragment;

import kotlin.jvm.functions.Function0;

public final class BaseFragmentInvoker implements Function0 {
    public final int kind;
    public final BaseFragment target;

    /**
     * Kind and fragment class must agree, because the cast in invoke fails with ClassCastException
     * only when the callback runs, not here.
     */
    public BaseFragmentInvoker(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.target = baseFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BaseFragment baseFragment = this.target;
                return ProfilePhotoFragment.access$showImageSource((ProfilePhotoFragment) baseFragment);
            case 1:
                BaseFragment baseFragment2 = this.target;
                return ForgotPasswordFragment.access$openSendFeedback((ForgotPasswordFragment) baseFragment2);
            default:
                BaseFragment baseFragment3 = this.target;
                return SelfRegistrationNewPasswordFragment.access$showTOS((SelfRegistrationNewPasswordFragment) baseFragment3);
        }
    }
}
