package com.norvinia.time_and_attendance.activity;

import io.reactivex.rxjava3.functions.Consumer;

import app.mapping.PunchListMapper;
import kotlin.jvm.functions.Function1;

/**
 * Implements several callback interfaces over one target. Each method casts the target
 * differently, so only the methods that match what the target holds are valid.
 */
// (The merged library parts, Gson's EnumSet constructor and the Pendo guide listeners, are gone.)
public final class GuideEventHandler implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public GuideEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        if (kind == 0) {
            ((Function1) target).invoke(obj);
            return;
        }
        // Kind 0 is handled above, and kind 5 has its own case. Every other kind calls a
        // PunchListMapper target.
        switch (kind) {
            case 5:
                // PunchLocationManager.sendLocationHistory hands a LocaleTagParser here.
                ((Function1) target).invoke(obj);
                return;
            default:
                ((PunchListMapper) target).invoke(obj);
                return;
        }
    }
}
