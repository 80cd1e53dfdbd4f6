/*
 * Zero-argument action that hands the captured fragment to the onCreateView action of one of three
 * fragment classes chosen by kind, and returns that action's result.
 */
package com.norvinia.time_and_attendance.fragment.login;

import com.norvinia.time_and_attendance.fragment.BaseFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordNewPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterSMSFragment;

public final class LoginSupplier implements yi.a_2 {
    public final int kind;
    public final BaseFragment fragment;

    /**
     * The fragment is stored as BaseFragment, so a kind that doesn't match its real class throws
     * ClassCastException only when invoke runs, not here.
     */
    public LoginSupplier(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.fragment = baseFragment;
    }

    @Override // yi.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LoginNativeFragment.onCreateViewAction((LoginNativeFragment) this.fragment);
            case 1:
                return ForgotPasswordNewPasswordFragment.onCreateViewAction((ForgotPasswordNewPasswordFragment) this.fragment);
            // Kind 2 and any other unlisted kind target the SMS registration fragment.
            default:
                return RegisterSMSFragment.onCreateViewAction((RegisterSMSFragment) this.fragment);
        }
    }
}
