/*
 * Captures a target and a second argument and, when invoked as a Kotlin Function0, passes both to
 * one of three static helpers chosen by kind. Kind 0 updates a URL fragment's layout, and kind 1
 * handles a password fragment's created view. Any other kind opens payroll terms using a Function1
 * target and a Context.
 */
package com.norvinia.time_and_attendance.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordNewPasswordFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** No-argument action with two captured values, selected by {@code kind}. */
public final class ViewSupplier implements Function0 {
   public final int kind;
   public final Object target;
   public final Object arg;
   public ViewSupplier(int kind, Object target, Object arg) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }
   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            return ViewUrlFragment.updateLayout((ViewUrlFragment) target, (LinearLayout) arg);
         case 1:
            return ForgotPasswordNewPasswordFragment.handleViewCreated((ForgotPasswordNewPasswordFragment) target, (View) arg);
         default:
            return SettingsFragmentComposeKt.openPayrollTermsUrl((Function1) target, (Context) arg);
      }
   }
}
