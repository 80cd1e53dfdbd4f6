package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.LoginFailureHandler;
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;

import app.login.EmployeeDataHandler;
import app.punch.LocationSyncFunction;

import kotlin.jvm.functions.Function1;

/**
 * Forwards each accepted value to the stored function along the path chosen by kind. The function
 * must have the type that kind casts it to.
 */
public final class NavigationActivityConsumer implements ph.b_2, sdk.pendo.io.d6.e_2 {
    public final int kind;
    public final Function1 target;

    public NavigationActivityConsumer(int kind, Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Function1 target = this.target;
        switch (kind) {
            case 0:
                NavigationActivity.delegateLogoutUser1((ResponseFunction) target, value);
                return;
            case 1:
                LoginNativeFragment.invokeUpdateCallback((LoginFailureHandler) target, value);
                return;
            case 2:
                ((EmployeeDataHandler) target).invoke(value);
                return;
            case 3:
                ((LocationSyncFunction) target).invoke(value);
                return;
            case 4:
                sdk.pendo.io.f9.a_2.e(target, value);
                return;
            // Kinds 5 and above take the same path as kind 3.
            default:
                ((LocationSyncFunction) target).invoke(value);
                return;
        }
    }
}
