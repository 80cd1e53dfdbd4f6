package com.norvinia.time_and_attendance.fragment.feedback;

import android.webkit.JsResult;

import app.support.AppUtils;
import com.norvinia.time_and_attendance.fragment.login.registration.AddExtraSecurityFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationNewPasswordFragment;
import com.norvinia.time_and_attendance.views.PunchActionView;

import kotlin.Unit;

import functions.NoArgAction;

/**
 * The target must match the cast of the chosen case. Kind 1 expects a JsResult, not a fragment.
 */
public final class FragmentActionFunction implements NoArgAction {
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
                FeedbackFragment feedbackFragment = (FeedbackFragment) target;
                AppUtils.INSTANCE.hideKeyboard(feedbackFragment.getBinding().submitButton);
                feedbackFragment.sendFeedbackToServer();
                return Unit.INSTANCE;
            case 1:
                if (target != null) ((JsResult) target).cancel();
                return Unit.INSTANCE;
            case 2:
                ((AddExtraSecurityFragment) target).callSupport();
                return Unit.INSTANCE;
            case 3:
                ((SelfRegistrationNewPasswordFragment) target).toggleNewPasswordVisibility();
                return Unit.INSTANCE;
            default:
                // Kinds 4 and above all send the PunchActionView to the punch list and return the
                // unit result.
                PunchActionView punchActionView = (PunchActionView) target;
                int i = PunchActionView.DEFAULT_VALUE;
                punchActionView.navigateToPunchList();
                return Unit.INSTANCE;
        }
    }
}
