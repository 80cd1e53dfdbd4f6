/*
 * Fetches the punch manager from the application instance; the getClass call fails with
 * NullPointerException if it is null, and nothing is returned.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.application.MyApplication;

public final class PunchManagerHelper {
    public static void initPunchManager(MyApplication.Companion companion) {
        companion.getInstance().getGhPunchManager().getClass();
    }
}
