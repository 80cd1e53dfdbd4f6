package com.norvinia.time_and_attendance.location

import com.google.android.gms.location.LocationRequest

/** Holds the location request the app's location updates use, set when a session starts. */
class LocationHelper private constructor() {
    var options: LocationRequest? = null
        private set

    fun configure(options: LocationRequest) {
        this.options = options
    }

    companion object {
        val instance = LocationHelper()
    }
}
