/*
 * Adapts a target plus selector into a one-argument function. The target is a fragment, a
 * collection or a compose Placeable, depending on the kind.
 */
package com.norvinia.time_and_attendance.fragment;

import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;
import androidx.compose.ui.layout.Placeable;

import java.util.Collection;

public final class ResultMapper
        implements yi.l_2 {
    public final int kind;
    public final Object target;

    public ResultMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            default:
                // The default covers every kind except 0 and 1, placing the target Placeable
                // within the given placement scope.
                return TextStringSimpleNode.X((Placeable)(this.target), (Placeable.PlacementScope) value);
            case 1:
                // The membership check is boxed to a Boolean because invoke returns Object.
                return ((Collection)(this.target)).contains(value);
            case 0:
                return PunchInfoFragment.m145onResume$lambda2((PunchInfoFragment) (this.target), (Throwable) value);
        }
    }
}
