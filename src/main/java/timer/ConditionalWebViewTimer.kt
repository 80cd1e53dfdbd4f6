/*
 * About every 2 seconds for one minute, loads each URL from urlPairs into the web view and prints
 * each pair to stdout; a null webView means the ticks only print. The EventType half of each pair
 * is only printed, never used to choose behaviour.
 */
package timer

import android.os.CountDownTimer
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.views.GhCustomKeyboardWebView
import events.ConditionalReloadEvent
import events.EventType
import events.ReloadEvent

class ConditionalWebViewTimer(private val showOnFinish: Boolean,
    private val urlPairs: Array<Pair<String, EventType>>,
    private val webView: GhCustomKeyboardWebView?
) : CountDownTimer(60000, 2000) {
    override fun onTick(millisUntilFinished: Long) {
        for (urlPair in urlPairs) {
            println("----> ${urlPair.first}  ${urlPair.second}")
            webView?.loadUrl(urlPair.first)
        }
    }

    override fun onFinish() {
        // When the minute ends, showOnFinish chooses whether ReloadEvent or ConditionalReloadEvent
        // is posted on the app event bus.
        if (showOnFinish) {
            MyApplication.instance.ghEventBus.post(ReloadEvent())
        } else {
            MyApplication.instance.ghEventBus.post(ConditionalReloadEvent())
        }
    }
}
