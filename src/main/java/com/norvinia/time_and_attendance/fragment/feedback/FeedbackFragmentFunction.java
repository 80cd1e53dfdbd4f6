/*
 * Function0 that runs one of two actions on its stored pair and always returns
 * kotlin.Unit.INSTANCE. Kind 0 sends the View to the FeedbackFragment's handleBackButton. For
 * every other kind, openPayrollPrivacyUrl gets the pair in swapped order: extra, cast to Context,
 * comes first and target, cast to Function1, second.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.content.Context;
import android.view.View;

import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 takes a FeedbackFragment and a View, and the handler receives the View first. Other kinds
 * take a Function1 and a Context.
 */
public final class FeedbackFragmentFunction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public FeedbackFragmentFunction(int i, Object target, Object extra) {
        this.kind = i;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                FeedbackFragment feedbackFragment = (FeedbackFragment) target;
                feedbackFragment.handleBackButton((View) extra);
                return kotlin.Unit.INSTANCE;
            default:
                SettingsFragmentComposeKt.openPayrollPrivacyUrl((Context) extra, (kotlin.jvm.functions.Function1) target);
                return kotlin.Unit.INSTANCE;

        }
    }
}
