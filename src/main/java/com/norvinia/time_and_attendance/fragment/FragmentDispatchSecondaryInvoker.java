/*
 * Second table of zero-argument callbacks selected by kind, covering ten actions across fragments,
 * a WebView JsResult, a saveable value holder and a PunchActionView. The target is stored untyped
 * and cast per case, so whoever constructs it decides which class must be passed for each kind.
 */
package com.norvinia.time_and_attendance.fragment;

import android.webkit.JsResult;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackSelectionFragment;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment$onCreateView$2;
import com.norvinia.time_and_attendance.fragment.login.VerifyMFACodeFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.AddExtraSecurityFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationNewPasswordFragment;
import com.norvinia.time_and_attendance.views.PunchActionView;

import li.UnitResult;

import o0.ValueHolder;
import o0.ValueSaver;

import kotlin.jvm.functions.Function0;

// Runs the callback selected by kind on the captured target.
public final class FragmentDispatchSecondaryInvoker implements Function0 {
    public final int kind;
    /**
     * No type check happens at construction; a mismatched target surfaces as ClassCastException
     * only inside invoke.
     */
    public final Object target;

    public FragmentDispatchSecondaryInvoker(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Object obj = this.target;
                return ProfilePhotoFragment.access$deleteProfileImage((ProfilePhotoFragment) obj);
            case 1:
                Object obj2 = this.target;
                return WebContentFragment.access$initET_WebContent((WebContentFragment) obj2);
            case 2:
                Object obj3 = this.target;
                return FeedbackFragment.onFeedbackAction((FeedbackFragment) obj3);
            case 3:
                Object obj4 = this.target;
                return FeedbackSelectionFragment.selectSituationalFeedback((FeedbackSelectionFragment) obj4);
            case 4:
                Object obj5 = this.target;
                // The target is the WebView's JsResult for a confirm dialog rather than a
                // fragment.
                return HeartlandPortalLoginFragment$onCreateView$2.confirmDialogResult((JsResult) obj5);
            case 5:
                Object obj6 = this.target;
                return VerifyMFACodeFragment.openSendFeedback((VerifyMFACodeFragment) obj6);
            case 6:
                Object obj7 = this.target;
                return AddExtraSecurityFragment.openPrivacyPolicy((AddExtraSecurityFragment) obj7);
            case 7:
                Object obj8 = this.target;
                return SelfRegistrationNewPasswordFragment.submitNewPassword((SelfRegistrationNewPasswordFragment) obj8);
            case 8:
                Object obj9 = this.target;
                ValueHolder holder = (ValueHolder) obj9;
                ValueSaver saver = holder.saver;
                Object value = holder.value;
                // The holder's value must be set before saving; a null value stops here with
                // IllegalArgumentException instead of being passed to the saver.
                if (value == null) {
                    throw new IllegalArgumentException("Value should be initialized");
                }
                // The saver receives both the holder and its non-null value, and its result
                // becomes invoke's return value.
                return saver.save(holder, value);
            default:
                // Kind 9 and every other unmatched kind, including negatives, navigate to the
                // punch list and return the shared UnitResult instance, the same as case 7 of
                // FragmentDispatchInvoker.
                Object obj12 = this.target;
                PunchActionView punchActionView = (PunchActionView) obj12;
                int i = PunchActionView.DEFAULT_VALUE;
                punchActionView.navigateToPunchList();
                return UnitResult.INSTANCE;
        }
    }
}
