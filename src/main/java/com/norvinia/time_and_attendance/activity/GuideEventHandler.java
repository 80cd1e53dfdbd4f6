package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.network.GhDataService;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

import app.mapping.PunchListMapper;
import kotlin.jvm.functions.Function1;
import sdk.pendo.io.actions.PendoCommand;
import sdk.pendo.io.actions.PendoFloatingVisualGuideManager;
import sdk.pendo.io.activities.PendoGuideVisualActivity;
import sdk.pendo.io.d6.j_2;
import sdk.pendo.io.views.custom.PendoFloatingVisualGuideView;

/**
 * Implements several callback interfaces over one target. Each method casts the target
 * differently, so only the methods that match what the target holds are valid.
 */
public final class GuideEventHandler implements ph.b_2, ObjectConstructor,
        PendoFloatingVisualGuideView.OnFloatingGuideListener, sdk.pendo.io.d6.e_2, j_2 {
    public final int kind;
    public final Object target;

    public GuideEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean test(Object t) {
        return sdk.pendo.io.g9.l_2.e((Function1) this.target, t);
    }

    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        if (kind == 0) {
            NavigationActivity.onFcmInstanceIdComplete((ResponseMapper) target, obj);
            return;
        }
        // Kind 0 is handled above, and kinds 3 and 5 have their own cases. Every other kind sends
        // a PunchListMapper target to the data service.
        switch (kind) {
            case 3:
                PendoGuideVisualActivity.m((PendoGuideVisualActivity) target, (PendoCommand) obj);
                return;
            case 5:
                ((PunchListMapper) target).invoke(obj);
                return;
            default:
                GhDataService.invokeEmployeeDataResultConsumer((PunchListMapper) target, obj);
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

    @Override
    public void onShowFailed(PendoFloatingVisualGuideView view) {
        PendoFloatingVisualGuideManager.a((PendoFloatingVisualGuideManager) this.target, view);
    }
}
