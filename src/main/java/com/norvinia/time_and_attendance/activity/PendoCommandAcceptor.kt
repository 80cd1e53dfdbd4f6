package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication
import sdk.pendo.io.actions.PendoCommand
import sdk.pendo.io.actions.handlers.PendoGlobalCommandHandler
import sdk.pendo.io.d6.e_2

class PendoCommandAcceptor : e_2 {
    override fun accept(t: Any?) {
        // Anything other than a PendoCommand throws ClassCastException.
        PendoGlobalCommandHandler.f(t as PendoCommand)
    }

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
