package app.support

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

/**
 * Adds a dot over the base drawable; the dot's size and position come from the bounds.
 */
class BadgeDrawable(context: Context) : DrawerArrowDrawable(context) {

    /** Flag controlling whether the notification dot should be visible. */
    var visible: Boolean = true

    /** Paint used to draw the red notification dot. */
    val dotPaint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
        textSize = intrinsicHeight * 0.3f
    }

    override fun draw(canvas: Canvas) {
        // The base drawable is painted first so the dot lands on top of it.
        super.draw(canvas)

        // When hidden, only the dot is skipped; the base image still draws.
        if (!visible) return

        val origBounds: Rect = bounds
        // Radius and centre scale with the bounds: a 48x48 badge gives radius 14.4 centred at
        // (40.8, 7.2).
        val dotRadius = origBounds.width() * 0.3f

        // Place the dot near the top-right corner of the drawable
        val cx = origBounds.width() * 0.85f
        val cy = origBounds.height() * 0.15f

        // Draw the notification dot
        canvas.drawCircle(cx, cy, dotRadius, dotPaint)
    }
}
