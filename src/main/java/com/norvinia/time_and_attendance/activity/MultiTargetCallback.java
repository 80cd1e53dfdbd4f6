/*
 * Adapts one target to five callback interfaces, and only accept reads kind. then releases a latch
 * when a task finishes, run hands a script context to a shell Global, and test forwards a value to
 * a guide check with target as a Function1. Each method casts target to its own type, so an
 * instance fits only the methods that match its construction.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.fragment.login.MfaEligibilityCallback;
import com.norvinia.time_and_attendance.fragment.punch.WorkViewFragment;

import external.sdk.pendo.io.mozilla.javascript.Context;
import external.sdk.pendo.io.mozilla.javascript.ContextAction;
import external.sdk.pendo.io.mozilla.javascript.tools.shell.Global;

import java.util.concurrent.CountDownLatch;

import sdk.pendo.io.actions.GuidesManager;
import sdk.pendo.io.actions.PendoCommand;
import sdk.pendo.io.d6.j_2;
import sdk.pendo.io.views.custom.PendoFloatingVisualGuideView;

import tasks.Task;

/**
 * Callback that forwards to the target selected by {@code kind}.
 */
public final class MultiTargetCallback implements functional.ValueConsumer, ContextAction, tasks.TaskContinuation, j_2, sdk.pendo.io.d6.e_2 {
    public final int kind;
    public final Object target;

    public MultiTargetCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object p0) {
        // Kinds 0 to 4 and 7 are named; 5, 6 and any other value reach the default branch.
        switch (kind) {
            case 0:
                NavigationActivity.invokeErrorHandler((ErrorHandlingFunction) target, p0);
                break;
            case 1:
                PersonalInfoFragment.forwardToCallback((callbacks.ObserverCallback) target, p0);
                break;
            case 2:
                HeartlandPortalLoginFragment.invokeMfaEligibility((MfaEligibilityCallback) target, p0);
                break;
            case 3:
                WorkViewFragment.onWorkViewResult((WorkViewFragment) target, p0);
                break;
            case 4:
                ((MfaEligibilityCallback) target).invoke((java.lang.Object) p0);
                break;
            case 7:
                // A failed read leaves the impression cache empty
                ((messaging.ImpressionStore) target).cachedImpressions = (reactive.MaybeValue<impressions.ImpressionList>) (reactive.MaybeValue) operators.EmptyMaybe.INSTANCE;
                break;
            default:
                PendoFloatingVisualGuideView.b((PendoFloatingVisualGuideView) target, (PendoCommand) p0);
                break;
        }
    }

    @Override
    public java.lang.Object then(Task p0) {
        ((CountDownLatch) target).countDown();
        return null;
    }

    @Override
    public java.lang.Object run(Context cx) {
        // Ignores kind; target must be a Global.
        return Global.b((Global) target, cx);
    }

    @Override
    public boolean test(Object p0) {
        // Ignores kind and returns the check's result unchanged.
        return GuidesManager.k((kotlin.jvm.functions.Function1) target, p0);
    }
}
