package com.norvinia.time_and_attendance.activity;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

import io.reactivex.rxjava3.functions.Consumer;

import app.mapping.PunchListMapper;
import kotlin.jvm.functions.Function1;

/**
 * Implements several callback interfaces over one target. Each method casts the target
 * differently, so only the methods that match what the target holds are valid.
 */
// (The merged Pendo guide listeners, library code, are gone.)
public final class GuideEventHandler implements Consumer<Object>, ObjectConstructor {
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

    // Creates an empty EnumSet for the element type of the stored parameterized type
    @Override
    public Object construct() {
        Type type = (Type) this.target;
        // A non-parameterized type, such as a raw EnumSet, has no element type and is rejected.
        if (type instanceof ParameterizedType) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            // An element type that is a type variable or a wildcard cannot name an enum class, so
            // it is rejected too.
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class) elementType);
            }
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        throw new JsonIOException("Invalid EnumSet type: " + type.toString());
    }
}
