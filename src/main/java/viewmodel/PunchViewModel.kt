package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.punch.Punch

/** The punch screens' shared state (scoped to the activity). */
class PunchViewModel : ViewModel() {
    val punches: MutableLiveData<List<Punch>>? = MutableLiveData()
    val unsyncedPunches: MutableLiveData<List<Punch>>? = MutableLiveData()

    /** Which banners the punch page shows; kept here so they survive the page being rebuilt. */
    val offlineBannerStatus = MutableLiveData<Boolean>()
    val trackingBannerStatus = MutableLiveData<Boolean>()
    val exceededTimeBannerStatus = MutableLiveData<Boolean>()
    val syncBannerStatus = MutableLiveData<Boolean>()
}
