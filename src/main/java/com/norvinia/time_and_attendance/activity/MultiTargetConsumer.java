/*
 * Combines a consumer, a script action, a predicate and a numeric transform behind one index and
 * an untyped target. Only accept dispatches on the index; run, test and transform each assume a
 * fixed target type. test filters campaigns by test-device state and by their start and end times,
 * and transform maps a value through a colour space's transfer function and its bounds.
 */
package com.norvinia.time_and_attendance.activity;

import campaigns.CampaignContent;

import clock.TimeSource;

import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.network.GhWebContentManager;

import external.sdk.pendo.io.mozilla.javascript.Context;
import external.sdk.pendo.io.mozilla.javascript.ContextAction;
import external.sdk.pendo.io.mozilla.javascript.JavaAdapter;
import external.sdk.pendo.io.mozilla.javascript.Script;

import graphics.DoubleTransform;
import graphics.RgbSpace;

import messaging.MessageStreamManager;

import org.json.JSONException;

import ranges.RangeUtils;

import reactive.ValueConsumer;
import reactive.ValuePredicate;

import sdk.pendo.io.actions.VisualGuideBase;

public final class MultiTargetConsumer implements ValueConsumer, ContextAction, ValuePredicate, sdk.pendo.io.d6.e_2, DoubleTransform {
    public final int index;
    public final Object target;

    public MultiTargetConsumer(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public void accept(Object obj) throws JSONException {
        // Indexes 2, 3 and any other unlisted value fall to the default branch, which forwards to
        // GhWebContentManager.relayCallback with the target as an ErrorHandlerFunction.
        switch (this.index) {
            case 0:
                NavigationActivity.onRegisterEventsSecondHandler((ErrorHandlerFunction) this.target, obj);
                return;
            case 1:
                HeartlandPortalLoginFragment.acceptHcmErrorResult((ErrorHandlerFunction) this.target, obj);
                return;
            case 4:
                VisualGuideBase.a((VisualGuideBase) this.target, (Boolean) obj);
                return;
            default:
                GhWebContentManager.relayCallback((ErrorHandlerFunction) this.target, obj);
                return;
        }
    }

    @Override
    public double transform(double d) {
        RgbSpace space = (RgbSpace) this.target;
        // The transfer function runs first, and only its output is passed with the space's min and
        // max to coerceIn; the input is not bounded before the transfer.
        return RangeUtils.coerceIn(space.transferFunction.transform(d), space.min, space.max);
    }

    @Override
    public Object run(Context context) {
        return JavaAdapter.b((Script) this.target, context);
    }

    @Override
    public boolean test(Object obj) {
        // Ignores the index; the target must be a MessageStreamManager and the value a
        // CampaignContent.
        MessageStreamManager target = (MessageStreamManager) this.target;
        CampaignContent payload = (CampaignContent) obj;

        // Test devices accept every campaign; others only while the campaign window is open.
        if (target.testDeviceState.testDevice) {
            return true;
        }
        TimeSource clock = target.clock;

        long start, end;

        // Start and end come from whichever payload case is set; any case other than vanilla or
        // experimental is rejected outright.
        if (payload.payloadCase().equals(CampaignContent.PayloadCase.VANILLA_PAYLOAD)) {
            start = payload.vanillaPayload().startTimeMillis();
            end = payload.vanillaPayload().endTimeMillis();
        } else {
            if (!payload.payloadCase().equals(CampaignContent.PayloadCase.EXPERIMENTAL_PAYLOAD)) {
                return false;
            }
            start = payload.experimentalPayload().startTimeMillis();
            end = payload.experimentalPayload().endTimeMillis();
        }

        long now = clock.nowMillis();
        // Both bounds are exclusive: with start 1000 and end 2000, now equal to 1000 or 2000 gives
        // false and now equal to 1500 gives true. If end is not after start, no moment passes.
        return now > start && now < end;
    }
}
