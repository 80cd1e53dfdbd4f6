/*
 * Forwards one incoming value to a handler selected by kind, acting as a Kotlin Function1 whose
 * target and value types depend on that kind. Kind 0 passes a RestResponse to the photo fragment,
 * and kinds 1 and 2 pass errors to fragment error handlers. Kind 3 reports a verification-code
 * failure through the presenter and the app logger. Any other kind hands a list to
 * TextAnnotatedStringNode.W.
 */
package com.norvinia.time_and_attendance.fragment;

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;

import com.norvinia.time_and_attendance.activity.BuildInfoTypeAdapter;
import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;
import com.norvinia.time_and_attendance.fragment.ta.BaseTimesheetFragment;
import com.norvinia.time_and_attendance.network.RestResponse;

import java.util.List;

import kotlin.jvm.functions.Function1;

import logging.AppLogger;

import app.login.LoginPresenter;

import results.NoResult;

import app.support.AppUtils;

/** One-argument callback that forwards to the handler selected by {@code kind}. */
public final class ResponseResultHandler implements Function1 {
   public final int kind;
   public final Object target;
   public ResponseResultHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public final Object invoke(Object p0) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            return PhotoConfirmationFragment.handlePhotoResponse((PhotoConfirmationFragment) target, (RestResponse) p0);
         case 1:
            return FeedbackFragment.onSendFeedbackError((FeedbackFragment) target, (Throwable) p0);
         case 2:
            return BaseTimesheetFragment.onLoadTAFeaturesError((BaseTimesheetFragment) target, (Throwable) p0);
         case 3:
            {
               // Shows a server error and logs the failed verification code request.
               LoginPresenter presenter = (LoginPresenter) target;
               Throwable e = (Throwable) p0;
               MyApplication.Companion companion = MyApplication.Companion;
               // The user sees only the generic server error string; the exception's own message
               // goes to the log, not to the screen.
               presenter.showError(companion.getInstance().getString(com.heartland.mobiletime.R.string.server_error));
               StringBuilder logBuffer = AppLogger.BUFFER;
               String category = companion.getInstance().getString(com.heartland.mobiletime.R.string.category_ui);
               // The logged text is the send-verification-code string, a space, then the exception
               // message, and it is tagged with the login presenter string. A null Throwable
               // contributes null instead of being dereferenced.
               AppLogger.logEvent(0L, category,
                     AppUtils.concat(BuildInfoTypeAdapter.checkedInstance(category, "getString(...)", companion)
                     .getString(com.heartland.mobiletime.R.string.sendverificationcode), " ",
                     e != null ? e.getMessage() : null),
                     LocationSyncTask.getCheckedString(companion, "getString(...)",
                     com.heartland.mobiletime.R.string.loginpresenter));
               return NoResult.INSTANCE;
            }
         // Reached for kind 4 and for any other unmatched kind.
         default:
            return TextAnnotatedStringNode.W((TextAnnotatedStringNode) target, (List) p0);
      }
   }
}
