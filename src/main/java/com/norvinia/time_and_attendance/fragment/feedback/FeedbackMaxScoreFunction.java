/*
 * Function0 with six branches chosen by kind. Kinds 0 to 2 return the results of static helpers on
 * the feedback, forgot-password and self-registration fragments. Kind 3 cancels a JsResult, and
 * kind 4 returns what TextAnnotatedStringNode.Z returns. Any other kind returns, boxed as a Float,
 * the greatest intrinsics.layout.layoutWidth() among a ParagraphGroup's entries;
 * FeedbackBestScoreFunction follows the same shape but confirms rather than cancels and measures
 * intrinsics.width().
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.webkit.JsResult;

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;

import util.ListUtils;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordVerificationCodeFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationFragment;

import java.util.ArrayList;

import core.UnitResult;

import kotlin.jvm.functions.Function0;

import paragraph.ParagraphEntry;
import paragraph.ParagraphGroup;

public final class FeedbackMaxScoreFunction implements Function0 {
    public final int kind;
    public final Object target;

    public FeedbackMaxScoreFunction(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FeedbackFragment.showSystemInfoScreen((FeedbackFragment) target);
            case 1:
                return ForgotPasswordVerificationCodeFragment.onPrivacyClick((ForgotPasswordVerificationCodeFragment) target);
            case 2:
                return SelfRegistrationFragment.submitEmail((SelfRegistrationFragment) target);
            case 3:
                JsResult jsResult = (JsResult) target;
                // A null JsResult is tolerated: nothing is cancelled and UnitResult.INSTANCE is
                // still returned.
                if (jsResult != null) {
                    jsResult.cancel();
                }
                return UnitResult.INSTANCE;
            case 4:
                return TextAnnotatedStringNode.Z((TextAnnotatedStringNode) target);
            default:
                ParagraphGroup group = (ParagraphGroup) target;
                ArrayList entries = group.entries;
                Object best = null;
                // Keeps the entry with the largest layout width; an empty list yields 0.
                if (true ^ entries.isEmpty()) {
                    Object candidate = entries.get(0);
                    float maxWidth = ((ParagraphEntry) candidate).intrinsics.layout.layoutWidth();
                    int lastIndex = ListUtils.lastIndex(entries);
                    // A single entry makes lastIndex 0, so the loop is skipped and that entry is
                    // the answer.
                    if (1 <= lastIndex) {
                        int i = 1;
                        while (true) {
                            Object next = entries.get(i);
                            float nextWidth = ((ParagraphEntry) next).intrinsics.layout.layoutWidth();
                            // Only a strictly larger layout width replaces the candidate; for
                            // 120.0, 80.0 and 120.0 the first entry stays and 120.0 is returned.
                            // Float.compare orders NaN above all numbers, so an entry reporting
                            // NaN would be chosen.
                            if (Float.compare(maxWidth, nextWidth) < 0) {
                                candidate = next;
                                maxWidth = nextWidth;
                            }
                            if (i == lastIndex) {
                                break;
                            }
                            i++;
                        }
                    }
                    best = candidate;
                }
                ParagraphEntry bestEntry = (ParagraphEntry) best;
                // bestEntry is null only when the list was empty.
                return Float.valueOf(bestEntry != null ? bestEntry.intrinsics.layout.layoutWidth() : 0.0f);
        }
    }
}
