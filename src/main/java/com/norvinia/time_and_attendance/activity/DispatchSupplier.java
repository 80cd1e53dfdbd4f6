/*
 * Wraps one object and an integer code as a Kotlin no-argument function. invoke uses the code to
 * pick a static handler on the login activity, a fragment or a settings helper, and returns that
 * handler's result. Each branch casts the object to the type it needs, so a code paired with the
 * wrong object throws ClassCastException when invoked.
 */
package com.norvinia.time_and_attendance.activity;

import android.view.ViewParent;

import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment;
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment;
import com.norvinia.time_and_attendance.fragment.feedback.ThankYouFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationVerificationCodeFragment;
import com.norvinia.time_and_attendance.fragment.punch.JobListFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchSupplier implements Function0 {
    public final int action;
    public final Object job;

    public DispatchSupplier(Object obj, int action) {
        this.action = action;
        this.job = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int action = this.action;
        Object obj = this.job;
        switch (action) {
            case 0:
                return LoginNativeActivity.resetUpdateChecked((LoginNativeActivity) obj);
            case 1:
                return PersonalInfoFragment.focusPreferredNameField((PersonalInfoFragment) obj);
            case 2:
                return SelectCompanyFragment.onCompanyAction((SelectCompanyFragment) obj);
            case 3:
                return ThankYouFragment.openTermsPage((ThankYouFragment) obj);
            case 4:
                return SelfRegistrationVerificationCodeFragment.openPrivacyPolicy((SelfRegistrationVerificationCodeFragment) obj);
            case 5:
                return JobListFragment.expandSearchView((JobListFragment) obj);
            case 6:
                // Code 6 expects a one-argument Kotlin function as job rather than a screen
                // object.
                return SettingsFragmentComposeKt.navigatePrivacyFragment((Function1) obj);
            default:
                // Codes 7 and above, and negative codes, return job itself after checking that it
                // is a ViewParent.
                return (ViewParent) obj;
        }
    }
}
