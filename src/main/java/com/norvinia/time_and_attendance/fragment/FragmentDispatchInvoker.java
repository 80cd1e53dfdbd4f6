/*
 * Turns one call site into many different zero-argument callbacks: the kind picks one of nine
 * actions, and the target, held as a plain Object, is cast to whatever that action needs, such as
 * a fragment, a JsResult, a PunchActionView or a TextStringSimpleNode. Each invoke returns the
 * action's own result, or UnitResult.INSTANCE where the action is called as a statement.
 */
package com.norvinia.time_and_attendance.fragment;

import android.webkit.JsResult;

import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackSelectionFragment;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment$onCreateView$2;
import com.norvinia.time_and_attendance.fragment.login.registration.AddExtraSecurityFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationFragment;
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;
import com.norvinia.time_and_attendance.views.PunchActionView;

import li.UnitResult;

import kotlin.jvm.functions.Function0;

// Runs the callback selected by kind on the captured target.
public final class FragmentDispatchInvoker implements Function0 {
    public final int kind;
    /**
     * Typed as Object because the cases need unrelated target types; a target that does not match
     * its kind throws ClassCastException when invoke runs.
     */
    public final Object target;

    public FragmentDispatchInvoker(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Object obj = this.target;
                return PhotoConfirmationFragment.hideLoadingAndShowFailure((PhotoConfirmationFragment) obj);
            case 1:
                Object obj2 = this.target;
                return FeedbackFragment.updateFeedbackViewHeight((FeedbackFragment) obj2);
            case 2:
                Object obj3 = this.target;
                return FeedbackSelectionFragment.resetSelectionState((FeedbackSelectionFragment) obj3);
            case 3:
                Object obj4 = this.target;
                // Here the target is the JavaScript dialog result from a WebView, not a fragment.
                return HeartlandPortalLoginFragment$onCreateView$2.confirmAlertResult((JsResult) obj4);
            case 4:
                Object obj5 = this.target;
                return AddExtraSecurityFragment.gotoMfaSelection((AddExtraSecurityFragment) obj5);
            case 5:
                Object obj6 = this.target;
                return SelfRegistrationFragment.openSendFeedback((SelfRegistrationFragment) obj6);
            case 6:
                Object obj7 = this.target;
                return BaseViewFragment.hideBannerMessage((BaseViewFragment) obj7);
            case 7:
                Object obj8 = this.target;
                PunchActionView punchActionView = (PunchActionView) obj8;
                int i = PunchActionView.DEFAULT_VALUE;
                punchActionView.navigateToPunchList();
                // Function0 must return a value, so after navigating this case returns the shared
                // UnitResult instance.
                return UnitResult.INSTANCE;
            default:
                // Every kind outside 0 to 7, including negative values, lands here and requires a
                // TextStringSimpleNode target.
                return TextStringSimpleNode.W((TextStringSimpleNode) this.target);
        }
    }
}
