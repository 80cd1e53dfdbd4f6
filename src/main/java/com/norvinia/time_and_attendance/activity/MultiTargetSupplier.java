/*
 * Answers invoke() by casting the stored target for the chosen kind and returning that handler's
 * result. The targets vary by kind: a JsResult from a web view dialog, app fragments, a
 * one-argument function for the settings screen, and library objects. Any kind above 5 uses the
 * default branch.
 */
package com.norvinia.time_and_attendance.activity;

import android.webkit.JsResult;

import androidx.compose.foundation.text.modifiers.SelectionController;

import com.norvinia.time_and_attendance.fragment.PronounsFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordNewPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.SelectMFAFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

// Routes invoke() to one of several callbacks, selected by kind.
public final class MultiTargetSupplier implements yi.a_2 {
    public final Object target;
    public final int kind;

    public MultiTargetSupplier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                // Kind 0 stores the dialog's JsResult itself rather than an activity, so the
                // handler acts only on that result.
                JsResult result = (JsResult) this.target;
                return LoginNativeActivity$setupWebView$2.cancelJsResult(result);
            }
            case 1: {
                return PronounsFragment.onBackButtonClick((PronounsFragment) this.target);
            }
            case 2: {
                return ForgotPasswordNewPasswordFragment.callSupportPhone((ForgotPasswordNewPasswordFragment) this.target);
            }
            case 3: {
                return SelectMFAFragment.selectAuthenticatorOption((SelectMFAFragment) this.target);
            }
            case 4: {
                // The target here is a function, not a fragment, and is passed whole to the
                // terms-screen navigation helper.
                return SettingsFragmentComposeKt.navigateTermsScreen(
                        (yi.l_2) this.target
                );
            }
            case 5:
                // Kind 5 calls H() directly on the target instead of going through a static
                // helper.
                return ((f0.k) this.target).H();
            default: {
                return SelectionController.b((SelectionController) this.target);
            }
        }
    }
}
