/*
 * Forwards activity resume and pause callbacks to an attached LifecycleClient as numeric lifecycle
 * events, 1 for resume and 2 for pause, and ignores the other callbacks. A resume seen with no
 * listener only sets pendingResume. A pause with no listener is dropped without a trace.
 */
package app.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ForegroundTracker : Application.ActivityLifecycleCallbacks {
    var listener: LifecycleClient? = null

    // set when an activity resumed before a listener was attached
    var pendingResume = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) {
        listener?.sendLifecycleEvent(2)
    }

    override fun onActivityResumed(activity: Activity) {
        listener?.run {
            sendLifecycleEvent(1)
        } ?: run {
            pendingResume = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit
}
