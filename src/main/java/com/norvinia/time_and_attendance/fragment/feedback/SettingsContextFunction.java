/*
 * Function0 that always returns kotlin.Unit.INSTANCE after one of two calls. Kind 0 casts target
 * to ThankYouFragment and passes extra, as the View, to handleBackButton. Every other kind calls
 * openPayrollPrivacyUrlFromTime with extra first and target second, the reverse of the field
 * order. FeedbackFragmentFunction has the same layout but calls openPayrollPrivacyUrl.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import android.content.Context;
import android.view.View;

import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 pairs a ThankYouFragment with a View. Every other kind pairs a Function1 with a
 * Context for openPayrollPrivacyUrlFromTime.
 */
public final class SettingsContextFunction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public SettingsContextFunction(int i, Object target, Object extra) {
        this.kind = i;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((ThankYouFragment) target).handleBackButton((View) extra);
                return kotlin.Unit.INSTANCE;
            default:
                SettingsFragmentComposeKt.openPayrollPrivacyUrlFromTime((Context) extra, (kotlin.jvm.functions.Function1) target);
                return kotlin.Unit.INSTANCE;

        }
    }
}
