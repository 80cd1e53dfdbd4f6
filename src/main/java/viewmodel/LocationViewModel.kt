package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.location.LocationInfo
import com.norvinia.time_and_attendance.location.PunchLocationManager

/** The location history screen's lists (scoped to the activity): PunchLocationManager's loads. */
class LocationViewModel : ViewModel() {
    /** Every location of the employee, newest first (LocationRecordLoader). */
    val locations: MutableLiveData<List<LocationInfo>>? = PunchLocationManager.pendingLocations
    /** The ones not yet sent (LocationHistoryLoader). */
    val unsyncedLocations: MutableLiveData<List<LocationInfo>>? = PunchLocationManager.locationHistory
}
