package com.norvinia.time_and_attendance.activity

import android.util.JsonReader
import android.view.View
import com.norvinia.time_and_attendance.application.MyApplication
import functions.ValueConsumer
import json.JsonDecoder
import report.NativeBuildId
import app.session.ErrorIgnoringCallback
import viewcompat.InsetsCompat
import viewcompat.WindowInsetsListener

// variant selects which of the merged actions this instance performs.
class BuildInfoTypeAdapter2(@JvmField val variant: Int) : WindowInsetsListener, JsonDecoder.ObjectParser, ValueConsumer {

    /**
     * The callback argument is ignored; this constructor always sets variant 7.
     */
    constructor(kpi_time: ErrorIgnoringCallback) : this(7)

    /**
     * Reads one object with libraryName, arch and buildId, skipping unknown keys. A repeated key
     * keeps its last value. Missing keys are listed in the fixed order arch, libraryName, buildId.
     * For example, an object with only libraryName gives "Missing required properties: arch
     * buildId".
     */
    override fun parse(reader: JsonReader): NativeBuildId {
        reader.beginObject()
        var arch: String? = null
        var libraryName: String? = null
        var buildId: String? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "libraryName" -> libraryName = reader.nextString()
                        ?: throw NullPointerException("Null libraryName")
                "arch" -> arch = reader.nextString()
                        ?: throw NullPointerException("Null arch")
                "buildId" -> buildId = reader.nextString()
                        ?: throw NullPointerException("Null buildId")
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        if (arch == null || libraryName == null || buildId == null) {
            val missing = StringBuilder()
            if (arch == null) {
                missing.append(" arch")
            }

            if (libraryName == null) {
                missing.append(" libraryName")
            }

            if (buildId == null) {
                missing.append(" buildId")
            }

            throw IllegalStateException(StringResolver.concatenate("Missing required properties:", missing))
        } else {
            return NativeBuildId(arch, libraryName, buildId)
        }
    }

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
        val e = t as Throwable
    }

    /**
     * Variant 0 delegates to BaseActivity. The insets are returned unconsumed, so children still
     * receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        when (variant) {
            0 -> return BaseActivity.applyWindowInsets(view, insets)
            else -> {
                // Pads the view by the system bar insets.
                val values = insets.impl.getInsets(7)
                // This replaces any padding the view already had.
                view.setPadding(values.left, values.top, values.right, values.bottom)
                return insets
            }
        }
    }
}
