/*
 * Handles a one-argument call for one of three uses, chosen by kind. Kind 0 receives loaded app
 * update info and kind 1 a failure, both for a NavigationActivity. Any other kind passes a Boolean
 * to a text node. The argument's type depends on kind, and a mismatch throws ClassCastException.
 */
package com.norvinia.time_and_attendance.activity;

import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;

// Routes invoke(Object) to one of three handlers, selected by kind.
public final class ThreeWayConsumer implements yi.l_2 {

    public final int kind;
    public final Object target;

    /**
     * Target comes before kind in the arguments, the reverse of the field order.
     */
    public ThreeWayConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object arg0) {
        switch (kind) {
            case 0: {
                final NavigationActivity navigationActivity = (NavigationActivity) this.target;
                final kc.a_2 appUpdateInfo = (kc.a_2) arg0;
                return NavigationActivity.onAppUpdateInfoLoaded(navigationActivity, appUpdateInfo);
            }
            case 1: {
                final NavigationActivity navigationActivity = (NavigationActivity) this.target;
                final Throwable exception = (Throwable) arg0;
                // Kind 1 expects the argument to be a Throwable, and the handler's result is
                // returned unchanged.
                return NavigationActivity.onFcmInstanceIdFailure(navigationActivity, exception);
            }
            default: {
                // The default branch casts the argument to Boolean, so a null argument is passed
                // through as null.
                return TextStringSimpleNode.Y((TextStringSimpleNode) this.target, (Boolean) arg0);
            }
        }
    }
}
