/*
 * Function0 that performs one of three side effects on a stored target and returns Unit in every
 * case: kind 0 confirms a JsResult, kind 1 calls openTermsOfService on a
 * ForgotPasswordNewPasswordFragment, and any other kind calls onContinueClicked on a
 * SelectMFAFragment.
 */
package com.norvinia.time_and_attendance.activity;

import android.webkit.JsResult;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordNewPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.SelectMFAFragment;

import kotlin.jvm.functions.Function0;

public final class WebViewSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public WebViewSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object result;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((JsResult) target).confirm(); result = kotlin.Unit.INSTANCE;
                // Kind 0 sets result and leaves through the final return; the other kinds return
                // Unit directly.
                break;
            case 1:
                ((ForgotPasswordNewPasswordFragment) target).openTermsOfService(); return kotlin.Unit.INSTANCE;
            default:
                ((SelectMFAFragment) target).onContinueClicked(); return kotlin.Unit.INSTANCE;
        }
        return result;
    }
}
