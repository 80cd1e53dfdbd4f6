/*
 * Runnable with two behaviours by kind: kind 0 passes a message string to the portal login
 * fragment's failure handler. Any other kind logs a payload and hands a value built from it to the
 * display's a.a, catching and logging a zc.a_2 instead of letting it escape.
 */
package com.norvinia.time_and_attendance.fragment.login;

import android.util.Log;

import java.util.Date;

public final class ExperimentActivationTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ExperimentActivationTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (i) {
            case 0:
                HeartlandPortalLoginFragment.showLoginFailureTask((HeartlandPortalLoginFragment) obj, (String) obj2);
                break;
            default:
                me.a_2 display = (me.a_2) obj;
                de.k payload = (de.k) obj2;
                try {
                    kc.c_2.f("Updating active experiment: " + payload.toString());
                    // The payload's v value becomes a Date through the epoch-milliseconds
                    // constructor; the other five getters pass through in order.
                    display.a.a(new zc.b_2(payload.u(), payload.z(), payload.x(), new Date(payload.v()), payload.y(), payload.w()));
                    break;
                } catch (zc.a_2 e) {
                    Log.e("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + e.getMessage());
                    break;
                }
        }
    }
}
