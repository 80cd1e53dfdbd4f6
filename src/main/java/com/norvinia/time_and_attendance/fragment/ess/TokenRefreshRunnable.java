/*
 * Kinds 0 and 1 hand the target to static helpers on the ESS and portal-login fragments. Any other
 * kind works on a FirebaseMessaging instance. It compares the boolean from f() with the
 * proxy_retention value held in SharedPreferences and sends that boolean as a request when the key
 * is missing or the two differ. Whether or not a request was sent, it then calls e() when f()
 * returns true.
 */
package com.norvinia.time_and_attendance.fragment.ess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.b0_2;
import com.google.firebase.messaging.c0_2;
import com.google.firebase.messaging.d0_2;
import com.google.firebase.messaging.s_2;

import java.io.IOException;

import rpc.BundleRequest;
import rpc.RequestDispatcher;
import rpc.RpcClient;

import v4.TaskExecutor;

import tasks.PendingTask;
import tasks.TaskFactory;

public final class TokenRefreshRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TokenRefreshRunnable(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseESSFragment.runReloadWithJavascript((BaseESSFragment) target);
                return;
            case 1:
                HeartlandPortalLoginFragment.triggerSendCodeClick((HeartlandPortalLoginFragment) target);
                return;
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                Context context = firebaseMessaging.c;
                b0_2.a(context);
                s_2 jobManager = firebaseMessaging.d;
                boolean isProxyEnabled = firebaseMessaging.f();
                SharedPreferences proxyPrefs = d0_2.a(context);
                // The false default of getBoolean never decides the outcome, because a missing key
                // already makes the condition true through the first test.
                if (!proxyPrefs.contains("proxy_retention") || proxyPrefs.getBoolean("proxy_retention", false) != isProxyEnabled) {
                    RpcClient manager = jobManager.c;
                    PendingTask task;
                    // The request goes out only when the service reports a versionCode of at least
                    // 241100000; otherwise the task fails at once with an IOException carrying
                    // SERVICE_NOT_AVAILABLE, and the same listener receives that failure.
                    if (manager.serviceInfo.versionCode() >= 241100000) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("proxy_retention", isProxyEnabled);
                        RequestDispatcher instance = RequestDispatcher.getInstance(manager.context);
                        int counter;
                        // nextId is read and incremented under the dispatcher's lock, so
                        // concurrent senders each get a distinct counter value for their
                        // BundleRequest.
                        synchronized (instance) {
                            counter = instance.nextId;
                            instance.nextId = counter + 1;
                        }
                        task = instance.send(new BundleRequest(counter, 4, bundle));
                    } else {
                        task = TaskFactory.failed(new IOException("SERVICE_NOT_AVAILABLE"));
                    }
                    // c0_2 receives the context and the boolean that was sent, and runs through a
                    // new TaskExecutor.
                    task.addListener(new TaskExecutor(), new c0_2(context, isProxyEnabled));
                }
                if (firebaseMessaging.f()) {
                    firebaseMessaging.e();
                    return;
                }
                return;
        }
    }
}
