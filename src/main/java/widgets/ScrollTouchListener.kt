package widgets

import android.view.MotionEvent
import android.view.View

/**
 * Lets a multi-line EditText scroll its own text inside a ScrollView: while the finger is down on
 * a view that can scroll, the parent may not take the gesture over.
 */
class ScrollTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
            v.parent?.requestDisallowInterceptTouchEvent(true)
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                v.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }
}
