/*
 * Adapts one target to five callback interfaces, and only accept reads kind. runGuarded performs
 * an upload coordinator's work, onSuccess forwards an app update result through a ResultMapper,
 * and create always throws. Each method applies its own cast to target, so an instance suits only
 * the methods that match its construction.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.ProfilePhotoFragment;
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;

import sdk.pendo.io.actions.ActivationManager;
import sdk.pendo.io.actions.PendoCommand;
import sdk.pendo.io.actions.VisualGuideBase;

import uploads.UploadCoordinator;

/**
 * Callback that forwards to the target selected by {@code kind}.
 */
public final class FragmentEventHandler implements tasks.SuccessListener, functional.ValueConsumer, guards.SyncGuard.GuardedWork, json.ObjectFactory, sdk.pendo.io.d6.e_2 {
    public final int kind;
    public final Object target;

    public FragmentEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public java.lang.Object runGuarded() {
        ((UploadCoordinator) target).work.perform();
        return null;
    }

    @Override
    public void accept(Object p0) {
        // Kinds 4 and 5 make the same call; kinds 0, 6, 7 and any unlisted value reach the default
        // branch.
        switch (kind) {
            case 1:
                ProfilePhotoFragment.invokeDeleteEventCallback((ResultMapper) target, p0);
                break;
            case 2:
                BaseCameraFragment.invokeConsumer((ResultMapper) target, p0);
                break;
            case 3:
                ForgotPasswordFragment.acceptHcmUserResult((ResultMapper) target, p0);
                break;
            case 4:
                ((callbacks.ValueCallback) target).invoke((java.lang.Object) p0);
                break;
            case 5:
                ((callbacks.ValueCallback) target).invoke((java.lang.Object) p0);
                break;
            case 8:
                ActivationManager.c((kotlin.jvm.functions.Function1) target, (java.lang.Object) p0);
                break;
            default:
                VisualGuideBase.b((VisualGuideBase) target, (PendoCommand) p0);
                break;
        }
    }

    @Override
    public java.lang.Object create() {
        // Never returns: target, cast to String, is used as the exception message.
        throw new serialization.JsonException((java.lang.String) target);
    }

    @Override
    public void onSuccess(Object p0) {
        // Ignores kind; target must be a ResultMapper.
        LoginNativeActivity.runAppUpdateListener((ResultMapper) target, p0);
    }
}
