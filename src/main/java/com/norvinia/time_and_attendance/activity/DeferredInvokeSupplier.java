/*
 * Wraps a target so that a later Function0 call runs one of eight actions chosen by kind. Most
 * kinds hand the target to a static method and return that method's result. Kind 6 opens the
 * system app-details settings screen for this application. Any other kind treats target as a state
 * observer: under the observer's lock it scans each observed scope's invalidated set, passes every
 * element to that scope's onChanged callback, and repeats while drainChanges returns true.
 */
package com.norvinia.time_and_attendance.activity;

import androidx.collection.e0_2;

import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment;
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationVerificationCodeFragment;
import com.norvinia.time_and_attendance.settings.SettingsFragmentComposeKt;

/**
 * Supplier that runs the action selected by {@code kind} on a captured target.
 */
public final class DeferredInvokeSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * Its runtime type must match the cast in the chosen branch, for example a Context for kind 6
     * and a Function1 for kind 5.
     */
    public final Object target;

    public DeferredInvokeSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return LoginNativeActivity.runShowRequiredUpdate((LoginNativeActivity) target);
            case 1:
                return PersonalInfoFragment.showPronounsInfoDialog((PersonalInfoFragment) target);
            case 2:
                return BaseCameraFragment.clearViewModelBitmap((BaseCameraFragment) target);
            case 3:
                return LoginNativeFragment.onForgotPasswordKeyboardHidden((LoginNativeFragment) target);
            case 4:
                return SelfRegistrationVerificationCodeFragment.resendVerificationCode((SelfRegistrationVerificationCodeFragment) target);
            case 5:
                return SettingsFragmentComposeKt.navigateTermsPolicyFragment((kotlin.jvm.functions.Function1) target);
            // Builds a package: URI from the application's own package name, so the details page
            // shown is this app's. Target must be a Context able to start activities.
            case 6:
                ((android.content.Context) target).startActivity((android.content.Intent) new android.content.Intent("android.settings.APPLICATION_DETAILS_SETTINGS", android.net.Uri.parse((java.lang.String) ((java.lang.String) "package:".concat(String.valueOf(com.norvinia.time_and_attendance.application.MyApplication.Companion.getInstance().getPackageName()))))));
                return lang.UnitResult.INSTANCE;
            default:
                {
                    // The body runs at least once, and runs again each time drainChanges returns
                    // true after the lock is released.
                    snapshot.StateObserver observer = (snapshot.StateObserver) target;
                    do {
                        synchronized (observer.lock) {
                            // A nested call on the same thread can re-enter the lock, so this flag
                            // is what stops it from starting a second scan; such a call goes
                            // straight to drainChanges.
                            if (!observer.sendingNotifications) {
                                observer.sendingNotifications = true;
                                try {
                                    collections.ObjectVector scopes = observer.observedScopes;
                                    Object[] content = scopes.content;
                                    int size = scopes.size;
                                    for (int index = 0; index < size; index++) {
                                        snapshot.StateObserver.ScopeMap scopeMap = (snapshot.StateObserver.ScopeMap) content[index];
                                        e0_2 invalidated = scopeMap.invalidated;
                                        kotlin.jvm.functions.Function1<Object, lang.UnitResult> onChanged = scopeMap.onChanged;
                                        Object[] elements = invalidated.b;
                                        long[] metadata = invalidated.a;
                                        // lastGroup is the index of the final metadata word
                                        // scanned. With three words it is 1, and an array of fewer
                                        // than two words skips the scan entirely.
                                        int lastGroup = metadata.length - 2;
                                        // Each metadata word holds eight slot bytes; a byte below 0x80 marks a full slot
                                        if (lastGroup >= 0) {
                                            int group = 0;
                                            while (true) {
                                                long word = metadata[group];
                                                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                                    // Gives 8 for every group before lastGroup and 7 for
                                                    // lastGroup itself. At group 0 with lastGroup 1,
                                                    // ~(-1) >>> 31 is 0; at group 1, ~0 >>> 31 is 1.
                                                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                                    for (int slot = 0; slot < slotCount; slot++) {
                                                        if ((word & 0xffL) < 128L) {
                                                            // The element index is group times eight plus slot,
                                                            // so group 1, slot 2 reads elements[10].
                                                            onChanged.invoke(elements[(group << 3) + slot]);
                                                        }
                                                        word >>= 8;
                                                    }
                                                    if (slotCount != 8) {
                                                        break;
                                                    }
                                                }
                                                if (group == lastGroup) {
                                                    break;
                                                }
                                                group++;
                                            }
                                        }
                                        // Runs once per scope map after its scan, whether or not
                                        // any element was passed to onChanged.
                                        invalidated.e();
                                    }
                                } finally {
                                    // Cleared in finally so that an exception thrown by onChanged
                                    // does not leave the observer stuck in the sending state.
                                    observer.sendingNotifications = false;
                                }
                            }
                        }
                    } while (observer.drainChanges());
                    return lang.UnitResult.INSTANCE;
                }
        }
    }
}
