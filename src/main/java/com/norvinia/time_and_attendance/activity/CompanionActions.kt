package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication

/** Steps the start screen runs on the application once a saved session is restored. */
object CompanionActions {
    /** The REST clients are made again from the restored server settings. */
    fun afterSessionRestored(companion: MyApplication.Companion) {
        companion.instance.ghDataService.init()
    }
}
