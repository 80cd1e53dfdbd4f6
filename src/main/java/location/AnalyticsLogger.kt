package location

import android.content.Context
import android.os.Bundle
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.application.MyApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.heartland.mobiletime.R

object AnalyticsLogger {

    /**
     * Must be assigned before logEvent runs, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Logs a custom analytics event
     * @param message String : description of the event
     */
    @JvmStatic
    fun logEvent(message: String) {

        // Save event data to a bundle
        val bundle = Bundle()
        // Both the parameter key and the event name come from string resources, so renaming them
        // changes what analytics records.
        bundle.putString(MyApplication.instance.resources.getString(R.string.gh_event), message)

        val eventName: String = LocationSyncTask.getAppString(MyApplication, R.string.gh_custom_vents)

        firebaseAnalytics.logEvent(eventName, bundle)
    }

}
