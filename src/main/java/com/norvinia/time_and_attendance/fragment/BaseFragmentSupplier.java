/*
 * Turns one fragment plus an integer selector into a no-argument callback. invoke() uses the
 * selector to pick a fragment-specific static helper, hands it the stored fragment and returns
 * that helper's result. The selector fixed at construction therefore also fixes which concrete
 * fragment class the stored reference must be, because each branch casts to a different type.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.feedback.ThankYouFragment;
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterSMSFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationVerificationCodeFragment;

public final class BaseFragmentSupplier implements yi.a_2 {

    /**
     * Selector read on every invoke(); it is final, so one instance always dispatches to the same
     * helper.
     */
    public final int kind;
    public final BaseFragment fragment;

    public BaseFragmentSupplier(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to PersonalInfoFragment, 1 to ThankYouFragment, 2 to LoginNativeFragment, 3
        // to ForgotPasswordFragment and 4 to RegisterSMSFragment. Any other value, including
        // negatives, falls through to SelfRegistrationVerificationCodeFragment. A fragment whose
        // class does not match its kind fails here with ClassCastException.
        return ((kind != 0)?
                ((kind != 1)?
                        ((kind != 2)?
                                ((kind != 3)?
                                        ((kind != 4)?
                                            SelfRegistrationVerificationCodeFragment.m637onViewCreated$lambda5((SelfRegistrationVerificationCodeFragment)fragment):
                                                RegisterSMSFragment.onViewCreated$lambda7((RegisterSMSFragment)fragment)):
                                                ForgotPasswordFragment.m563onViewCreated$lambda4((ForgotPasswordFragment)fragment)):
                                            LoginNativeFragment.m575onViewCreated$lambda3((LoginNativeFragment)fragment)):
                                        ThankYouFragment.m200onViewCreated$lambda1((ThankYouFragment)fragment)):
                                    PersonalInfoFragment.m149isPasscodeComplete((PersonalInfoFragment)fragment));
    }
}
