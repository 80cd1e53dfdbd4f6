/*
 * Runs punching for the current employee through one process-wide object: the UI fills LiveData
 * selections, a face photo and custom field values, then createPunch builds a PunchRecord and
 * submitPunch turns it into a Punch, attaches a location and hands it to savePunch. savePunch
 * writes the punch and an employee snapshot to Room, uploads it when a device token exists and the
 * server is reachable, refreshes pendingPunches, and starts or stops tracking. Background loads
 * and uploads run on the RxJava io scheduler and post into LiveData, while methods that write
 * LiveData with .value must run on the main thread.
 */
package app.punch

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import events.EventBus
import events.EventInfo
import events.EventType
import app.location.LocationInfo
import app.session.UserSession
import tasks.InsertEmployeeTask
import tasks.InsertPunchTask
import app.tracking.TrackingCallback
import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LocationManagerInitializer
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.activity.PunchSyncTask
import com.norvinia.time_and_attendance.activity.ResultCallbackDispatcher
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.EmployeeBreak
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.login.LoginCallbackHandler
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.heartland.mobiletime.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID

/**
 * Being a Kotlin object, there is one instance per process, and the init block runs on first
 * access of any member.
 */
object PunchManager {

    val clockedInBreak: MutableLiveData<EmployeeBreak> = MutableLiveData()
    val clockedInJob: MutableLiveData<EmployeeJob> = MutableLiveData()
    val clockedOutJob: MutableLiveData<EmployeeJob> = MutableLiveData()
    val pendingJob: MutableLiveData<EmployeeJob> = MutableLiveData()
    /**
     * Copied by reference into each PunchRecord in submitPunch and reset to an empty map after
     * every saved punch.
     */
    var customFieldValues: Map<String, CustomFieldValue> =
        emptyMap<String, CustomFieldValue>()
    val facePhoto = MutableLiveData<Bitmap?>()
    val latitudeLiveData = MutableLiveData<Double?>()
    val longitudeLiveData = MutableLiveData<Double?>()
    val addressLiveData = MutableLiveData<String?>()
    /** The newest 50 synced punches (PunchRecordLoader, run by loadSettings). */
    val punches = MutableLiveData<List<Punch>?>()
    /** The unsynced punches (syncPendingPunches). */
    val pendingPunches = MutableLiveData<List<Punch>?>()

    /**
     * Both createPunch overloads assert it with !!, so it must be set first or a
     * NullPointerException is thrown.
     */
    var employeeGhId: String? = null
    /**
     * Read in submitPunch to swap in the saved tracking location, then set back to false after
     * each punch.
     */
    var useLastTrackedLocation = false
    @JvmField
    var punchSaved = false

    var punchTypeClockOut = "clock_out"

    /** Name of the bus event being handled, for the error log of the punch-event subscriber. */
    var currentEvent: String? = null

    fun selectBreak(brk: EmployeeBreak) {
        clockedInBreak.value = brk
    }

    /**
     * Login (finishLogin) and session restore call these (the first access runs init below): the
     * chosen employee's punches are read from Room into the LiveData.
     */
    fun initialize() {
        // Both start independent io-thread jobs and return at once, so neither result has arrived
        // when initialize returns and either may land first.
        loadSettings()
        syncPendingPunches()
    }

    fun setActive(active: Boolean) {
        if (active) initialize()
    }

    /** FeedbackFragment, after syncPunchData: starts the location uploads too. */
    fun touchLocationManagerAll() {
        PunchLocationManager.sendPendingLocations()
        PunchLocationManager.syncPunchLocations()
    }

    /** NavigationActivity, once the network is back: uploads the unsynced punches. */
    fun syncPunches() = syncPunchData()

