/*
 * Answers invoke() by casting the target for the chosen kind. Kinds 0 to 3 return the result of an
 * activity or fragment callback. Any other kind reads a size from the target's state and returns a
 * Shader built for that size, or null when no usable size is set.
 */
package com.norvinia.time_and_attendance.activity;

import android.graphics.Shader;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordVerificationCodeFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.SelectMFAFragment;

// Routes invoke() to one of several callbacks, selected by kind.
public final class MultiSourceSupplier implements yi.a_2 {
    public final Object target;
    /**
     * Target comes before kind in both the fields and the constructor.
     */
    public final int kind;

    public MultiSourceSupplier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                return BaseActivity.runCallback((BaseActivity) this.target);
            case 1:
                return NavigationActivity.runNavigationCallback((NavigationActivity) this.target);
            case 2:
                return ForgotPasswordVerificationCodeFragment.setupCodeInput((ForgotPasswordVerificationCodeFragment) this.target);
            case 3:
                return SelectMFAFragment.submitSelection((SelectMFAFragment) this.target);
            default:
                // Every kind above 3 comes here, so the target must be an i2.d_2.
                i2.d_2 state = (i2.d_2) this.target;
                f0.e3_2 sizeState = state.A;
                Shader shader;
                // 9205357640488583168L is the packed "unspecified" size (both halves NaN)
                if (((x0.d_2) sizeState.getValue()).a == 9205357640488583168L || x0.d_2.b(((x0.d_2) sizeState.getValue()).a)) {
                    // Returning null lets the caller draw without a shader until a real size is
                    // stored.
                    shader = null;
                } else {
                    y0.m0_2 shaderFactory = state.f;
                    long size = ((x0.d_2) sizeState.getValue()).a;
                    // The packed long is passed to the factory unchanged, so the factory gets both
                    // dimensions in a single value.
                    shader = shaderFactory.b(size);
                }
                return shader;
        }
    }
}
