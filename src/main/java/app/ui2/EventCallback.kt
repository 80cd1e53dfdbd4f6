package app.ui2

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

/** Error side of a file row's event-bus subscription (CustomFieldAdapter.FileViewHolder): logs it. */
class EventCallback : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.e("CustomFieldAdapter", "file row event failed", error)
    }
}
