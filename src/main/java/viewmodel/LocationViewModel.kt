package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.location.LocationInfo

/** The location history screen's lists (scoped to the activity). */
class LocationViewModel : ViewModel() {
    val locations: MutableLiveData<List<LocationInfo>>? = MutableLiveData()
    val unsyncedLocations: MutableLiveData<List<LocationInfo>>? = MutableLiveData()
}
