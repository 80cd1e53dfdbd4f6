/*
 * touchLocationManager calls getGhLocationManager on the application instance and discards the
 * result, so it only runs that getter.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.application.MyApplication;

public final class LocationManagerInitializer {
    public static void touchLocationManager(MyApplication.Companion companion) {
        companion.getInstance().getGhLocationManager();
    }
}
