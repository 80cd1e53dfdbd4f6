package app.ui3

import android.os.SystemClock
import android.view.View

/**
 * Click handling that ignores a second tap within [DebouncedClickListener.delay] ms of the last
 * one handled, so one tap is not acted on twice.
 */
object ClickDebounce {

    class DebouncedClickListener(
        private val delay: Long,
        private val onDebouncedClick: (View) -> Unit
    ) : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (lastClickTime != 0L && now - lastClickTime < delay) return
            lastClickTime = now
            onDebouncedClick(v)
        }
    }

    @JvmStatic
    fun setOnDebouncedClickListener(view: View, delay: Long, onDebouncedClick: (View) -> Unit) {
        view.setOnClickListener(DebouncedClickListener(delay, onDebouncedClick))
    }
}

fun View.setOnDebouncedClickListener(delay: Long = 1000L, onDebouncedClick: (View) -> Unit) {
    ClickDebounce.setOnDebouncedClickListener(this, delay, onDebouncedClick)
}
