/*
 * Implements window-inset padding and an RxJava Consumer whose logging depends on kind. It also
 * has a JSON reader that builds a filename-and-bytes pair, and static helpers for combining
 * hashes, converting booleans and joining strings.
 */
package app.ui

import android.util.Base64
import android.util.JsonReader
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import io.reactivex.rxjava3.functions.Consumer

/**
 * Serves several callback interfaces. In accept, kind 1 logs a read failure and any other kind
 * logs the value as a Pendo command.
 */
class CallbackAdapter(val kind: Int) : OnApplyWindowInsetsListener, Consumer<Any> {

    /**
     * Reads one JSON object into Pair(filename, decoded bytes). Unknown names are skipped, and a
     * repeated name keeps its last value. If both fields are absent, the message is "Missing
     * required properties: filename contents".
     */
    fun a(reader: JsonReader): Any? {
        var filename: String? = null
        var contents: ByteArray? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "filename" -> filename = reader.nextString() ?: throw NullPointerException("Null filename")
                "contents" -> contents = Base64.decode(reader.nextString(), Base64.NO_WRAP) ?: throw NullPointerException("Null contents")
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        if (filename != null && contents != null) {
            return Pair(filename, contents)
        }
        val sb = StringBuilder()
        if (filename == null) {
            sb.append(" filename")
        }
        if (contents == null) {
            sb.append(" contents")
        }
        throw IllegalStateException("Missing required properties:$sb")
    }

    override fun accept(throwable: Any) {
        when(kind) {
            1 -> Log.e("CallbackAdapter", "Impressions store read fail: ${(throwable as Throwable).message}")
            else -> Log.d("Pendo", "command $throwable")
        }
    }

    /**
     * Pads the view by the combined status bar, navigation bar and caption bar insets, and returns
     * the insets unconsumed so child views still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val defaultInsets = insets.getInsets(
            WindowInsetsCompat.Type.statusBars()
                    or WindowInsetsCompat.Type.navigationBars()
                    or WindowInsetsCompat.Type.captionBar()
        )

        v.setPadding(
            defaultInsets.left,
            defaultInsets.top,
            defaultInsets.right,
            defaultInsets.bottom,
        )

        return insets
    }

    companion object {
        /**
         * Boolean hashes are 1231 for true and 1237 for false, so result 0, multiplier 31 and
         * value true give 31 * 1231 = 38161.
         */
        @JvmStatic
        fun hashCombine(
            result: Int,
            multiplier: Int,
            value: Boolean
        ): Int = multiplier * (value.hashCode() + result)

        /**
         * A null argument throws NullPointerException through the non-null assertion.
         */
        @JvmStatic
        fun booleanToInt(value: Boolean?) = if (value!!) 1 else 0

        @JvmStatic
        fun concat(lhs: String, rhs: String) = lhs + rhs
    }
}
