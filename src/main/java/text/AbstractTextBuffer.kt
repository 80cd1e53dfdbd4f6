/*
 * An abstract base that holds either a source object or a two-slot int array; makeRange fills that
 * array and getText reads buffer2 as a string.
 */
package text

public abstract class AbstractTextBuffer {
    public val buffer: Any

    public var buffer2: Any? = null

    // Built around a source object; the range array is only set up by the no-arg constructor.
    public constructor(source: xf.a_2) {
        buffer2 = source
        buffer = f2.a_2(source)
    }

    public constructor() {
        buffer = IntArray(2)
    }

    public abstract fun getOffsetEnd(i: Int): IntArray?

    @Throws(qf.e_2::class, qf.h_2::class)
    public abstract fun readText(): String?

    public abstract fun getOffsetStart(i: Int): IntArray?

    public open fun makeRange(start: Int, end: Int): IntArray? {
        // Negative bounds or an empty range give null. Otherwise the one shared array is
        // overwritten and returned, e.g. makeRange(2, 5) gives [2, 5] and makeRange(3, 3) gives
        // null.
        if (start < 0 || end < 0 || start == end) {
            return null
        }
        val range = buffer as IntArray
        range[0] = start
        range[1] = end
        return range
    }

    public open fun getText(): String {
        // A null buffer2 raises UninitializedPropertyAccessException instead of returning null.
        val text = buffer2 as String?
        if (text == null) {
            throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
        }
        return text
    }
}
