/*
 * Function0 that dispatches on kind to one of seven actions over a stored target, casting the
 * target to the type that kind needs and returning the action's result. Kind 0 passes a JsResult
 * to LoginNativeActivity$setupWebView$2.confirmJsResult, kinds 1 to 5 go to NavigationActivity,
 * ForgotPasswordNewPasswordFragment, SelectMFAFragment, BaseViewFragment and
 * SettingsFragmentComposeKt, and any other kind calls H() on an f0.k target.
 */
package com.norvinia.time_and_attendance.activity;

import android.webkit.JsResult;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordNewPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.SelectMFAFragment;
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public ViewSupplier(Object target, int kind) {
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
                // Kind 0 alone breaks out of the switch and reaches the shared return below; every
                // other case returns directly, with the same effect.
                result = LoginNativeActivity$setupWebView$2.confirmJsResult((JsResult) target);
                break;
            case 1:
                return NavigationActivity.configureMenuItemsAction47((NavigationActivity) target);
            case 2:
                return ForgotPasswordNewPasswordFragment.openPrivacyPolicy((ForgotPasswordNewPasswordFragment) target);
            case 3:
                return SelectMFAFragment.selectSmsOption((SelectMFAFragment) target);
            case 4:
                return BaseViewFragment.navigateToCustomFields((BaseViewFragment) target);
            case 5:
                return SettingsFragmentComposeKt.navigatePrivacyPolicyFragment((Function1) target);
            default:
                return ((f0.k) target).H();
        }
        return result;
    }
}
