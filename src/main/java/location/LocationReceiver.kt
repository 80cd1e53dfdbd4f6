/*
 * Handles location broadcasts. A fix extra is published to PunchLocationManager and may post
 * tracking events. An availability extra switches the location-enabled state and posts a matching
 * bus event. The last tracking location, cached as JSON in the LoginInfo preferences, becomes the
 * baseline that each fix is measured from.
 */
package location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import events.ContinuousTrackingEvent
import events.LocationAvailableEvent
import events.LocationUnavailableEvent
import events.WebViewReadyEvent
import com.norvinia.time_and_attendance.activity.LocationManagerInitializer
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.google.android.gms.location.LocationAvailability
import app.location.LocationInfo
import com.google.gson.Gson

class LocationReceiver : BroadcastReceiver() {
    private var lastLocation: Location? = null

    override fun onReceive(context: Context?, intent: Intent) {

        val targetLocation = intent.getParcelableExtra<Location>("com.norvinia.time_and_attendance.location")
        val cachedLocationString = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            .getString("last_tracking_location", "")

        // An empty or missing cache string leaves no baseline, so an accurate fix then counts as
        // movement.
        val cachedLocationInfo = if (!cachedLocationString.isNullOrEmpty()) {
            Gson().fromJson(cachedLocationString, LocationInfo::class.java)
        } else null

        if (cachedLocationInfo != null) {
            lastLocation = Location("GPS").apply {
                // Missing coordinates fall back to -1.0, and that point then serves as the
                // baseline.
                latitude = cachedLocationInfo.latitude ?: -1.0
                longitude = cachedLocationInfo.longitude ?: -1.0
            }
        }

        targetLocation?.let {
            LocationManagerInitializer.touchLocationManager(MyApplication)
            PunchLocationManager.lastLocation.value = targetLocation

            if (intent.getBooleanExtra("com.norvinia.time_and_attendance.oneshot", false)) {
                MyApplication.instance.ghEventBus.post(WebViewReadyEvent("", ""))
            }

            // results[0] stays 0 without a baseline, which is why the condition below tests
            // lastLocation for null on its own.
            val results = FloatArray(1)
            lastLocation?.let {
                Location.distanceBetween(it.latitude, it.longitude, targetLocation.latitude, targetLocation.longitude, results)
            }

            // Example: with tracking on and the employee clocked in, a fix with 30 m accuracy
            // lying 150 m from the baseline posts the event; a fix 80 m away, or one with 120 m
            // accuracy, does not.
            if (GhModelEmployee.isContinuousTracking() && targetLocation.accuracy < 100 && (lastLocation == null || results[0] > 100) && GhModelEmployee.isClockedIn()) {
                MyApplication.instance.ghEventBus.post(ContinuousTrackingEvent("", ""))
            }
            // This only matters when the cache is empty, since a present cache overwrites
            // lastLocation at the start of each call.
            lastLocation = targetLocation
        }

        // Availability updates switch the location-enabled state
        intent.getParcelableExtra<LocationAvailability>("com.norvinia.time_and_attendance.availability")?.let {
            if (!it.isLocationAvailable) {
                LocationManagerInitializer.touchLocationManager(MyApplication)
                PunchLocationManager.locationEnabled.value = false
                MyApplication.instance.ghEventBus.post(LocationUnavailableEvent("", ""))
            } else {
                LocationManagerInitializer.touchLocationManager(MyApplication)
                PunchLocationManager.locationEnabled.value = true
                MyApplication.instance.ghEventBus.post(LocationAvailableEvent())
            }
        }
    }

}
