/*
 * Runs one of six tasks chosen by kind, so a single Runnable type can be posted for fragment
 * callbacks, deferred work or view updates. Kinds 0 to 3 call a static helper with the target cast
 * to that helper's type. Kind 4 makes a ContentLoadingProgressBar visible, and any other kind
 * calls n on a Toolbar.
 */
package com.norvinia.time_and_attendance.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordVerificationCodeFragment;

import common.DeferredTask;

/** Runnable that performs the task selected by {@code kind}. */
public final class RunnableDispatcher implements Runnable {
   public final int kind;
   public final Object target;
   public RunnableDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public final void run() {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            PhotoConfirmationFragment.onDelayElapsed((PhotoConfirmationFragment) target);
            return;
         case 1:
            HeartlandPortalLoginFragment.handleMfaDialog((HeartlandPortalLoginFragment) target);
            return;
         case 2:
            ForgotPasswordVerificationCodeFragment.onResendVerificationCode((ForgotPasswordVerificationCodeFragment) target);
            return;
         case 3:
            DeferredTask.runTask((DeferredTask) target);
            return;
         case 4:
            {
               // Delayed show of the progress bar.
               View view = (ContentLoadingProgressBar) target;
               int ignored = ContentLoadingProgressBar.A;
               System.currentTimeMillis();
               // 0 is View.VISIBLE, so the bar is shown.
               view.setVisibility(0);
               return;
            }
         // Kind 5 and every kind outside 0 to 4 reach this branch, so the target must be a
         // Toolbar.
         default:
            ((Toolbar) target).n();
            return;
      }
   }
}