    /** syncPendingPunches' load, left for the caller to schedule and subscribe (PunchInfoFragment). */
    fun syncPendingPunchesAsync(): Completable = Completable.create { emitter ->
        val punchDao = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)?.getUserSessionDao()
        // If the database provider returns null, the chained calls yield null and pendingPunches
        // is posted null rather than an empty list.
        val unsynced = punchDao?.getUnsyncedPunches(GhModelEmployee.companyEmployeeId)
        pendingPunches.postValue(unsynced)
        emitter.onComplete()
    }.doOnError { PunchDataFunction(0).invoke(it) }

    /** syncPunchData's upload, left for the caller to schedule and subscribe (PunchInfoFragment). */
    fun uploadPendingPunchesAsync(): Completable =
        Completable.create(PunchSyncTask()).doOnError { ErrorLogger(0).invoke(it) }

    /**
     * Runs once, on first access of PunchManager; the bus subscription made here is never
     * disposed, so it lasts for the process, and an error reaching AddressFunction ends it.
     */
    init {
        PunchRecordLoader.initEventBus(MyApplication.Companion)

        // On the main thread: the punch sets LiveData, and the camera posts its ImageProcessedEvent from
        // its background thread after posting the photo (facePhoto.postValue), which then lands first.
        EventBus.subject.observeOn(AndroidSchedulers.mainThread()).subscribe(TrackingCallback(), { AddressFunction(0).invoke(it) })
    }

    /**
     * Fire-and-forget: the empty error consumer keeps RxJava from sending failures to its global
     * error handler after doOnError has logged them.
     */
    fun syncPendingPunches() {
        Completable.create { emitter ->
            val punchDao = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)?.getUserSessionDao()
            val unsynced = punchDao?.getUnsyncedPunches(GhModelEmployee.companyEmployeeId)
            pendingPunches.postValue(unsynced)
            emitter.onComplete()
        }
            .doOnError { PunchDataFunction(0).invoke(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /**
     * Does nothing unless a device bearer token exists and both coordinates are non-null; with no
     * observeOn, both callbacks run on an io thread.
     */
    fun lookupAddress(punch: Punch) {
        UserSession.deviceBearerToken?.let {
            punch.latitude?.let { latitude ->
                punch.longitude?.let { longitude ->
                    MyApplication.instance.ghDataService.reverseGeoLookup(latitude, longitude)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            { LoginCallbackHandler(punch, 2).invoke(it) },
                            { LocationSyncFunction(0).invoke(it) },
                        )
                }
            }
        }
    }

    fun clearPunchState(clearFacePhoto: Boolean) {
        // Uses .value, so callers must be on the main thread; savePunch, and through it
        // submitPunch, inherit that rule.
        clockedInBreak.value = null
        clockedInJob.value = null
        clockedOutJob.value = null
        pendingJob.value = null
        customFieldValues = emptyMap<String, CustomFieldValue>()
        GhModelEmployee.clearCustomFieldValues()
        if (clearFacePhoto) {
            facePhoto.value = null
        }
    }

    fun loadSettings() {
        Completable.create(PunchRecordLoader(0))
            .doOnError { PunchDataFunction(0).invoke(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /**
     * The punch row and the employee snapshot built from the updated status are handed to their
     * insert tasks before the upload and before pendingPunches is refreshed, so the refresh
     * includes this punch only if the insert has finished by then.
     */
    fun savePunch(punch: Punch) {
        val applicationContext = MyApplication.instance.applicationContext
        val appDataBase = AppDataBase.DatabaseProvider.getDatabase(applicationContext)!!
        val punchDao = appDataBase.getUserSessionDao()
        val employeeDao = appDataBase.getEmployeeDao()
        InsertPunchTask(punchDao).execute(punch)
        GhModelEmployee.updateEmployeeStatusWithPunch(punch)
        val employee = GhModelEmployee.createEmployee()
        InsertEmployeeTask(employeeDao).execute(employee)
        punchSaved = true
        // Without a token or reachability no upload is attempted here, and the row keeps the
        // syncFlag it was saved with.
        if (UserSession.deviceBearerToken != null && ConnectivityChecks.isReachable(MyApplication.Companion)) {
            val ghDataService = MyApplication.instance.ghDataService
            val updateResults = ghDataService.updatePunchData(punch, true)
            updateResults.subscribeOn(Schedulers.io())
                .subscribe(
                    { ResultCallbackDispatcher(punch, 3).invoke(it) },
                    { PersistPunchErrorHandler(0).invoke(it) },
                )
        }
        syncPendingPunches()
        // Any type other than the exact string "clock_out" starts tracking: "clock_in" starts it,
        // a null punchType also starts it, and "clock_out" stops it.
        if (punch.punchType != "clock_out") {
            MyApplication.instance.ghTimeManager.startTracking()
        } else {
            MyApplication.instance.ghTimeManager.stopTracking()
        }
        GhModelEmployee.clearCustomFieldValues()
        clearPunchState(false)
        val category: String = LocationSyncTask.getAppString(MyApplication.Companion, R.string.category_data)
        val dataEvent: String = MyApplication.instance.getString(R.string.presistpunch)
        AppUtils.logAnalyticsEvent(
            0L,
            category,
            dataEvent,
            MyApplication.instance.getString(R.string.ghpunchmanager),
        )
    }

    /**
     * A break punch: like createPunch(job), with the break's id and type in place of a job.
     */
    fun createPunch(brk: EmployeeBreak?) {
        // With a null brk, the punch ends up with both breakId and breakName null.
        val punch = PunchRecord(
            GhModelEmployee.companyEmployeeId,
            employeeGhId!!,
            MyApplication.instance.ghTimeManager.getServerTime(),
        )
        punch.source = brk?.break_id
        punch.location = brk?.break_type
        punch.deviceModel = ""
        punch.note = ""
        submitPunch(punch)
    }

    fun createPunch(job: EmployeeJob?) {
        val punch = PunchRecord(
            GhModelEmployee.companyEmployeeId,
            employeeGhId!!,
            MyApplication.instance.ghTimeManager.getServerTime(),
        )
        // With a null job, the punch's jobId is empty and its jobName is the
        // currently_clocked_in_text string.
        punch.deviceModel = job?.job_id ?: ""
        punch.appVersion = job?.job_name
            ?: MyApplication.instance.getString(R.string.currently_clocked_in_text)
        punch.note = ""
        submitPunch(punch)
    }

    @Synchronized
    fun submitPunch(punchRecord: PunchRecord) {
        val value = customFieldValues
        punchRecord.customFields = value
        // Image choice: the captured photo, Base64-encoded, wins when present; otherwise the
        // stored face id image is used.
        var faceImage: String? = if (facePhoto.value != null) {
            AppUtils.bitmapToBase64(facePhoto.value!!)
        } else {
            GhModelEmployee.faceid_image_data
        }
        // When photo capture is off, the stored face id image replaces any captured photo.
        if (!GhModelEmployee.doCapturePhoto()) {
            faceImage = GhModelEmployee.faceid_image_data
        }
        GhModelEmployee.punch_faceid_image_data = faceImage ?: ""
        punchRecord.deviceId = GhModelEmployee.punch_faceid_image_data!!

        val applicationContext = MyApplication.instance.applicationContext
        val appDataBase = AppDataBase.DatabaseProvider.getDatabase(applicationContext)!!
        val punchDao = appDataBase.getUserSessionDao()
        val employeeDao = appDataBase.getEmployeeDao()
        var synced = false
        // True when any custom field value has at least one file; for example, field A with no
        // files and field B with one file give true, and an empty map gives false.
        for (value in punchRecord.customFields.values) {
            if (!value.files.isEmpty()) {
                synced = true
            }
        }
        punchRecord.synced = synced
        // A fresh random UUID per call, so submitting the same record twice stores two punches.
        // Argument order follows the Punch constructor: source is breakId, deviceModel is jobId,
        // appVersion is jobName, note is jobPath, location is breakName, comment is address and
        // synced is hasCustomFieldFile; ghId and both coordinates start null and syncFlag starts
        // false.
        val punch = Punch(
            UUID.randomUUID().toString(),
            punchRecord.companyEmployeeId,
            punchRecord.source,
            null,
            (punchRecord.deviceId ?: GhModelEmployee.faceid_image_data),
            punchRecord.deviceModel,
            null,
            null,
            punchRecord.timeZoneId,
            punchRecord.clockTime,
            punchRecord.punchType,
            punchRecord.elapsedRealtimeSeconds,
            false,
            punchRecord.appVersion,
            punchRecord.note,
            punchRecord.location,
            GsonBuilder().create().toJson(punchRecord.customFields),
            punchRecord.comment,
            punchRecord.synced,
            punchRecord.timestampSeconds,
        ).apply {
            latitude = GhModelEmployee.last_punch_latitude
            longitude = GhModelEmployee.last_punch_longitude
        }
        // Stored here before the location is resolved; savePunch below inserts the same object,
        // with the same uuid, again with its final coordinates.
        InsertPunchTask(punchDao).execute(punch)

        GhModelEmployee.updateEmployeeStatusWithPunch(punch)
        GhModelEmployee.saveLastPunchBeforeBreakInfo()

        InsertEmployeeTask(employeeDao).execute(GhModelEmployee.createEmployee())

        MyApplication.instance.ghEventBus.publish(EventType.EVENT_WEBVIEW_IS_READY, EventInfo("", ""))

        // When location capture is off, or no last location is known, the punch carries null
        // coordinates.
        if (GhModelEmployee.doCaptureLocation()) {
            LocationManagerInitializer.touchLocationManager(MyApplication.Companion)
            var location = PunchLocationManager.lastLocation.value

            // The "LoginInfo" preferences hold the last tracking location as JSON; a missing or
            // empty value leaves locRec null.
            val lastLocPrefsFile = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            val lastLocation = lastLocPrefsFile.getString("last_tracking_location", "")
            var locRec: LocationInfo? = null
            if (lastLocation!=null&&lastLocation.isNotEmpty()) {
                locRec = Gson().fromJson(lastLocation, LocationInfo::class.java)
            }

            if (location != null) {
                // Only with continuous tracking, the flag set and a saved record does that record
                // overwrite the live location, in place on the object read from lastLocation; its
                // timestamp is in seconds, so 1,234 becomes 1,234,000 ms, and any null field in
                // the saved JSON throws at the !!.
                if (GhModelEmployee.isContinuousTracking()) {
                    if (useLastTrackedLocation && locRec!=null) {
                        location.time = (1000 * locRec.timestamp!!)
                        location.latitude = locRec.latitude!!
                        location.longitude = locRec.longitude!!
                        location.accuracy = locRec.accuracy!!
                    }
                    MyApplication.instance.ghLocationManager.saveLocation(location)
                }

                location.accuracy
                punch.longitude = location.longitude
                punch.latitude = location.latitude
            } else {
                punch.longitude = null
                punch.latitude = null
            }

            GhModelEmployee.last_punch_address = null
            // Stored as "lat,lon", for example "12.5,-3.25", or "null,null" when both are null;
            // commit() writes synchronously on the calling thread.
            val location2 = "${punch.latitude},${punch.longitude}"
            val lastLocationPrefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            lastLocationPrefs.edit().putString("last_location", location2).commit()

        } else {
            punch.longitude = null
            punch.latitude = null
        }

        latitudeLiveData.value = punch.latitude
        longitudeLiveData.value = punch.longitude

        savePunch(punch)
        // try to get the address if valid lat and long
        lookupAddress(punch)
        MyApplication.instance.ghLocationManager.onPunchCompleted()
        // Reset so that the saved tracking location is used for one punch at most.
        useLastTrackedLocation = false
        val category: String = MyApplication.instance.resources.getString(R.string.category_data)
        val dataEvent: String = MyApplication.instance.getString(R.string.dopunch)
        AppUtils.logAnalyticsEvent(
            0L,
            category,
            dataEvent,
            MyApplication.instance.getString(R.string.ghpunchmanager),
        )
    }

    /**
     * The lock covers only scheduling: the upload runs later on an io thread, so two calls can
     * still upload at the same time.
     */
    @Synchronized
    fun syncPunchData() {
        Completable.create(PunchSyncTask())
            .doOnError { ErrorLogger(0).invoke(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { SyncPunchDataHandler(0).invoke(it) })
        val category: String = MyApplication.instance.resources.getString(R.string.category_data)
        val dataEvent: String = MyApplication.instance.getString(R.string.syncpunchdata)
        AppUtils.logAnalyticsEvent(
            0L, category, dataEvent,
            MyApplication.instance.getString(R.string.ghpunchmanager),
        )
    }
}
