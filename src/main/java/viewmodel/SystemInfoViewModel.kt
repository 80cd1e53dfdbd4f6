package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.location.LocationInfo
import app.punch.Punch

/** The punch and location lists the system info page lists. */
class SystemInfoViewModel : ViewModel() {
    val unsyncedPunches = MutableLiveData<List<Punch>?>()
    val unsyncedLocations = MutableLiveData<List<LocationInfo?>?>()
    val syncedPunches = MutableLiveData<List<Punch>?>()
}
