package com.norvinia.time_and_attendance.activity;

import functions.NoArgAction;

/**
 * Holds no state, so one instance can serve any number of callers.
 */
public final class NavigationStatelessSupplier implements NoArgAction {
    @Override
    public final Object invoke() {
        return NavigationActivity.onPermissionsGrantedResult();
    }
}
