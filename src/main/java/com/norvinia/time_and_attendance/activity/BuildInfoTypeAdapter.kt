/*
 * Combines a window insets listener and an RxJava consumer, with the insets behavior chosen by
 * variant, plus static helpers that map codes to indexes, combine a hash and look up string
 * resources. Variant 0 defers to BaseActivity, and every other variant pads the view itself.
 */
package com.norvinia.time_and_attendance.activity

import android.view.View
import com.norvinia.time_and_attendance.application.MyApplication
import io.reactivex.rxjava3.functions.Consumer
import app.session.ErrorIgnoringCallback
import androidx.core.view.WindowInsetsCompat as InsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener as WindowInsetsListener

private typealias ValueConsumer = Consumer<Any>

// variant selects which of the merged actions this instance performs.
// (The Crashlytics native-build-id JSON parser merged in here was library code and is gone.)
class BuildInfoTypeAdapter(@JvmField val variant: Int) : WindowInsetsListener, ValueConsumer {

    // The callback argument is not stored; the instance is built with variant 7, so
    // onApplyWindowInsets takes the padding branch.
    constructor(kpi_time: ErrorIgnoringCallback) : this(7)

    companion object {
        @JvmStatic
        fun mapCodeToIndex(code: Int): Int {
            return when (code) {
                1 -> 0
                2 -> 1
                3 -> 2
                4 -> 3
                6 -> 8
                7 -> 9
                8 -> 10
                9 -> 11
                10 -> 12
                11 -> 13
                5 -> 7
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun combineHash(time: Int, bird: Float, handler: Int): Int {
            // Computes (time + bird.hashCode()) * handler with Int overflow wrapping; for example
            // time 1, bird 0.0f (hash 0) and handler 3 give 3.
            val sum = time + bird.hashCode()
            return sum * handler
        }

        @JvmStatic
        fun getStringResource(instance: MyApplication.Companion, r: String, kpi: Int): String {
            val appContext = instance.instance
            return appContext.resources.getString(kpi)
        }
    }

    override fun accept(t: Any) {
        // A value that is not a Throwable throws ClassCastException here; a Throwable is accepted
        // with no further action.
        val e = t as Throwable
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        when (variant) {
            0 -> return BaseActivity.applyWindowInsets(view, insets)
            else -> {
                // Pads the view by the system bar insets.
                val values = insets.getInsets(7)
                view.setPadding(values.left, values.top, values.right, values.bottom)
                // The same insets object is returned, so the padding does not stop them reaching
                // child views.
                return insets
            }
        }
    }
}
