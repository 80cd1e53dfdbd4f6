/*
 * Runs the same reload loop as ConditionalWebViewTimer: about every 2 seconds for 60 s, each URL
 * in urlPairs is loaded into the web view. ReloadEvent is posted unconditionally when the
 * countdown ends.
 */
package timer

import android.os.CountDownTimer
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.views.GhCustomKeyboardWebView
import events.EventType
import events.ReloadEvent

class WebViewReloadTimer(    private val urlPairs: Array<Pair<String, EventType>>,
                             private val webView: GhCustomKeyboardWebView?
) : CountDownTimer(60000, 2000) {
    override fun onTick(millisUntilFinished: Long) {
        for (urlPair in urlPairs) {
            println("----> ${urlPair.first}  ${urlPair.second}")
            webView?.loadUrl(urlPair.first)
        }
    }

    override fun onFinish() {
        MyApplication.instance.ghEventBus.post(ReloadEvent())
    }
}
