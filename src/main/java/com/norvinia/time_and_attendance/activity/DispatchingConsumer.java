package com.norvinia.time_and_attendance.activity;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

// Implements several consumer callbacks; kind selects the handler. (Its Task failure side, which
// went to an update-failure handler of NavigationActivity that stands nowhere, is gone.)
public final class DispatchingConsumer implements Consumer<Object> {

    public final int kind;
    public final Object target;

    public DispatchingConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object object) {
        // Every kind but 3 takes the default branch, which calls target as a function.
        switch (this.kind) {
            // (Kinds 1 and 2 forwarded to bus handlers of BaseESSFragment and TermsFragment that
            // stand nowhere as statics; nothing makes these kinds.)
            case 3: {
                ((Function1) this.target).invoke(object);
                break;
            }
            // (Kind 4 was the in-app-messaging SDK's impression clearing and kind 5 a Pendo SDK
            // lambda, library code.)
            default: {
                ((Function1) this.target).invoke(object);
                break;
            }
        }
    }
}
