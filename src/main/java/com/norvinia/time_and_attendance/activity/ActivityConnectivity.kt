package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import tasks.SaveRecordTask
import com.norvinia.time_and_attendance.data.app.UserSession as SessionState

/**
 * Saves the session row off the main thread, as UserSession does after it changes; the ESS bridge
 * calls (id token, session storage, 45-day token) use it.
 */
class ActivityConnectivity {
    fun saveSession(session: SessionState) {
        val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
        SaveRecordTask(db.getSettingsDao()).execute(session)
    }

    companion object {
        private val instance = ActivityConnectivity()

        @JvmStatic
        fun getInstance(): ActivityConnectivity = instance
    }
}
