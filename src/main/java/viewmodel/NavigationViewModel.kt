package viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State NavigationActivity shares with its fragments (scoped to the activity). */
class NavigationViewModel : ViewModel() {
    /** true sends the activity to the no-network page. */
    val noInternetLiveData = MutableLiveData<Boolean>()

    /** true sends a user with several supervisor accounts to the account switch page. */
    val multipleSupervisorLiveData = MutableLiveData<Boolean>()

    /** The employee's new profile photo; the drawer header and the photo page redraw on it. */
    val profileBitmap = MutableLiveData<Bitmap?>()

    /** true asks the current page to refresh. */
    val refreshEvent = MutableLiveData<Boolean>()

    val selectedTab = MutableLiveData<Int>()

    /** Set by the dashboard's clock in/out shortcut. */
    val shortcutAction = MutableLiveData<Int>()
}
