/*
 * Supplies, on each invoke(), whatever LoginNativeActivity.noOpUpdateResult() returns, and keeps
 * no state of its own.
 */
package com.norvinia.time_and_attendance.activity;

public final class LoginEnvironmentSupplier implements yi.a_2 {

    @Override
    public Object invoke() {
        Object result = LoginNativeActivity.noOpUpdateResult();
        return result;
    }
}
