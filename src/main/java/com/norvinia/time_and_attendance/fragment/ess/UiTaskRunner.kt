/*
 * Runs one UI task chosen by kind on target, which is cast to the type that task needs, so a
 * mismatched pair throws ClassCastException. Kinds 0 to 3 forward to static helpers, and kind 5
 * calls FragmentHostActivity.accessOnBackPressed. Any other kind runs two traced steps on a c_2.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Trace
import androidx.compose.ui.platform.c_2
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment
import com.norvinia.time_and_attendance.fragment.ta.BaseChatRoomFragment
import com.norvinia.time_and_attendance.fragment.ta.ChatTimerTask
import com.google.android.material.timepicker.a_2
import host.FragmentHostActivity

class UiTaskRunner(
    val target: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> WebChromeClientCallbacks.reloadLocationTask(target as BaseESSFragment)
            1 -> HeartlandPortalLoginFragment.showUserExistsMessage(target as HeartlandPortalLoginFragment)
            2 -> BaseViewFragment.scrollToBottom(target as BaseViewFragment)
            3 -> ChatTimerTask.evaluateChatPageState(target as BaseChatRoomFragment)
            4 -> (target as a_2).p()
            5 -> {
                val activity = target as FragmentHostActivity
                // Only the two exceptions with exactly these messages are swallowed, leaving the
                // call undone; any other IllegalStateException or NullPointerException is
                // rethrown.
                try {
                    FragmentHostActivity.accessOnBackPressed(activity)
                } catch (error: IllegalStateException) {
                    if (error.message != "Can not perform this action after onSaveInstanceState") {
                        throw error
                    }
                } catch (error: NullPointerException) {
                    if (error.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw error
                    }
                }
            }
            else -> {
                val checker = target as c_2
                // Each step is wrapped in its own trace section, and finally closes the section
                // even when the step throws.
                Trace.beginSection("measureAndLayout")
                try {
                    checker.a_5.H(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    checker.d()
                } finally {
                    Trace.endSection()
                }
                // Cleared only when both steps returned without throwing.
                checker.F = false
            }
        }
    }
}
