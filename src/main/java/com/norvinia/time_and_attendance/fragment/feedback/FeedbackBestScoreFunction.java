/*
 * Function0 whose kind selects the work. Kinds 0 to 2 return whatever static click helpers on the
 * feedback, forgot-password and dashboard fragments return. Kind 3 confirms a JsResult. Any other
 * kind returns, boxed as a Float, the greatest intrinsics.width() among a ParagraphGroup's
 * entries.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.webkit.JsResult;

import util.ListUtils;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordVerificationCodeFragment;
import com.norvinia.time_and_attendance.fragment.ta.DashboardFragment;

import java.util.ArrayList;

import core.UnitResult;

import kotlin.jvm.functions.Function0;

import paragraph.ParagraphEntry;
import paragraph.ParagraphGroup;

public final class FeedbackBestScoreFunction implements Function0 {
    public final int kind;
    public final Object target;

    public FeedbackBestScoreFunction(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FeedbackFragment.openPayrollPrivacyFromFragment((FeedbackFragment) target);
            case 1:
                return ForgotPasswordVerificationCodeFragment.onTermsClick((ForgotPasswordVerificationCodeFragment) target);
            case 2:
                return DashboardFragment.onShortcutClicked((DashboardFragment) target);
            case 3:
                JsResult jsResult = (JsResult) target;
                // A null JsResult is skipped, and the branch still returns UnitResult.INSTANCE.
                if (jsResult != null) {
                    jsResult.confirm();
                }
                return UnitResult.INSTANCE;
            default:
                ParagraphGroup group = (ParagraphGroup) target;
                ArrayList entries = group.entries;
                Object best = null;
                // Keeps the entry with the largest width; an empty list yields 0.
                if (true ^ entries.isEmpty()) {
                    Object candidate = entries.get(0);
                    float maxWidth = ((ParagraphEntry) candidate).intrinsics.width();
                    // With a single entry lastIndex is 0, so the loop is skipped and that entry
                    // wins.
                    int lastIndex = ListUtils.lastIndex(entries);
                    if (1 <= lastIndex) {
                        int i = 1;
                        while (true) {
                            Object next = entries.get(i);
                            float nextWidth = ((ParagraphEntry) next).intrinsics.width();
                            // Only a strictly larger width replaces the candidate, so ties keep
                            // the earliest entry: widths 3.0, 7.5, 7.5 and 2.0 pick index 1 and
                            // return 7.5. Float.compare ranks NaN above every number, so a NaN
                            // width would win.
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
                return Float.valueOf(bestEntry != null ? bestEntry.intrinsics.width() : 0.0f);
        }
    }
}
