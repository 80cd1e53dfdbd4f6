/*
 * Function1 that maps a value by kind using a stored target: kind 0 turns a RestResponse into
 * NavigationActivity's result, kind 1 reports membership in a target Collection, and any other
 * kind passes a List to TextStringSimpleNode.a0.
 */
package com.norvinia.time_and_attendance.activity;

import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;

import com.norvinia.time_and_attendance.network.RestResponse;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ResponseMapper implements Function1 {
    public final int kind;
    public final Object target;

    public ResponseMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return NavigationActivity.buildRestResponseResult((NavigationActivity) target, (RestResponse) value);
            case 1:
                // contains returns a primitive boolean, which invoke boxes to Boolean as its
                // Object result.
                return ((Collection) target).contains(value);
            default:
                return TextStringSimpleNode.a0((TextStringSimpleNode) target, (List) value);
        }
    }
}
