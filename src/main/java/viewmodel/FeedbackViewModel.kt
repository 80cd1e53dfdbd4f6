package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.location.LocationInfo
import app.punch.Punch

/** The punch and location lists the feedback report sends and its system info page shows (unsynced punches, unsynced locations, synced punches). */
class FeedbackViewModel : ViewModel() {
    val punchesLiveData = MutableLiveData<List<Punch>?>()
    val locations = MutableLiveData<List<LocationInfo?>?>()
    val syncedPunches = MutableLiveData<List<Punch>?>()
}
