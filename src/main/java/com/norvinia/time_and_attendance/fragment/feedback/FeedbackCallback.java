/*
 * Bundles several unrelated callback bodies into one object whose behaviour for accept is picked
 * by the kind set at construction, with target as the single captured value each branch casts to
 * the type it expects. The f and test methods ignore kind and always treat target as a coefficient
 * set or a predicate function. So an instance only works for the calls that match what its target
 * is.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import com.norvinia.time_and_attendance.fragment.ta.BaseTimesheetFragment;
import com.norvinia.time_and_attendance.network.GhDataService;

import org.json.JSONObject;

import sdk.pendo.io.actions.GuidesManager;
import sdk.pendo.io.actions.PendoCommand;
import sdk.pendo.io.actions.handlers.PendoGlobalCommandHandler;
import sdk.pendo.io.d6.j_2;

public final class FeedbackCallback implements ph.b_2, j_2, sdk.pendo.io.d6.e_2, z0.i_2 {
    public final int kind;
    public final Object target;

    public FeedbackCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // ph.b_2
    public final void accept(Object obj) {
        // Each accept branch casts target and sometimes the value, so a kind paired with the wrong
        // target throws ClassCastException here.
        switch (this.kind) {
            case 0:
                FeedbackFragment.showFeedbackCallback((FeedbackListFunction) this.target, obj);
                return;
            case 1:
                BaseTimesheetFragment.onViewCreatedCallback((BaseTimesheetFragment) this.target, obj);
                return;
            case 2:
                ((el.i_2) this.target).invoke(obj);
                return;
            case 3:
            // Kind 3 and any unlisted kind, including negatives, fall to the server-time handler;
            // cases 4 and 5 after default still match their own kinds.
            default:
                GhDataService.serverTimeGMTCallback((u8.b_2) this.target, obj);
                return;
            case 4:
                PendoGlobalCommandHandler.l((PendoGlobalCommandHandler) this.target, (PendoCommand) obj);
                return;
            case 5:
                sdk.pendo.io.f9.a_2.h((JSONObject) this.target, (Boolean) obj);
                return;
        }
    }

    @Override // z0.i_2
    public final double f(double x) {
        // Reads all seven coefficients from the captured parameter object on every call.
        z0.p_2 params = (z0.p_2) this.target;
        double a = params.a;
        double b = params.b;
        double c = params.c;
        double d = params.d;
        double e = params.e;
        double f = params.f;
        double g = params.g;
        // The split point is d times e; with a=2, b=1, c=0, d=0.5, e=1, f=0, x=4 is above 0.5 and
        // gives (sqrt(4)-0)/1 = 2.
        if (x >= d * e) {
            return (Math.pow(x - f, 1.0d / a) - c) / b;
        }
        // Below the split the result is linear with offset g, e.g. x=0.2, g=0, d=0.5 gives 0.4.
        return (x - g) / d;
    }

    @Override // sdk.pendo.io.d6.j_2
    public final boolean test(Object obj) {
        return GuidesManager.g((yi.l_2) this.target, obj);
    }
}
