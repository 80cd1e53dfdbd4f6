/*
 * Loose utility functions gathered in one file: a value provider chosen by a numeric type code, a
 * radix range check, vertical stacking of layer items onto a canvas, character comparison helpers,
 * lazy factories keyed by thread-safety mode, and packing a float's raw bits into a long. Apart
 * from the lazy factories and the packing pair, the functions share no state.
 */
package app.util

import com.google.android.gms.internal.measurement.ca_2
import com.google.android.gms.internal.measurement.cc_2
import com.google.android.gms.internal.measurement.gc_2
import com.google.android.gms.internal.measurement.w9_2
import com.google.android.gms.internal.measurement.x9_2
import com.google.android.gms.internal.measurement.y9_2

import app.drawing.AlgorithmSpec
import measurement.ValueProvider
import strings.StringBuilders
import units.UnitValue
import rendering.RenderContext
import graphics.RenderCanvas
import graphics.RenderParams
import graphics.RenderState
import layers.LayerItem
import layers.LayerStack

/**
 * Codes 6, 7 and 8 each read a different holder; every other code falls back to the default one.
 * Each result comes from the holder's current get(), cast to its expected type.
 */
open class TextUtils2(val type: Int) : ValueProvider {
    override fun value(): Any? {
        when (this.type) {
            6 -> return (y9_2.s.get() as ca_2).w()
            7 -> return (x9_2.s.get() as w9_2).d0()
            8 -> return (x9_2.s.get() as w9_2).P()
        }
        return (cc_2.s.get() as gc_2).w()
    }
}

fun checkRadix(radix: Int) {
    // Accepted range is 2 through 36 inclusive: 36 passes, 37 and 1 throw.
    if (2 > radix || radix >= 37) {
        throw IllegalArgumentException(StringBuilders.wrap(radix, "radix ", " was not in valid range ").append(IntProgression.fromClosedRange(2, 36, 1)).toString())
    }
}

/**
 * Items are drawn in list order, each one lower than the last.
 */
fun drawChildren(stack: LayerStack, canvas: RenderCanvas, params: RenderParams, f: Float, state: RenderState, context: RenderContext, spec: AlgorithmSpec) {
    val items = stack.items
    val size = items.size
    for (i in 0 until size) {
        val layerItem = items[i] as LayerItem
        layerItem.element.draw(canvas, params, f, state, context, spec)
        // Each item is drawn below the previous one
        canvas.translate(0.0f, layerItem.element.getHeight())
    }
}

fun charsEqual(char: Char, char2: Char, ignoreCase: Boolean): Boolean {
    if (char == char2) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    val upperCase = Character.toUpperCase(char)
    val upperCase2 = Character.toUpperCase(char2)
    // Checking the lowercase of both uppercase forms also matches characters whose uppercase
    // mappings differ but share a lowercase form. Example: 'a' and 'A' both uppercase to 'A' and
    // return true.
    return upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2)
}

fun isBlankChar(Char: Char): Boolean {
    // Combining both checks makes U+00A0, a space character that isWhitespace rejects, count as
    // blank.
    return Character.isWhitespace(Char) || Character.isSpaceChar(Char)
}

fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
    return when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(
            initializer
        )
        LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(
            initializer
        )
        LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
    }
}

/**
 * Same result as lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer).
 */
fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)

/**
 * The low 32 bits of l should be zero, or they merge with the float's bits under the OR.
 */
fun packFloatBits(l: Long, f: Float): Long {
    // The lower 32 bits hold the raw bits of the float
    val packed = l or (java.lang.Float.floatToRawIntBits(f).toLong() and 4294967295L)
    val unitTypes = UnitValue.unitTypes
    return packed
}

/**
 * The high word is set to 1; for i = 1 the float bits are 0x3F800000, giving 0x13F800000.
 */
fun packIntAsFloatBits(i: Int): Long {
    return packFloatBits(4294967296L, i.toFloat())
}
