package history

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe

/**
 * PunchLocationManager.sendLocationHistory's task: the employee's locations not yet sent
 * (LocationDao.getLocations) go to PunchLocationManager.locationHistory. Blocks: run it off the
 * main thread.
 */
class LocationHistoryLoader : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        val context = MyApplication.instance.applicationContext
        val locationDao = AppDataBase.DatabaseProvider.getDatabase(context)?.getLocationDao()
        PunchLocationManager.locationHistory.postValue(locationDao?.getLocations(GhModelEmployee.companyEmployeeId))
        emitter.onComplete()
    }
}
