/*
 * Exposes a target plus selector as a no-argument callback. invoke() returns whatever the selected
 * helper returns. The default case instead fires a click listener and returns the shared unit-like
 * constant li.w_2.a.
 */
package com.norvinia.time_and_attendance.fragment;

import android.view.View;

import com.norvinia.time_and_attendance.fragment.feedback.SystemInfoFragment;
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterAuthenticatorFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationVerificationCodeFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

public final class FragmentSupplier implements yi.a_2 {

    public final int kind;
    public final Object target;


    public FragmentSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final Object invoke() {
        // Kinds 0 to 5 each cast the target to a different type; every other value treats it as a
        // View.OnClickListener.
        switch (kind) {
            case 0:
                return PersonalInfoFragment.invokeCallback((PersonalInfoFragment) (this.target));
            case 1:
                return SystemInfoFragment.m119setUpPrivacyPolicy$lambda6((SystemInfoFragment) (this.target));
            case 2:
                return LoginNativeFragment.invokeCallback((LoginNativeFragment) (this.target));
            case 3:
                return RegisterAuthenticatorFragment.invokeCallback((RegisterAuthenticatorFragment) (this.target));
            case 4:
                return SelfRegistrationVerificationCodeFragment.invokeCallback((SelfRegistrationVerificationCodeFragment) (this.target));
            case 5:
                // Here the target is a one-argument function passed to the settings compose
                // helper, not a fragment.
                return SettingsFragmentComposeKt.m795SettingsFragmentCompose$lambda2$lambda1$lambda0((yi.l_2) (this.target));
            default:
                ((View.OnClickListener) (this.target)).onClick(null);
                return li.w_2.a;
        }
    }
}
