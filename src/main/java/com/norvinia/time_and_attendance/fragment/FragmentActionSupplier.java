/*
 * Wraps one of six no-argument actions as a Kotlin Function0, using kind to choose which static
 * fragment helper runs against the captured target. Kinds 0 to 4 delegate and return whatever the
 * helper returns. Any other kind treats the target as a PunchActionView, refreshes it and returns
 * the shared NoResult instance.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;
import com.norvinia.time_and_attendance.fragment.login.VerifyMFACodeFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationFragment;
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;
import com.norvinia.time_and_attendance.views.PunchActionView;

import kotlin.jvm.functions.Function0;

import results.NoResult;

/** No-argument action selected by {@code kind}. */
public final class FragmentActionSupplier implements Function0 {
   public final int kind;
   public final Object target;
   public FragmentActionSupplier(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            return PhotoConfirmationFragment.onConfirmAction((PhotoConfirmationFragment) target);
         case 1:
            return FeedbackFragment.onPromptPermissions((FeedbackFragment) target);
         case 2:
            return VerifyMFACodeFragment.openPrivacyPolicy((VerifyMFACodeFragment) target);
         case 3:
            return SelfRegistrationFragment.openPayrollPrivacy((SelfRegistrationFragment) target);
         case 4:
            return BaseViewFragment.updateRequestButtonState((BaseViewFragment) target);
         // Kind 5 and every value outside 0 to 4 land here, so the target must be a
         // PunchActionView.
         default:
            {
               PunchActionView view = (PunchActionView) target;
               int ignored = PunchActionView.DEFAULT_STATE;
               // refresh is called only for its effect on the view; the value handed back is
               // always NoResult.INSTANCE.
               view.refresh();
               return NoResult.INSTANCE;
            }
      }
   }
}
