package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication

// The string helpers below are what the app calls; the Pendo SDK's own command consumer that
// stood here (a library lambda) is gone.
class PendoCommandAcceptor {
    companion object {
        @JvmStatic
        fun getStringResource(companion: MyApplication.Companion, string: String, id: Int): String =
            companion.instance.getString(id)

        @JvmStatic
        fun appendValue(string: String, value: Int, builder: StringBuilder): String =
            builder.append(value).append(string).toString()

        @JvmStatic
        fun concatenate(string: String, builder: StringBuilder): String =
            StringBuilder( string ).append(builder).toString()
    }
}
