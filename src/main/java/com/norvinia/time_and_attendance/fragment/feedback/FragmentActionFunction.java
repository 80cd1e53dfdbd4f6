/*
 * Function0 whose kind picks one of five actions on target, cast to the type that action needs.
 * Kinds 0 to 3 return whatever FeedbackFragment.onSubmitClicked, the portal login's
 * cancelJsResult, AddExtraSecurityFragment.callSupport and
 * SelfRegistrationNewPasswordFragment.toggleNewPasswordVisibility return. Any other kind calls
 * navigateToPunchList on a PunchActionView and returns UnitResult.INSTANCE.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.webkit.JsResult;

import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment$onCreateView$2;
import com.norvinia.time_and_attendance.fragment.login.registration.AddExtraSecurityFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationNewPasswordFragment;
import com.norvinia.time_and_attendance.views.PunchActionView;

import core.UnitResult;

import kotlin.jvm.functions.Function0;

public final class FragmentActionFunction implements Function0 {
    public final int kind;
    public final Object target;

    public FragmentActionFunction(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FeedbackFragment.onSubmitClicked((FeedbackFragment) target);
            case 1:
                return HeartlandPortalLoginFragment$onCreateView$2.cancelJsResult((JsResult) target);
            case 2:
                return AddExtraSecurityFragment.callSupport((AddExtraSecurityFragment) target);
            case 3:
                return SelfRegistrationNewPasswordFragment.toggleNewPasswordVisibility((SelfRegistrationNewPasswordFragment) target);
            default:
                PunchActionView punchActionView = (PunchActionView) target;
                int i = PunchActionView.DEFAULT_VALUE;
                punchActionView.navigateToPunchList();
                return UnitResult.INSTANCE;
        }
    }
}
