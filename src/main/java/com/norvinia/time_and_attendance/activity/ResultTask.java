/*
 * Runnable whose kind chooses the action and how target and argument are cast: kind 0 passes an
 * error String to LoginNativeActivity.runAuthMfaError, kind 1 passes a File to
 * BaseESSFragment.shareSavedFile, and any other kind runs a Callable and settles the future
 * reached through the argument's this$0 field.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;

import gd.i_2$a;

import java.io.File;
import java.util.concurrent.Callable;

public final class ResultTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ResultTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginNativeActivity.runAuthMfaError((LoginNativeActivity) this.target, (String) this.argument);
                return;
            case 1:
                BaseESSFragment.shareSavedFile((BaseESSFragment) this.target, (File) this.argument);
                return;
            default:
                {
                    Callable callable = (Callable) this.target;
                    o2.a_2 future = ((i_2$a) this.argument).this$0;
                    // Completes the future with the callable's result or its failure
                    try {
                        future.j(callable.call());
                    } catch (Exception e) {
                        // Only Exception is caught, so an Error thrown by call() runs neither j
                        // nor k and propagates out of run().
                        future.k(e);
                    }
                    return;
                }
        }
    }
}
