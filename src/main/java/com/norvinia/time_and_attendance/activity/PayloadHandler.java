/*
 * Implements several callback interfaces over one stored target and a kind. Every method casts the
 * target to its own type, so an instance works only through the methods that match what it was
 * built with; the others throw ClassCastException. Only accept reads kind.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.ess.ESSResponseHandler;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.fragment.punch.BreakViewFragment;
import com.norvinia.time_and_attendance.network.GhDataService;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import app.sync.SyncRepository;

import app.sync.o_2;
import app.sync.u0_2;

import org.json.JSONObject;

import za.i_2;

public final class PayloadHandler implements za.d_2, ph.b_2, ObjectConstructor, ph.a_2, sdk.pendo.io.d6.h_2 {
    public final int kind;
    public final Object target;

    public PayloadHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Schedules the payload as a default-priority event on the stored transport
    public void sendPayload(byte[] payload) {
        // The stored target must be a b9.u_2 for the cast two lines down to succeed, although it
        // is first read as y8.f_2.
        y8.f_2 transport = (y8.f_2) this.target;
        y8.a_2 event = new y8.a_2<>(payload, y8.d_2.DEFAULT, null);
        ((b9.u_2) transport).a(event, new android.support.v4.media.session.a_2());
    }

    @Override
    public Object apply(Object t) {
        return sdk.pendo.io.c8.g_2.b((sdk.pendo.io.c8.g_2) this.target, (JSONObject) t);
    }

    @Override
    public Object construct() {
        // The target must be a String, which becomes the exception message; this constructor never
        // returns an object.
        throw new JsonIOException((String) this.target);
    }

    @Override
    public void onComplete(i_2 task) {
        NavigationActivity.invokeRateAppResult((NavigationActivity) this.target, task);
    }

    /**
     * Sets field j of the target to true and does nothing else.
     */
    @Override
    public void run() {
        ((o_2) this.target).j = true;
    }

    @Override
    public void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 1 is tested before the switch, and the switch covers 2, 3 and 6; every other kind,
        // including 0, 4 and 5, falls to GhDataService.invokeProfileImageConsumer, so the target
        // must then be a u8.d_2.
        if (kind == 1) {
            HeartlandPortalLoginFragment.acceptEssEmailResult((ESSResponseHandler) target, value);
            return;
        }
        switch (kind) {
            case 2:
                BreakViewFragment.acceptEventBusEvent((c2.f_2) target, value);
                return;
            case 3:
                ((c2.f_2) target).invoke(value);
                return;
            // The value must be a u0_2; it passes through kh.k.b and the result replaces the
            // target's cached field.
            case 6:
                ((SyncRepository) target).cached = kh.k.b((u0_2) value);
                return;
            default:
                GhDataService.invokeProfileImageConsumer((u8.d_2) target, value);
                return;
        }
    }
}
