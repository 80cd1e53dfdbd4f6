/*
 * Lists this app's running processes, matched by uid, as built entries, and finds the entry for
 * the calling process. getCurrentProcess relies on getRunningProcesses and builds an entry itself
 * when its own pid is absent from that list.
 */
package id

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import nd.e1_2
import nd.s0_2

object ProcessHelper {
    @JvmStatic
    fun getRunningProcesses(context: Context): List<e1_2.e_2.d_2.a_2.c_2> {
        val uid = context.applicationInfo.uid
        val processName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val runningAppProcesses =
            activityManager?.runningAppProcesses ?: emptyList<ActivityManager.RunningAppProcessInfo>()
        // Processes of other apps are dropped by comparing uids. A missing activity manager or a
        // null process list yields an empty result.
        return runningAppProcesses.filterNotNull().filter {
            it.uid == uid
        }.map {
            val builder = s0_2.a_2()
            // A listed process with no name aborts the whole call with an exception rather than
            // being skipped.
            val name = it.processName ?: throw NullPointerException("Null processName")
            builder.a = name
            builder.b = it.pid
            builder.c = it.importance
            // The app's default process carries the package's own process name.
            builder.d = name == processName
            // Bits 1, 2 and 4 are ORed into e on top of its current value, the same as in the
            // fallback below.
            builder.e = (builder.e.toInt() or 1 or 2 or 4).toByte()
            builder.a()
        }
    }

    fun getCurrentProcess(context: Context): e1_2.e_2.d_2.a_2.c_2 {
        val myPid = Process.myPid()
        val list = getRunningProcesses(context)
        val firstOrNull =
            list.firstOrNull {
                it.b() == myPid
            } ?: s0_2.a_2().apply {
                a = if (Build.VERSION.SDK_INT >= 33) {
                    Process.myProcessName()
                } else {
                    Application.getProcessName() ?: ""
                }
                b = myPid
                c = 0
                d = false
                e = (e.toInt() or 1 or 2 or 4).toByte()
            }.a()
        return firstOrNull
    }
}
