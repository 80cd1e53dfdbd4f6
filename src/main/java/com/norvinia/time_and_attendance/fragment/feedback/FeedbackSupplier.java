/*
 * Zero-argument action whose body is chosen by kind: kinds 0 to 3 hand the captured fragment to a
 * static action on that fragment's class and return whatever that action returns, while any other
 * kind runs a punch action on a captured view.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.AddExtraSecurityFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationNewPasswordFragment;
import com.norvinia.time_and_attendance.views.PunchActionView;

import li.w_2;

public final class FeedbackSupplier implements yi.a_2 {
    public final int kind;
    public final Object target;

    public FeedbackSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // yi.a_2
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                return FeedbackSelectionFragment.onResumeAction((FeedbackSelectionFragment) obj);
            case 1:
                return ForgotPasswordFragment.onCreateViewAction((ForgotPasswordFragment) obj);
            case 2:
                return AddExtraSecurityFragment.setupOptionListenersAction((AddExtraSecurityFragment) obj);
            case 3:
                return SelfRegistrationNewPasswordFragment.onCreateViewAction((SelfRegistrationNewPasswordFragment) obj);
            // Every kind above 3, and any negative kind, lands here, so target must then be a
            // PunchActionView or the cast throws.
            default:
                PunchActionView view = (PunchActionView) obj;
                view.handlePunchAction();
                // After the punch action the same w_2.a value is returned every time, whatever
                // handlePunchAction did.
                return w_2.a;
        }
    }
}
