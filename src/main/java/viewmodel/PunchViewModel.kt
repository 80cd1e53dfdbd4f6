package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.punch.Punch
import app.punch.PunchManager

/** The punch screens' shared state (scoped to the activity). */
class PunchViewModel : ViewModel() {
    /** The punches Punch Info lists: PunchManager's unsynced ones and its newest synced ones, newest first. */
    val punches: LiveData<List<Punch>>? = MediatorLiveData<List<Punch>>().apply {
        val join = Observer<List<Punch>?> {
            value = (PunchManager.pendingPunches.value.orEmpty() + PunchManager.punches.value.orEmpty()).sortedByDescending { it.punchTime }
        }
        addSource(PunchManager.pendingPunches, join)
        addSource(PunchManager.punches, join)
    }
    val unsyncedPunches: LiveData<List<Punch>>? = PunchManager.pendingPunches.map { it.orEmpty() }

    /** Which banners the punch page shows; kept here so they survive the page being rebuilt. */
    val offlineBannerStatus = MutableLiveData<Boolean>()
    val trackingBannerStatus = MutableLiveData<Boolean>()
    val exceededTimeBannerStatus = MutableLiveData<Boolean>()
    val syncBannerStatus = MutableLiveData<Boolean>()
}
