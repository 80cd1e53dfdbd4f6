/*
 * Gathers static helpers and a window-insets listener that share no state and do not call one
 * another; the listener passes each view and its insets on to LoginNativeFragment and returns that
 * result.
 */
package com.norvinia.time_and_attendance.activity;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Groups unrelated static and callback helpers.
 */
public final class ResourceCloser implements OnApplyWindowInsetsListener {
    /**
     * The fallback is loaded from resId before the lookup, so it is read on every call even when
     * name is stored; a missing resource makes getString throw.
     */
    public static String getStringPreference(MyApplication.Companion companion, int resId, SharedPreferences preferences, String name) {
        return preferences.getString(name, companion.getInstance().getString(resId));
    }

    // Closes, shuts down or recycles the resource depending on its type
    public static void closeQuietly(AutoCloseable closeable) throws Exception {
        // Since the parameter type is AutoCloseable, any non-null argument passes this test and is
        // closed directly; null fails every instanceof test and reaches the
        // IllegalArgumentException.
        if (!(closeable instanceof AutoCloseable)) {
            if (!(closeable instanceof ExecutorService)) {
                if (!(closeable instanceof TypedArray)) {
                    throw new IllegalArgumentException();
                } else {
                    ((TypedArray) closeable).recycle();
                }
            } else if (!(((ExecutorService) closeable) == ForkJoinPool.commonPool())) {
                // The common ForkJoinPool is excluded by the check above, so only a separate pool
                // is shut down here.
                ExecutorService userThreadPool = (ExecutorService) closeable;
                boolean terminated = userThreadPool.isTerminated();
                if (!terminated) {
                    userThreadPool.shutdown();
                    boolean interrupted = false;
                    // Waits one day at a time until termination; the first interrupt triggers
                    // shutdownNow, later ones are absorbed, and the interrupt flag is restored
                    // afterwards so callers still see it.
                    while (true) {
                        try {
                            if (terminated) {
                                break;
                            }
                            terminated = userThreadPool.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                userThreadPool.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            ((AutoCloseable) closeable).close();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return LoginNativeFragment.applyInsetsVisibility(v, insets);
    }
}
