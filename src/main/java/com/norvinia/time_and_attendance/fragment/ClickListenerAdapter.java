package com.norvinia.time_and_attendance.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;

/** Click listener that forwards to the handler selected by {@code kind}. */
public final class ClickListenerAdapter implements android.view.View.OnClickListener {
   /**
    * Only kind 0 takes the dialog path. Every other value goes to the feedback fragment's
    * onClick with the view.
    */
   public final int kind;
   public final Object target;
   public ClickListenerAdapter(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public final void onClick(View p0) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            ((AlertDialog) target).dismiss();
            return;
         default:
            ((FeedbackFragment) target).onClick(p0);

            return;
      }
   }
}
