/*
 * Wraps a NavigationActivity and an integer code as a Kotlin no-argument function. invoke calls
 * one of three static menu handlers on that activity and returns its result.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationActionSupplier implements Function0 {
    public final int action;
    public final NavigationActivity term;

    public NavigationActionSupplier(NavigationActivity navigationActivity, int action) {
        this.action = action;
        this.term = navigationActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int action = this.action;
        NavigationActivity navigationActivity = this.term;
        switch (action) {
            case 0:
                return NavigationActivity.onMenuItemLeaveAction(navigationActivity);
            case 1:
                return NavigationActivity.onMenuItemOpenedPage(navigationActivity);
            // Every code other than 0 and 1, negatives included, selects the calendar action.
            default:
                return NavigationActivity.onMenuItemCalendarAction(navigationActivity);
        }
    }
}
