/*
 * Packs one of four fragment actions into a Kotlin Function0 so it can be handed over as a
 * no-argument callback. The constructor fixes the fragment and the kind, and invoke calls the
 * matching static helper with the fragment cast to that helper's type. Kinds 0, 1 and 2 each pick
 * one helper. Any other kind, including negatives, goes to the registration fragment's
 * privacy-policy helper, so a fragment of the wrong type throws ClassCastException only when
 * invoke runs.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterSMSFragment;

import kotlin.jvm.functions.Function0;

/** No-argument action on a fragment, selected by {@code kind}. */
public final class BaseFragmentSupplier2 implements Function0 {
   public final int kind;
   public final BaseFragment fragment;
   public BaseFragmentSupplier2(BaseFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }
   @Override
   public final Object invoke() {
      int kind = this.kind;
      BaseFragment fragment = this.fragment;
      switch (kind) {
         case 0:
            return SelectCompanyFragment.loadCompanies((SelectCompanyFragment) fragment);
         case 1:
            return LoginNativeFragment.togglePasswordVisibility((LoginNativeFragment) fragment);
         case 2:
            return ForgotPasswordFragment.openPrivacyPolicy((ForgotPasswordFragment) fragment);
         default:
            return RegisterSMSFragment.openPrivacyPolicy((RegisterSMSFragment) fragment);
      }
   }
}
