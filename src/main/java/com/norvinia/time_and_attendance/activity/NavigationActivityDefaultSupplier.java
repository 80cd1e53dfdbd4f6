/*
 * Function0 bound to one NavigationActivity that runs one of two static NavigationActivity helpers
 * and returns Unit: kind 0 calls openSupervisorEmployeeContacts, and any other kind, negative
 * values included, calls openManagerCertifications.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationActivityDefaultSupplier implements Function0 {
    public final int kind;
    public final NavigationActivity activity;

    public NavigationActivityDefaultSupplier(NavigationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        NavigationActivity activity = this.activity;
        switch (kind) {
            case 0:
                NavigationActivity.openSupervisorEmployeeContacts(activity); return kotlin.Unit.INSTANCE;
            default:
                NavigationActivity.openManagerCertifications(activity); return kotlin.Unit.INSTANCE;
        }
    }
}
