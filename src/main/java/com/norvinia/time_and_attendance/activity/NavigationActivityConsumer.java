package com.norvinia.time_and_attendance.activity;


import app.login.EmployeeDataHandler;
import app.punch.LocationSyncFunction;

import kotlin.jvm.functions.Function1;

/**
 * Forwards each accepted value to the stored function along the path chosen by kind. The function
 * must have the type that kind casts it to.
 */
public final class NavigationActivityConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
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
                ((ResponseFunction2) target).invoke(value);
                return;
            // (Kind 1 handed a login-failure handler, which is out of the build, to
            // LoginNativeFragment; nothing makes it.)
            case 2:
                ((EmployeeDataHandler) target).invoke(value);
                return;
            case 3:
                ((LocationSyncFunction) target).invoke(value);
                return;
            // (Kind 4 was a Pendo SDK lambda, library code.)
            // Kinds 5 and above take the same path as kind 3.
            default:
                ((LocationSyncFunction) target).invoke(value);
                return;
        }
    }
}
