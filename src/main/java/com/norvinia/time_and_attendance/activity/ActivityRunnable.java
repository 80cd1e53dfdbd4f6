/*
 * Holds a kind code and up to two objects, and on run() casts them to the types its branch needs
 * and calls one static handler. A kind paired with the wrong objects fails with ClassCastException
 * only when run, not when built.
 */
package com.norvinia.time_and_attendance.activity;

import androidx.viewpager.widget.ViewPager;

import sdk.pendo.io.g9.i_2;

// Runs one of several actions, selected by kind.
public final class ActivityRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object arg;

    public ActivityRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // Here arg, not target, is cast to the activity, and target is passed on untyped
                // as the second argument.
                LoginNativeActivity.handleEvent((LoginNativeActivity) this.arg, this.target);
                break;
            }
            case 1: {
                MainActivity.runDisplayErrorMessage((MainActivity) this.target, (String) this.arg);
                break;
            }
            default: {
                // Any kind other than 0 or 1 ends here, so target must be a ViewPager and arg an
                // i_2.
                i_2.a((ViewPager) this.target, (i_2) this.arg);
                break;
            }
        }
    }
}
