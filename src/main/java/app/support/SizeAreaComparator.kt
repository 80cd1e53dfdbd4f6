package app.support

import android.util.Size
import java.util.Comparator

/**
 * Orders sizes by pixel area; widening to Long keeps large width*height products from overflowing
 * Int.
 */
class SizeAreaComparator : Comparator<Size> {

    /** Compare and return value in range [-1, 1]. */
    override fun compare(lhs: Size, rhs: Size): Int = java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
}
