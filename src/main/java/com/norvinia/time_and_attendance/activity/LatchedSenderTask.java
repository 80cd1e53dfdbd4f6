/*
 * Runnable whose kind selects one of four actions and fixes how the stored target and argument are
 * cast. Kinds 0 and 1 hand an error String or Throwable to LoginNativeActivity.runMfaError or
 * PersonalInfoFragment.reportSubmitError, and kind 2 calls addObserverForBackInvoker on the target
 * with the argument. Any other kind reads the target's field h and counts down the CountDownLatch
 * passed as argument after the try block, so a waiting thread is released even when the work
 * inside the try throws.
 */
package com.norvinia.time_and_attendance.activity;

import android.util.Log;

import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment;

import e.c0_2;
import e.j_2;

import java.util.concurrent.CountDownLatch;

public final class LatchedSenderTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public LatchedSenderTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // A target or argument of the wrong type for its kind fails with ClassCastException when
        // run() executes.
        switch (this.kind) {
            case 0:
                LoginNativeActivity.runMfaError((LoginNativeActivity) this.target, (String) this.argument);
                return;
            case 1:
                PersonalInfoFragment.reportSubmitError((PersonalInfoFragment) this.target, (Throwable) this.argument);
                return;
            case 2:
                ((j_2) this.target).addObserverForBackInvoker((c0_2) this.argument);
                return;
            default:
                {
                    rd.c_2 sender = (rd.c_2) this.target;
                    CountDownLatch latch = (CountDownLatch) this.argument;
                    try {
                        y8.f_2<nd.e1_2> transport = sender.h;
                        y8.d_2 priority = y8.d_2.HIGHEST;
                        // Forces an immediate upload when the transport supports it
                        if (transport instanceof b9.u_2) {
                            b9.k transportContext = ((b9.u_2) transport).a.d(priority);
                            b9.v_2.a().d.a(transportContext, 1);
                        } else {
                            // The tag resolves to TRuntime.ForcedSender, and the warning is
                            // written only when that tag is loggable at level 5, which is
                            // Log.WARN.
                            String tag = "TRuntime.".concat("ForcedSender");
                            if (Log.isLoggable(tag, 5)) {
                                Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                            }
                        }
                    } catch (Exception e) {
                        // Failures are ignored; the latch is released below
                    }
                    latch.countDown();
                    return;
                }
        }
    }
}
