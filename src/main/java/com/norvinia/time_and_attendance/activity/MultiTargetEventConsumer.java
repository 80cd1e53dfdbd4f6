package com.norvinia.time_and_attendance.activity;

import app.login.HcmUserCheckCallback;

import app.mapping.ServiceErrorMapper;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class MultiTargetEventConsumer implements Consumer<Object> {
    public final int index;
    public final Object target;

    public MultiTargetEventConsumer(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        // Indexes 1, 2, 4, 5 and 9 or more fall to the default branch.
        switch (this.index) {
            case 0:
                LoginNativeActivity.dispatchEventToUi((LoginNativeActivity) this.target, obj);
                return;
            // (Indexes 1 and 2 forwarded to bus handlers of LocationInfoFragment and
            // BreakViewFragment that stand nowhere as statics; nothing makes these indexes.)
            case 3:
                ((HcmUserCheckCallback) this.target).invoke(obj);
                return;
            // (Index 5 was the in-app-messaging SDK's test-device check, library code.)
            case 6:
                // PunchLocationManager.syncPunchLocations hands its error handler (a function) here.
                ((Function1) this.target).invoke(obj);
                return;
            case 7:
                ((ServiceErrorMapper) this.target).invoke(obj);
                return;
            case 8:
                ((ServiceErrorMapper) this.target).invoke(obj);
                return;
            default:
                ((ServiceErrorMapper) this.target).invoke(obj);
                return;
        }
    }
}
