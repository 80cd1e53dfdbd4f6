/*
 * A NestedScrollView that does not intercept touches landing on a registered view, such as an
 * embedded map, so that view gets to handle them itself.
 */
package com.norvinia.time_and_attendance.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

class GhNestedScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {

    var bound = Rect()
    var view: View? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With no view set, bound stays an empty Rect, which contains no point, so nothing is
        // exempted.
        view?.getHitRect(bound)
        if (bound.contains(ev.x.toInt(), ev.y.toInt() + scrollY)) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setMapView(mapView: View) {
        view = mapView
    }
}
