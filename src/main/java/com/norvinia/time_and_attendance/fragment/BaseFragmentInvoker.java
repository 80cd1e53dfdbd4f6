package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationNewPasswordFragment;

import com.heartland.mobiletime.R;

import functions.NoArgAction;

/**
 * Kinds 0 and 1 pick the first two actions, and every other value picks the third; target must be
 * the subclass that branch casts to.
 */
public final class BaseFragmentInvoker implements NoArgAction {
    public final int kind;
    public final BaseFragment target;

    public BaseFragmentInvoker(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.target = baseFragment;
    }

    @Override // yi.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BaseFragment baseFragment = this.target;
                ((ProfilePhotoFragment) baseFragment).showImageSourceSelectionDialog();
                return kotlin.Unit.INSTANCE;
            case 1:
                BaseFragment baseFragment2 = this.target;
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putBoolean("titleBar", true);
                bundle.putBoolean("showDisclaimer", true);
                bundle.putBoolean("showSystemInfo", true);
                androidx.navigation.fragment.NavHostFragment.findNavController((ForgotPasswordFragment) baseFragment2).navigate(R.id.action_forgot_password_to_sendFeedback, bundle);
                return kotlin.Unit.INSTANCE;
            default:
                BaseFragment baseFragment3 = this.target;
                ((SelfRegistrationNewPasswordFragment) baseFragment3).showTermsOfService();
                return kotlin.Unit.INSTANCE;
        }
    }
}
