/*
 * Adapts one target to a value consumer, an object factory and two further callback interfaces.
 * accept routes the value by kind to a fragment, an activity or a store. create builds a new
 * object from an InstanceFactory. test hands the value to a static check, with target as a
 * Function1. One constructor takes any target and kind; the other stores an InstanceFactory with
 * kind fixed at 7.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.FragmentFunction;
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment;
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;
import com.norvinia.time_and_attendance.settings.SettingsCallback;

import java.lang.reflect.Type;

import sdk.pendo.io.actions.VisualGuide;
import sdk.pendo.io.d6.j_2;

/**
 * Callback that forwards to the target selected by {@code kind}.
 */
public final class FragmentResultHandler implements functional.ValueConsumer, json.ObjectFactory, sdk.pendo.io.d6.e_2, j_2 {
    public final int kind;
    public final Object target;

    /**
     * Fixes kind at 7 and stores the factory as target, which is the type create casts it to.
     */
    public FragmentResultHandler(serialization.InstanceFactory impl, Type type) {
        this.kind = 7;
        this.target = impl;
    }

    @Override
    public void accept(Object p0) {
        // Kinds 0 to 6, 8 and 9 are named; 7 and any other value reach the default branch.
        switch (kind) {
            case 0:
                NavigationActivity.onEssRolesCallback((MultiCaseFunction1) target, (java.lang.Object) p0);
                break;
            case 1:
                SelectCompanyFragment.handleCompanyResult((SelectCompanyFragment) target, (java.lang.Object) p0);
                break;
            case 2:
                BaseCameraFragment.invokeCallback((callbacks.ObserverCallback) target, (java.lang.Object) p0);
                break;
            case 3:
                BaseESSFragment.forwardNavigateCallback((callbacks.ObserverCallback) target, (java.lang.Object) p0);
                break;
            case 4:
                ForgotPasswordFragment.invokeCallback((FragmentFunction) target, (java.lang.Object) p0);
                break;
            case 5:
                ((app.login.MfaStatusHandler) target).invoke((java.lang.Object) p0);
                break;
            case 6:
                ((SettingsCallback) target).invoke((java.lang.Object) p0);
                break;
            case 8:
                // A failed read leaves the rate limit cache empty
                ((messaging.RateLimitStore) target).cachedLimits = (reactive.MaybeValue<messaging.RateLimitRecord>) (reactive.MaybeValue) operators.EmptyMaybe.INSTANCE;
                break;
            case 9:
                VisualGuide.f((VisualGuide) target, (sdk.pendo.io.f7.a_2) p0);
                break;
            default:
                sdk.pendo.io.c8.g_2.a((sdk.pendo.io.c8.g_2) target, (sdk.pendo.io.c8.h_2) p0);
                break;
        }
    }

    @Override
    public java.lang.Object create() {
        // Ignores kind and returns whatever the factory creates on each call.
        return ((serialization.InstanceFactory) target).newInstance();
    }

    /**
     * Ignores kind and always treats target as a Function1.
     */
    @Override
    public boolean test(Object p0) {
        return sdk.pendo.io.q8.b_2.g((kotlin.jvm.functions.Function1) target, (java.lang.Object) p0);
    }

    /**
     * General form: the caller pairs kind with a target of the type that kind's branch casts to.
     */
    public FragmentResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
