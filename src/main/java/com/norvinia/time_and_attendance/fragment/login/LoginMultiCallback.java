/*
 * Gathers many callback interfaces on one object that holds one target. Only accept reads kind;
 * every other method casts target to the single type it expects, so an instance works only for the
 * calls its target matches.
 */
package com.norvinia.time_and_attendance.fragment.login;

import android.util.Log;
import android.view.View;

import com.norvinia.time_and_attendance.activity.MultiCaseFunction1;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import org.json.JSONException;

import sdk.pendo.io.actions.GuidesManager;
import sdk.pendo.io.models.GuideModel;
import sdk.pendo.io.models.GuideStatus;

import z0.i_2;

public final class LoginMultiCallback implements ph.b_2, androidx.core.view.accessibility.k, re.a_2.a_3, za.a_2, za.e_2,
        sdk.pendo.io.d6.e_2, sdk.pendo.io.d6.j_2, i_2 {
    public final int kind;
    public final Object target;

    public LoginMultiCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Returns whatever the drag handle view's c reports.
     */
    @Override
    public final boolean a(View view) {
        BottomSheetDragHandleView handleView = (BottomSheetDragHandleView) this.target;
        int unused = BottomSheetDragHandleView.B0;
        return handleView.c();
    }

    @Override
    public final void accept(final Object result) throws JSONException {
        // Kinds 1 and 4 both invoke the captured function with the result; kind 3, unlisted kinds
        // and negatives reach the guide status update, which needs a GuideModel target.
        switch (this.kind) {
            case 0:
                HeartlandPortalLoginFragment.onCreateViewCallback((MultiCaseFunction1) this.target, result);
                return;
            case 1:
                ((MultiCaseFunction1) this.target).invoke(result);
                return;
            case 2:
                ((el.t_2) this.target).invoke(result);
                return;
            case 4:
                ((MultiCaseFunction1) this.target).invoke(result);
                return;
            default:
                GuidesManager.b((GuideModel) this.target, (GuideStatus) result);
                return;
        }
    }

    @Override
    public final void c(Exception error) {
        wh.c_2.a_2 emitter = (wh.c_2.a_2) this.target;
        emitter.b(error);
        emitter.a();
    }

    @Override
    public final Object d(za.i_2 task) {
        za.j_2 source = (za.j_2) this.target;
        if (task.m()) {
            source.d(task.i());
        } else if (task.h() != null) {
            source.c(task.h());
        }
        return null;
    }

    @Override
    public final void e(re.b_2 deferred) {
        id.c_2 proxy = (id.c_2) this.target;
        // Level 3 is Log.DEBUG, so the message is written only when that tag is loggable at debug.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // The component from the deferred value is set into the proxy's b once it is delivered.
        proxy.b.set((id.a_2) deferred.get());
    }

    @Override
    public final double f(double d) {
        z0.p_2 params = (z0.p_2) this.target;
        float[] unused = z0.e_2.a;
        return z0.e_2.c(params, d);
    }

    @Override
    public final boolean test(Object obj) {
        return sdk.pendo.io.e9.c_2.d0((yi.l_2) this.target, obj);
    }
}
