/*
 * Turns a captured target and one incoming value into a call on one of five static helpers chosen
 * by kind, for use as a Kotlin Function1. Kinds 0 and 1 receive errors and kind 2 a list of system
 * info. Kind 3 pairs a String target with a RestResponse for GhDataService.mapResponse, and any
 * other kind hands a Boolean to TextAnnotatedStringNode.Y.
 */
package com.norvinia.time_and_attendance.fragment;

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;
import com.norvinia.time_and_attendance.network.GhDataService;
import com.norvinia.time_and_attendance.network.RestResponse;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** One-argument callback that forwards to the handler selected by {@code kind}. */
public final class FragmentResultMapper implements Function1 {
   public final int kind;
   public final Object target;
   public FragmentResultMapper(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public final Object invoke(Object p0) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            return PhotoConfirmationFragment.onUploadError((PhotoConfirmationFragment) target, (Throwable) p0);
         case 1:
            return PunchInfoFragment.onLoadError((PunchInfoFragment) target, (Throwable) p0);
         case 2:
            return FeedbackFragment.onSystemInfoLoaded((FeedbackFragment) target, (List) p0);
         case 3:
            return GhDataService.mapResponse((String) target, (RestResponse) p0);
         // Reached for kind 4 and for any other unmatched kind.
         default:
            return TextAnnotatedStringNode.Y((TextAnnotatedStringNode) target, (Boolean) p0);
      }
   }
}
