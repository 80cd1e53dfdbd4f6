/*
 * Serves as a value consumer whose accept routes each value to a handler chosen by the index fixed
 * at construction, and as an instance factory whose create never returns. Some indexes pass the
 * value to a static method together with the target, while others invoke the target itself.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.fragment.WebContentFragment;
import com.norvinia.time_and_attendance.fragment.web.PrivacyFragment;

import json.InstanceFactory;

import app.login.LoginErrorHandler;

import parsing.ParseFailureException;

import app.punch.PersistPunchErrorHandler;

import reactive.ValueConsumer;

import sdk.pendo.io.activities.PendoGateActivity;

public final class ErrorThrowingConsumer implements ValueConsumer, InstanceFactory, sdk.pendo.io.d6.e_2 {
    public final int index;
    public final Object target;

    public ErrorThrowingConsumer(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        // Indexes 5 and 6, like any other value not listed, reach the default branch, which
        // requires the value to be a String and the target a PendoGateActivity.
        switch (this.index) {
            case 0:
                NavigationActivity.onEssRolesCheckedSignal((ThrowableConsumerFunction) this.target, obj);
                return;
            case 1:
                WebContentFragment.onValueReceived((WebContentFragment) this.target, obj);
                return;
            case 2:
                PrivacyFragment.onEventBusEvent((PrivacyFragment) this.target, obj);
                return;
            case 3:
                ((LoginErrorHandler) this.target).invoke(obj);
                return;
            case 4:
                ((ResponseFunction) this.target).invoke(obj);
                return;
            case 7:
                ((PersistPunchErrorHandler) this.target).invoke(obj);
                return;
            case 8:
                // Unlike index 7, which invokes the same handler type directly, index 8 routes the
                // handler and value through MyApplication.dispatchValue.
                MyApplication.dispatchValue((PersistPunchErrorHandler) this.target, obj);
                return;
            default:
                PendoGateActivity.g((PendoGateActivity) this.target, (String) obj);
                return;
        }
    }

    @Override
    public Object create() {
        // The target must be a String here; the cast fails with ClassCastException before the
        // throw if it is not, and otherwise create always ends by throwing ParseFailureException
        // carrying that string.
        String str = (String) this.target;
        throw new ParseFailureException(str);
    }
}
