/*
 * Returns NavigationActivity.onPermissionsGrantedResult on each call, with no activity or index
 * stored.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationStatelessSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return NavigationActivity.onPermissionsGrantedResult();
    }
}
