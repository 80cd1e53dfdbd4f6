/*
 * Function0 that runs one of two NavigationActivity menu actions for a stored activity and returns
 * Unit in both cases: kind 0 calls menuSupervisorEducation on the activity, passing the activity
 * itself, and every other kind calls the static invokeMenuAction24.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationActivityAltSupplier implements Function0 {
    public final int kind;
    public final NavigationActivity activity;

    public NavigationActivityAltSupplier(NavigationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        NavigationActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.menuSupervisorEducation(activity); return kotlin.Unit.INSTANCE;
            default:
                NavigationActivity.invokeMenuAction24(activity); return kotlin.Unit.INSTANCE;
        }
    }
}
