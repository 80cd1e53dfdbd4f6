/*
 * Presents one target plus selector through several callback interfaces. accept() dispatches on
 * kind to fragment connection handlers. The other methods ignore kind and cast the target to the
 * single type they need: a handler proxy, a task completion source, curve parameters or a
 * ScheduledFuture.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.activity.ThrowableConsumerFunction;
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;

import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;

import ph.b_2;

import sdk.pendo.io.compose.c_2;

import za.d_2;

public final class ListenerAdapter implements b_2, d_2, kd.b_2, za.a_2, sdk.pendo.io.d6.e_2, z0.i_2 {

    public final int kind;
    public final Object target;

    public ListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) throws JSONException {
        // Kinds 0 to 3 route to fragment handlers; any other kind passes the value, cast to a
        // pendo type, to the compose helper.
        switch (kind) {
            case 1:
                ViewUrlFragment.m110checkConnection$lambda16((ViewUrlFragment) target, value);
                return;
            case 2:
                BaseESSFragment.m102checkConnection$lambda10((BaseESSFragment) target, value);
                return;
            case 3:
                BaseViewFragment.m151onResume$lambda3((ThrowableConsumerFunction) target, value);
                return;
            case 0:
                ProfilePhotoFragment.m139checkConnection$lambda37((ProfilePhotoFragment) target, value);
                return;
            default:
                c_2.c0((c_2) target, (sdk.pendo.io.h9.k0_2) value);
        }
    }

    @Override
    public void c(kd.a_2 handler) {
        hd.a_2 proxy = (hd.a_2) this.target;
        // The type check and both adds run under the proxy's monitor, so they cannot interleave
        // with other code synchronized on the same proxy.
        synchronized (proxy) {
            // Handlers added before the real instance is available are remembered
            if (proxy.c instanceof kd.c_2) {
                proxy.d.add(handler);
            }
            // Runs whether or not the handler was remembered, so the handler is always forwarded
            // to the current instance as well.
            proxy.c.c(handler);
        }
    }

    @Override
    public Object d(za.i_2 task) {
        za.j_2 source = (za.j_2) this.target;
        // A successful task forwards its result through b(). A failed task with a non-null
        // exception forwards that exception through a(). A task that is neither leaves the source
        // untouched. The method always returns null.
        if (task.m()) {
            source.b(task.i());
        } else if (task.h() != null) {
            source.a(task.h());
        }
        return null;
    }

    @Override
    public double f(double x) {
        z0.p_2 params = (z0.p_2) target;
        double b = params.b;
        double c = params.c;
        double d = params.d;
        double e = params.e;
        double a = params.a;
        // Piecewise curve: at or above threshold e it returns (b·x + c) raised to a, below it the
        // linear d·x. With a=2, b=1, c=0, d=0.5 and e=1, f(2) gives 4 and f(0.5) gives 0.25. A
        // negative base with a fractional a yields NaN from Math.pow.
        if (x >= e) {
            return Math.pow(b * x + c, a);
        }
        return d * x;
    }

    /**
     * Whatever the task's outcome, the future is cancelled with false, so an execution already
     * running is not interrupted.
     */
    @Override
    public void onComplete(za.i_2 task) {
        ((ScheduledFuture) this.target).cancel(false);
    }
}
