/*
 * Runs one of ten deferred actions on a stored object, chosen by an integer code in run. The
 * actions are screen and fragment callbacks, a messaging timeout warning, a one-shot pending task,
 * an app-locale sync, a plain Kotlin function and a video player call. Each branch casts job to
 * its own type, so a code and its object must be created together. Code 7 carries its own logic:
 * on API 33 and later it copies stored locales into the platform, then enables a component so that
 * later runs skip the copy.
 */
package com.norvinia.time_and_attendance.activity;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;

import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment;
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment;
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;

import host.FragmentHostActivity;

import localization.LocaleListWrapper;
import localization.PlatformLocaleList;

import locales.LocaleStore;

import java.lang.ref.WeakReference;

import sdk.pendo.io.views.custom.videoplayer.PendoYoutubePlayer;

import kotlin.jvm.functions.Function0;

public final class LifecycleRunnable implements Runnable {
    public final int action;
    public final Object job;

    public LifecycleRunnable(Object obj, int action) {
        this.action = action;
        this.job = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object obj = this.job;
        switch (action) {
            case 0:
                NavigationActivity.onDrawerItemClickedHandler((NavigationActivity) obj);
                break;
            case 1:
                PersonalInfoFragment.onPronounsSaveSuccess((PersonalInfoFragment) obj);
                break;
            case 2:
                SelectCompanyFragment.onCompanyTaskRun((SelectCompanyFragment) obj);
                break;
            case 3:
                BaseESSFragment.logOutAccount((BaseESSFragment) obj);
                break;
            case 4:
                HeartlandPortalLoginFragment.invokeLoginBackListener((HeartlandPortalLoginFragment) obj);
                break;
            case 5:
                com.google.firebase.messaging.v0_2.a_2 bindRequest = (com.google.firebase.messaging.v0_2.a_2) obj;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + bindRequest.a.getAction() + " finishing.");
                bindRequest.b.setResult(null);
                break;
            case 6:
                FragmentHostActivity.PendingTask pendingTask = (FragmentHostActivity.PendingTask) obj;
                // The pending runnable runs at most once, because it is cleared after it finishes
                // and a second run of this task then does nothing. If it throws, the field is left
                // set.
                Runnable runnable = pendingTask.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    pendingTask.pendingRunnable = null;
                    break;
                }
                break;
            case 7:
                Context context = (Context) obj;
                int sdkVersion = Build.VERSION.SDK_INT;
                // Below API 33 all the locale work is skipped and only the flag at the end is set.
                if (sdkVersion >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // If the component already reports 1, the enabled state, the copy below is
                    // skipped; the setting made at the end of this block produces that state.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListWrapper appLocales;
                        findLocales: {
                            if (sdkVersion >= 33) {
                                ArraySet<WeakReference<AppCompatDelegate>> delegates = AppCompatDelegate.f0;
                                androidx.collection.e_2 iterator = delegates.new a_2();
                                // Use the locale service of the first delegate that still has a context
                                while (true) {
                                    Object systemService;
                                    if (iterator.hasNext()) {
                                        AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) iterator.next()).get();
                                        // Cleared weak references are skipped, and so are
                                        // delegates without a context.
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = delegate.f();
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        systemService = delegateContext.getSystemService("locale");
                                    } else {
                                        systemService = null;
                                    }
                                    // The loop stops at the first delegate that has a context. If
                                    // that context gives no locale service, or no delegate
                                    // qualifies, the result is EMPTY and later delegates are not
                                    // tried.
                                    if (systemService != null) {
                                        LocaleList localeList = AppCompatDelegate.b_2.a(systemService);
                                        appLocales = new LocaleListWrapper(new PlatformLocaleList(localeList));
                                        break findLocales;
                                    }
                                    break;
                                }
                                appLocales = LocaleListWrapper.EMPTY;
                            } else {
                                appLocales = AppCompatDelegate.A;
                                if (appLocales == null) {
                                    appLocales = LocaleListWrapper.EMPTY;
                                }
                            }
                        }
                        // Stored locales are pushed to the platform only when it reports no app
                        // locales, so an existing platform choice is kept.
                        if (appLocales.impl.localeList.isEmpty()) {
                            String storedLocales = LocaleStore.readLocales(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                AppCompatDelegate.b_2.b(systemService, AppCompatDelegate.a_2.a(storedLocales));
                            }
                        }
                        // The component is enabled even when no locale service was found, so the
                        // copy is not retried while it stays enabled. The final 1 keeps the app
                        // process from being killed by the change.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // This is set on every run of code 7, whatever the API level or component state.
                AppCompatDelegate.Z = true;
                break;
            case 8:
                ((Function0) obj).invoke();
                break;
            default:
                // Codes 9 and above, and negative codes, land here and must carry a
                // PendoYoutubePlayer.
                PendoYoutubePlayer.c((PendoYoutubePlayer) obj);
                break;
        }
    }
}
