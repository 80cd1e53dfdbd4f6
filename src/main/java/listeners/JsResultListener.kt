package listeners

import android.content.Intent
import android.net.Uri

/** Answers for a web page's JS dialogs, file chooser and camera, handed back by the activity. */
interface JsResultListener {
    fun setJsActivityCameraResult(result: Array<Uri>)
    fun setJsActivityResult(result: Pair<Int, Intent?>)
    fun setJsAlertStatus(status: Boolean)
    fun setJsConfirmStatus(status: Boolean)
}
