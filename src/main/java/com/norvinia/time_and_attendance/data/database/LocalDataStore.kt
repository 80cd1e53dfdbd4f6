/*
 * Gives access to the app's Room DAOs and an asynchronous save of a `UserSession`.
 */
package com.norvinia.time_and_attendance.data.database

import com.norvinia.time_and_attendance.data.app.UserSession
import com.norvinia.time_and_attendance.application.MyApplication
import tasks.SaveRecordTask

class LocalDataStore {
    /**
     * Each property calls `getDatabase` separately, and `!!` throws if the provider returns null.
     * This needs `MyApplication.instance` to be set.
     */
    val punchDao = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
        .getUserSessionDao()

    val employeeDao = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
        .getEmployeeDao()

    val timeCardDao = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
        .getSettingsDao()

    val locationDao = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
        .getLocationDao()

    fun saveRecord(timeCard: UserSession){
        // The save runs on an `AsyncTask`, so this returns before the record is written.
        SaveRecordTask(timeCardDao).execute(timeCard)
    }
}
