package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.application.MyApplication
import events.NetworkAvailableEvent
import events.OfflineEvent

/**
 * Registered by the activities for CONNECTIVITY_CHANGE: tells the app on the bus whether the
 * network is up (NetworkAvailableEvent) or down (OfflineEvent).
 */
class NetworkStateChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (ConnectivityChecks.isReachable(MyApplication)) {
            MyApplication.instance.ghEventBus.post(NetworkAvailableEvent())
        } else {
            MyApplication.instance.ghEventBus.post(OfflineEvent())
        }
    }
}
