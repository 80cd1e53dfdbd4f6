/*
 * Callback object whose accept routes a value by kind to a login handler, while f and test ignore
 * kind and use target as a coefficient set or a predicate function.
 */
package com.norvinia.time_and_attendance.fragment.login;

import z0.i_2;

public final class LoginConsumer implements ph.b_2, sdk.pendo.io.d6.j_2, i_2 {
    public final int kind;
    public final Object target;

    public LoginConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // ph.b_2
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                HeartlandPortalLoginFragment.registerForDeviceResetCallback((LoginCallbackHandler) this.target, obj);
                return;
            case 1:
                LoginNativeFragment.onCreateViewCallback((FloatPairMapper) this.target, obj);
                return;
            // Kind 2, like every later or negative kind, invokes the captured handler directly
            // with the value.
            case 2:
                ((LoginCallbackHandler) this.target).invoke(obj);
                return;
            default:
                ((LoginCallbackHandler) this.target).invoke(obj);
                return;
        }
    }

    @Override // z0.i_2
    public final double f(double x) {
        z0.p_2 params = (z0.p_2) this.target;
        double a = params.a;
        double b = params.b;
        double c = params.c;
        double d = params.d;
        double e = params.e;
        // With a=2, b=1, c=0, d=0.5, e=1, x=4 is past the split 0.5 and gives sqrt(4) = 2, while
        // x=0.2 is below it and gives 0.2/0.5 = 0.4.
        if (x >= d * e) {
            return (Math.pow(x, 1.0d / a) - c) / b;
        }
        return x / d;
    }

    @Override // sdk.pendo.io.d6.j_2
    public final boolean test(Object obj) {
        return sdk.pendo.io.f9.a_2.i((yi.l_2) this.target, obj);
    }
}
