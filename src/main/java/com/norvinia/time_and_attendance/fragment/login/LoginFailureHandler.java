/*
 * One-argument function whose body is chosen by kind: kind 0 reports an update-check failure to
 * the native login fragment, kind 1 shuts down a k2_2 recomposer when its effect job completes,
 * and any other kind passes a captured Placeable and the given placement scope to
 * TextAnnotatedStringNode.X.
 */
package com.norvinia.time_and_attendance.fragment.login;

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;
import androidx.compose.ui.layout.Placeable;

import state.j2_2;
import state.k2_2;

import ij.k1_2;

import java.util.concurrent.CancellationException;

import lj.k0_2;

public final class LoginFailureHandler implements yi.l_2 {
    public final int kind;
    public final Object target;

    public LoginFailureHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return LoginNativeFragment.checkForUpdateFailure((LoginNativeFragment) this.target, (Throwable) obj);
            case 1:
                k2_2 recomposer = (k2_2) this.target;
                Throwable cause = (Throwable) obj;
                // The completing cause is attached to a new CancellationException so whatever
                // receives it can see why the job ended.
                CancellationException cancellation = new CancellationException("Recomposer effect job completed");
                cancellation.initCause(cause);
                // All changes happen under the recomposer's lock object b, so the job check, state
                // flow update and stored fields stay consistent with each other.
                synchronized (recomposer.b) {
                    k1_2 job = recomposer.c;
                    // With a live job the state moves to ShuttingDown, the job is cancelled with
                    // the exception, q is cleared, and a j2_2 holding the cause is passed to the
                    // job's u.
                    if (job != null) {
                        k0_2 stateFlow = recomposer.t;
                        k2_2.d_2 state = k2_2.d_2.ShuttingDown;
                        stateFlow.h(null, state);
                        job.b(cancellation);
                        recomposer.q = null;
                        job.u(new j2_2(recomposer, cause));
                    } else {
                        // With no job, the exception is kept in d and the state goes straight to
                        // ShutDown.
                        recomposer.d = cancellation;
                        k0_2 stateFlow2 = recomposer.t;
                        k2_2.d_2 state2 = k2_2.d_2.ShutDown;
                        stateFlow2.h(null, state2);
                        li.w_2 unit = li.w_2.a;
                    }
                }
                return li.w_2.a;
            default:
                return TextAnnotatedStringNode.X((Placeable) this.target, (Placeable.PlacementScope) obj);
        }
    }
}
