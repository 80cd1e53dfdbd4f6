/*
 * getPreferences opens the named SharedPreferences file through the application context of the
 * current app instance, passing name and mode straight to getSharedPreferences.
 */
package com.norvinia.time_and_attendance.activity;

import android.content.SharedPreferences;

import com.norvinia.time_and_attendance.application.MyApplication;

public final class PreferencesProvider {
    public static SharedPreferences getPreferences(MyApplication.Companion companion, String name, int mode) {
        return companion.getInstance().getApplicationContext().getSharedPreferences(name, mode);
    }
}
