/*
 * One adapter class serving four callback interfaces, and the target means something different
 * depending on which interface method is called: accept routes an item by kind, construct treats
 * the target as a reflective Type and builds an EnumMap, and onSuccess treats it as a
 * FirebaseMessaging instance. The kind field matters only to accept, so for the other two any kind
 * works as long as the target has the right type.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.web.PrivacyFragment;
import com.norvinia.time_and_attendance.network.GhDataService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.q0_2;

import app.login.ValueHandler;

import ff.TypeResolutionException;

import app.json.InstanceFactory;

import app.punch.DataCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

import ph.ItemConsumer;

import sdk.pendo.io.PendoTouchDelegate;

import yi.SingleArgAction;

import za.SuccessListener;

public final class MultiCallbackAdapter implements ItemConsumer, SuccessListener, InstanceFactory, sdk.pendo.io.d6.e_2 {
    public final int kind;
    public final Object target;

    public MultiCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // Forwards the item to the handler selected by kind.
    @Override
    public void accept(Object item) {
        // Kinds 3 and 4 do the same thing; kinds 2, 5 and anything above 8 or below 0 fall to the
        // default GhDataService delivery.
        switch (this.kind) {
            case 0:
                WebContentFragment.handleResult((WebResultHandler) this.target, item);
                return;
            case 1:
                PrivacyFragment.handleResult((WebResultHandler) this.target, item);
                return;
            case 3:
                ((ValueHandler) this.target).invoke(item);
                return;
            case 4:
                ((ValueHandler) this.target).invoke(item);
                return;
            case 6:
                ((DataCallback) this.target).invoke(item);
                return;
            case 7:
                PendoTouchDelegate.b((SingleArgAction) this.target, item);
                return;
            case 8:
                sdk.pendo.io.g9.l_2.d((sdk.pendo.io.g9.l_2) this.target, (sdk.pendo.io.h9.k0_2) item);
                return;
            default:
                GhDataService.deliverResult((DataCallback) this.target, item);
                return;
        }
    }

    // Builds an EnumMap for the enum key type of the target map type.
    @Override
    public Object construct() {
        Type valueType = (Type) this.target;
        // For a target such as EnumMap<Day, Integer>, the first type argument is Day.class and the
        // result is new EnumMap(Day.class).
        if (valueType instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) valueType).getActualTypeArguments();
            Type raw = actualTypeArguments[0];
            if (raw instanceof Class) {
                return new EnumMap((Class) raw);
            }
        }
        // Reached when the target is not parameterized or its first type argument is not a plain
        // Class, for example a wildcard or a type variable.
        throw new TypeResolutionException("Invalid EnumMap type: " + valueType.toString());
    }

    @Override
    public void onSuccess(Object result) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.target;
        q0_2 subscriber = (q0_2) result;
        if (messaging.f.a() && subscriber.h.a() != null) {
            boolean syncRunning;
            // The flag is read while holding the subscriber's monitor, so the value seen matches
            // writes made under that same lock.
            synchronized (subscriber) {
                syncRunning = subscriber.g;
            }
            if (!syncRunning) {
                subscriber.f(0L);
                return;
            }
        }
    }
}
