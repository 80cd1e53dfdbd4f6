/*
 * Zero-argument action that for kinds 0 and 1 runs a fragment action and returns its result, and
 * for any other kind confirms a captured JavaScript dialog result.
 */
package com.norvinia.time_and_attendance.fragment.login;

import android.webkit.JsResult;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordVerificationCodeFragment;

public final class LoginWebPromptSupplier implements yi.a_2 {
    public final int kind;
    public final Object target;

    public LoginWebPromptSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // yi.a_2
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                return VerifyMFACodeFragment.onCreateViewAction((VerifyMFACodeFragment) obj);
            case 1:
                return ForgotPasswordVerificationCodeFragment.showSupportDialogAction((ForgotPasswordVerificationCodeFragment) obj);
            default:
                JsResult result = (JsResult) obj;
                // A null result is allowed and skipped; otherwise confirm ends the dialog as
                // accepted, and w_2.a is returned either way.
                if (result != null) {
                    result.confirm();
                }
                return li.w_2.a;
        }
    }
}
