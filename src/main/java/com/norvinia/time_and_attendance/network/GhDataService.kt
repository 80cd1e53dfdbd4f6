/*
 * Builds request bodies from the signed-in session, the employee model and the local database, and
 * sends them through two API clients: one for the main server and one for the AI service. init
 * must run before any request, because every call reaches a client through !! and throws
 * NullPointerException while it is null. Most methods return a Single that the caller subscribes
 * to. The employee, profile-image and server-time paths subscribe here instead and publish their
 * results to the database, shared preferences, the session and the event bus. The usual refresh
 * runs updateEmployeeAccessData, then updateEmployeeData, then getServerTime alongside
 * getEmployeeData, then parseEmployeeData.
 */
package com.norvinia.time_and_attendance.network

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.OpenableColumns
import androidx.core.os.ConfigurationCompat
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.Employee
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.exceptions.EmployeeDataException
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.heartland.mobiletime.R
import events.AccountNotFoundEvent
import events.EmployeeDataFailedEvent
import events.EmployeeDataReadyEvent
import events.EmployeeDataReloadEvent
import events.PasswordChangedEvent
import events.ProfileImageReadyEvent
import events.WebFormDataEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import app.location.LocationInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import app.punch.Punch
import app.session.UserSession
import tasks.SaveRecordTask
import app.support.AppUtils
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale

/**
 * Gateway for the requests sent to the server and to the AI service.
 */
object GhDataService {
    /**
     * Client for the AI base URL, created in init. The non-face-id profile image request and
     * uploadPunches use it.
     */
    private var ghServiceAIAPI: GhServiceAPI? = null
    /**
     * Client for the main server, created in init and replaceable through updateApiService. Every
     * other request goes through it.
     */
    private var ghServiceServerAPI: GhServiceAPI? = null
    /**
     * Heartbeat JSON written by getHeartbeatData, which getEmployeeData reads right after waiting
     * for it. It stays null until the first build, and getEmployeeData then sends an empty string.
     */
    private var heartBeatData: String? = null

    /** Logs the request under the given category. */
    private fun logRequest(categoryId: Int, messageId: Int) {
        val app = MyApplication.instance
        val category = app.getString(categoryId)
        // Each event is logged with value 0 and the service's own label. The category and message
        // are resolved from string resources at call time.
        AppUtils.logAnalyticsEvent(0L, category, app.getString(messageId), app.getString(R.string.ghdataservice))
    }

    /** Logs the request message followed by a detail text. */
    private fun logWithDetail(categoryId: Int, messageId: Int, detail: String?) {
        val app = MyApplication.instance
        val category = app.getString(categoryId)
        // The detail is joined after a single space. A null detail is concatenated by Kotlin as
        // the text "null".
        AppUtils.logAnalyticsEvent(
            0L,
            category,
            app.getString(messageId) + " " + detail,
            app.getString(R.string.ghdataservice)
        )
    }

    /** Logs the request under the data category and returns an empty request body. */
    private fun loadMap(messageId: Int): HashMap<String, String> {
        logRequest(R.string.category_data, messageId)
        // Returns a new map on every call, so callers can fill it without sharing state between
        // requests.
        return HashMap()
    }

    /**
     * Fire-and-forget fetch of an employee image, with the endpoint chosen by isFaceId. When true,
     * the server is used with Basic auth ("Basic None" when no authorization is stored), and a
     * non-blank employeeID is required. Otherwise the AI service is used with a Bearer header
     * taken from UserSession.ghAccessToken, and a non-blank accessToken argument is required. When
     * the precondition fails, parseEmployeeProfileImage gets a fresh RestResponse instead of a
     * reply. Unsuccessful replies are dropped without logging; only transport errors are logged.
     */
    fun getEmployeeProfileImage(
        employeeID: String,
        accessToken: String?,
        isFaceId: Boolean
    ) {
        logRequest(R.string.category_data, R.string.getemployeeprofileimage)
        if (isFaceId) {
            if (!employeeID.isBlank()) {
                // There is no observeOn, so the success callback and the database work in
                // parseEmployeeProfileImage run on an io thread. The returned Disposable is not
                // kept, so this request cannot be cancelled.
                ghServiceServerAPI!!.getProfileImage(
                    getEmployeeRequestBody(employeeID, accessToken, isFaceId),
                    "Basic " + (UserSession.ghAuthorization ?: "None")
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { response ->
                            if (response.isSuccess && response.data != null) {
                                // Only a successful reply that has data reaches the parser, so an
                                // error reply leaves the stored image unchanged.
                                parseEmployeeProfileImage(employeeID, response, isFaceId)
                            }
                        },
                        { e ->
                            logWithDetail(R.string.category_data, R.string.getemployeeprofileimage, e?.message)
                        }
                    )
                return
            }
            // With a blank id, no request is made and a newly built RestResponse is handed to the
            // parser.
            parseEmployeeProfileImage(employeeID, RestResponse(), isFaceId)
            return
        }
        if (!accessToken.isNullOrBlank()) {
            // The AI endpoint receives the employee id as its own argument as well as inside the
            // body.
            ghServiceAIAPI!!.getEmployeeProfileImage(
                employeeID,
                getEmployeeRequestBody(employeeID, accessToken, isFaceId),
                "Bearer " + UserSession.ghAccessToken
            )
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        if (response.isSuccess && response.data != null) {
                            parseEmployeeProfileImage(employeeID, response, isFaceId)
                        }
                    },
                    { e ->
                        logWithDetail(R.string.category_data, R.string.getemployeeprofileimage, e?.message)
                    }
                )
            return
        }
        // Reached when accessToken is null or blank. The parser gets a newly built RestResponse,
        // as in the face-id branch.
        parseEmployeeProfileImage(employeeID, RestResponse(), isFaceId)
    }

    /**
     * Sends the same server request as the face-id branch but returns the Single unsubscribed. The
     * caller picks the scheduler and decides whether to call parseEmployeeProfileImage. Unlike
     * getEmployeeProfileImage, it does not check for a blank id.
     */
    fun getEmployeeProfileImageSynced(
        employeeID: String,
        accessToken: String?,
        isFaceId: Boolean
    ): Single<RestResponse> {
        logRequest(R.string.category_data, R.string.getemployeeprofileimage)
        return ghServiceServerAPI!!.getProfileImage(
            getEmployeeRequestBody(
                employeeID,
                accessToken,
                isFaceId
            ), "Basic " + (UserSession.ghAuthorization ?: "None")
        )
    }

    /** Builds the heartbeat JSON and stores it in [heartBeatData]. */
    private fun getHeartbeatData(companyEmployeeId: String?): Completable {
        // The body runs at subscription time on an io thread, because of subscribeOn. It completes
        // only after heartBeatData has been assigned, which is what getEmployeeData waits for.
        return Completable.create { e ->
            val body: MutableMap<String, String> = HashMap()
            val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)
            var pendingPunch: List<Punch?>? = null
            db?.let {
                // Unsynced punches are read here only for their count. getPunchesFromRepoAsString
                // reads them a second time to build the text.
                pendingPunch = it.getUserSessionDao()?.getUnsyncedPunches(companyEmployeeId)
            }
            body["company_id"] = GhModelEmployee.company_id.toString()
            body["entity_id"] = UserSession.entityId ?: ""
            body["entity_type"] = UserSession.entityType ?: ""
            body["company_employee_id"] = UserSession.companyEmployeeId ?: ""
            body["device_name"] = Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.DEVICE + "-" + Build.MODEL
            body["system_name"] = "Android"
            body["system_version"] = Build.VERSION.RELEASE
            // The text is in the "[,]"-separated, newline-ended format built by
            // getPunchesFromRepoAsString.
            body["unsaved_punches"] = getPunchesFromRepoAsString(companyEmployeeId)
            body["timestamp"] = System.currentTimeMillis().toString()
            // Three unsynced punches give "3". When the database or the DAO is null, size is null
            // and toString() yields "null".
            body["num_of_punch_not_synced"] = pendingPunch?.size.toString()
            // Every value is a string, so the heartbeat is a flat JSON object such as
            // {"system_name":"Android",...}.
            heartBeatData = GsonBuilder().create().toJson(body)
            e.onComplete()
        }
            .doOnError { }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Flattens each custom field to its plain value. LinkedHashMap keeps the source order, and a
     * null input gives an empty map, which serializes as "{}".
     */
    private fun getCustomFieldsMap(customFields: Map<String, CustomFieldValue>?): Map<String, String> {
        val jsonCf: MutableMap<String, String> = LinkedHashMap()
        if (customFields != null) {
            for ((key, value) in customFields) {
                jsonCf[key] = value.value
            }
        }
        return jsonCf
    }

    /**
     * The meaning of the "image" field depends on the flag: the model's profile_image for face id,
     * and the accessToken argument otherwise. Both id keys carry the same value, and a null id is
     * sent as the text "null".
     */
    private fun getEmployeeRequestBody(
        employeeId: String?,
        accessToken: String?,
        isFaceIdImage: Boolean
    ): Map<String, String> {
        val body: MutableMap<String, String> = HashMap()
        if (isFaceIdImage) {
            body["image"] =
                if (GhModelEmployee.profile_image != null) GhModelEmployee.profile_image.toString() else ""
        } else body["image"] = accessToken ?: ""
        body["mobile"] = (AppUtils.getDeviceId() ?: "")
        body["company_employee_id"] = employeeId.toString()
        body["auth_company_employee_id"] = employeeId.toString()
        return body
    }

    /**
     * Copies a content Uri into the cache directory under its display name, then wraps the copy as
     * a multipart body. It returns null when the query has no row, when the name would land
     * outside the cache directory, or when the copy throws.
     */
    private fun getFileRequestBody(fileUri: Uri): RequestBody? {
        val cursor = MyApplication.instance.applicationContext.contentResolver
            .query(fileUri, null, null, null, null)
        val nameIndex: Int = cursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (cursor.moveToFirst()) {
            val displayName = cursor.getString(nameIndex)
            val cacheDir = MyApplication.instance.applicationContext.cacheDir
            // File(displayName).name drops any directory part, so "docs/a.pdf" becomes "a.pdf".
            val file =
                File(cacheDir, File(displayName).name)
            // Second guard. The name ".." survives the previous step, and its canonical path is
            // the cache directory's parent, which fails this prefix test and returns null.
            if (!file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                return null
            }
            var stream: InputStream? = null
            var os: FileOutputStream? = null
            var fileBody: RequestBody? = null
            try {
                stream =
                    MyApplication.instance.applicationContext.contentResolver.openInputStream(fileUri)
                // An existing cached file with the same name is overwritten.
                os = FileOutputStream(file)
                var read = 0
                val maxBufferSize = 1 * 1024 * 1024
                // available() is only an estimate of the readable bytes. For example, 300000 gives
                // a 300000-byte buffer, while 5000000 is capped at 1048576.
                val bytesAvailable: Int = if (stream != null) stream.available() else 0
                // An empty buffer would make read() return 0 forever, so fall back to the maximum size
                val bufferSize =
                    if (bytesAvailable > maxBufferSize || bytesAvailable <= 0) maxBufferSize else bytesAvailable
                val buffers = ByteArray(bufferSize)
                // The loop stops at -1 and writes only the count actually read, so a short final
                // chunk is not padded with stale buffer bytes.
                while (stream != null && stream.read(buffers).also { read = it } != -1) {
                    os.write(buffers, 0, read)
                }
                // The body refers to the cached file and reads it when the request is sent. The
                // file must therefore still exist at upload time.
                fileBody = file.asRequestBody("multipart/form-data".toMediaType())
            } catch (ex: Exception) {
                // fileBody stays null, so null is returned after the streams are closed below
            }
            // Runs whether or not the copy succeeded. Errors while closing are ignored.
            try {
                stream?.close()
                os?.close()
            } catch (ex: Exception) {
            }
            return fileBody
        }
        return null
    }

    /**
     * Encodes each unsynced punch as one line of eleven fields joined by "[,]", with null fields
     * written as empty. A punch with id "E1", type "clock_in" and nothing else gives
     * "E1[,][,][,][,][,][,][,]clock_in[,][,][,]\n". When there is no database or no punches, the
     * result is "".
     */
    private fun getPunchesFromRepoAsString(employeeId: String?): String {
        var pendingPunches: List<Punch?>? = null
        val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)
        db?.let {
            pendingPunches = it.getUserSessionDao()?.getUnsyncedPunches(employeeId)
        }
        val builder = StringBuilder()
        if (pendingPunches != null) {
            // A null element in the list throws at punch!!.
            for (punch in pendingPunches!!) {
                val builder2 = StringBuilder()
                val id = punch!!.companyEmployeeId ?: ""
                val ghId = punch.ghId ?: ""
                val jobId = punch.jobId ?: ""
                val breakId = punch.breakId ?: ""
                val latitude = punch.latitude ?: ""
                val longitude = punch.longitude ?: ""
                val time = punch.punchTime ?: ""
                val type = punch.punchType ?: ""
                val timezone = punch.timezone ?: ""
                val uuid = punch.uuid ?: ""
                // Newlines are removed from the image text because each record ends at "\n". An
                // embedded line break would split one punch into two records.
                val encodedImage =
                    if (punch.image != null) punch.image!!
                        .replace("\n", "", ignoreCase = true) else ""
                builder2.append(id).append("[,]").append(ghId).append("[,]").append(jobId)
                    .append("[,]").append(breakId).append("[,]").append(latitude)
                    .append("[,]").append(longitude).append("[,]").append(time).append("[,]")
                    .append(type).append("[,]").append(timezone).append("[,]").append(uuid)
                    .append("[,]").append(encodedImage)
                builder.append(builder2.append("\n").toString())
            }
        }
        return builder.toString()
    }

    /**
     * Builds the form fields for one punch. customFields must parse to a map and
     * hasCustomFieldFile must be non-null; otherwise the !! operators throw before any request is
     * made.
     */
    private fun getPunchRequestBody(
        punch: Punch,
        isRealTime: Boolean
    ): Map<String, String> {
        val body: MutableMap<String, String> = HashMap()
        val jsonCf = GsonBuilder().create()
            .fromJson<Map<String, CustomFieldValue>>(
                punch.customFields,
                object : TypeToken<Map<String, CustomFieldValue>>() {}.type
            )
        val companyEmployeeId = punch.companyEmployeeId
        body["break_id"] = punch.breakId ?: ""
        body["company_employee_id"] = companyEmployeeId ?: ""
        body["auth_company_employee_id"] = companyEmployeeId ?: ""
        body["image"] = punch.image ?: ""
        body["job_id"] = punch.jobId ?: ""
        // Both coordinates are sent only when both are present. Otherwise neither key is sent,
        // rather than being sent as empty.
        if (punch.latitude != null && punch.longitude != null) {
            body["latitude"] = punch.latitude.toString()
            body["longitude"] = punch.longitude.toString()
        }
        body["timezone"] = punch.timezone ?: ""
        body["punch_time"] = if (punch.punchTime != null) punch.punchTime.toString() else ""
        body["punch_type"] = punch.punchType ?: ""
        body["uuid"] = punch.uuid ?: ""
        // The parsed fields are flattened back to name-to-value pairs, so file lists never appear
        // in this JSON.
        body["custom_field"] = GsonBuilder().create().toJson(getCustomFieldsMap(jsonCf!!))
        val versionCode = MyApplication.instance.getString(R.string.VERSION_NAME)
        val serverId = MyApplication.instance.getString(R.string.SERVER_ID)
        // A VERSION_NAME of "v" and a SERVER_ID of "s" give "Android-vs". No separator is placed
        // between the two.
        body["source_version"] = "Android-$versionCode${serverId ?: "Production"}"
        body["source"] = "Android"
        // This is the same flag that makes updatePunchData choose the multipart path.
        body["has_file"] = if (punch.hasCustomFieldFile!!) "1" else "0"
        body["is_real_time"] = if (isRealTime) "1" else "0"
        body["device_time"] = if (punch.deviceTime != null) punch.deviceTime.toString() else ""
        return body
    }

    /**
     * Takes the employee id from GhModelEmployee.companyEmployeeId, sends it in both id fields,
     * and signs the request with Basic auth.
     */
    fun getUnreadMessageCount(): Single<RestResponse> {
        val requestData = loadMap(R.string.removelocationsbyrange)
        requestData["company_employee_id"] = GhModelEmployee.companyEmployeeId
        requestData["auth_company_employee_id"] = GhModelEmployee.companyEmployeeId
        return ghServiceServerAPI!!.getUnreadMessageCount(
            requestData,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Update Employee's access data.
     */
    fun updateEmployeeAccessData() {
        logRequest(R.string.category_data, R.string.updateemployeeaccessdata)
        // The HPS token is preferred and the email is the fallback. Whichever is chosen goes into
        // the "email" field of the access-data request.
        val hpsAccessToken =
            if (!UserSession.hpsToken.isNullOrBlank()) UserSession.hpsToken else UserSession.email
        if (!hpsAccessToken.isNullOrBlank()) {
            MyApplication.instance.ghDataService.getEmployeeAccessData(
                hpsAccessToken
            )
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        if (response.isSuccess && response.data != null) {
                            try {
                                // Any reply with data is cast to a string-keyed map. A different
                                // shape fails here and is caught by the catch below.
                                UserSession.applyUserData((response.data as Map<String, Any>?)!!, true)
                                val db = AppDataBase.DatabaseProvider.getDatabase(
                                    MyApplication.instance.applicationContext
                                )!!
                                db.getUserSessionDao()
                                db.getEmployeeDao()
                                val loginInfoDao = db.getSettingsDao()
                                db.getLocationDao()
                                // Persists the session through the settings DAO and then chains
                                // the employee-data refresh. As a result, every successful
                                // access-data reply also triggers an employee-data request.
                                SaveRecordTask(loginInfoDao).execute(UserSession.toSessionState())
                                updateEmployeeData()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (response.message.contains("Cannot find the account") &&
                            !UserSession.mAccountNotFoundHandled
                        ) {
                            MyApplication.instance.ghEventBus.post(AccountNotFoundEvent())
                        }
                        // Runs after every reply, successful ones included, because it sits
                        // outside the if/else.
                        logWithDetail(R.string.category_ui, R.string.getemployeeaccessdata, "no access data")
                    },
                    { e ->
                        logWithDetail(R.string.category_ui, R.string.getemployeeaccessdata, e?.message)
                    }
                )
        }
    }

    /**
     * Get employee's access data.
     *
     * @return string json format for the RestResponse
     */
    fun getEmployeeAccessData(): String {
        // Blocks the calling thread until the reply arrives. blockingGet rethrows a failed request
        // as an exception to the caller.
        val hpsAccessToken =
            if (!UserSession.hpsToken.isNullOrBlank()) UserSession.hpsToken else UserSession.email
        if (!hpsAccessToken.isNullOrBlank()) {
            val restResponse =
                MyApplication.instance.ghDataService.getEmployeeAccessData(
                    hpsAccessToken
                )
                    .blockingGet()
            if (restResponse.isSuccess && restResponse.data != null) {
                // The whole RestResponse is serialized. An empty string means there was neither a
                // token nor an email, or the reply carried no usable data.
                return GsonBuilder().create().toJson(restResponse)
            }
        }
        return ""
    }

    fun updateEmployeeData() {
        logRequest(R.string.category_data, R.string.updateemployeedata)
        // The session id takes priority over the model id. When both are null, no request is made
        // and no event is posted.
        val employeeId = UserSession.companyEmployeeId ?: GhModelEmployee.company_employee_id
        if (employeeId != null) {
            // The server-time request is started but not awaited, so it can finish before or after
            // the employee data.
            MyApplication.instance.ghDataService.getServerTime()
            // The argument is evaluated immediately, and getEmployeeData waits for the heartbeat
            // database work. That wait happens on the caller's thread, before subscribeOn applies.
            MyApplication.instance.ghDataService.getEmployeeData(
                employeeId
            )
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        if (response.isSuccess && response.data != null) {
                            try {
                                parseEmployeeData(employeeId, response)
                                // Exactly one event is posted, chosen in this order: reload first,
                                // then a pending web form, then data ready.
                                if (UserSession.mReloadAfterEmployeeData) {
                                    MyApplication.instance.ghEventBus.post(EmployeeDataReloadEvent())
                                } else if (UserSession.mWebFormPending) {
                                    MyApplication.instance.ghEventBus.post(WebFormDataEvent("", ""))
                                } else {
                                    MyApplication.instance.ghEventBus.post(EmployeeDataReadyEvent("", ""))
                                }
                            } catch (e: EmployeeDataException) {
                                e.printStackTrace()
                            }
                        } else if (!response.isSuccess) {
                            val message = response.message
                            // A non-null message without the password phrase leads to
                            // EmployeeDataFailedEvent, which is posted only when an authorization
                            // is stored. A null message, or one containing the phrase, posts
                            // PasswordChangedEvent.
                            if (message != null && message.indexOf("It seems your password changed") == -1) {
                                if (!UserSession.ghAuthorization.isNullOrBlank()) {
                                    MyApplication.instance.ghEventBus.post(EmployeeDataFailedEvent(0))
                                    logWithDetail(
                                        R.string.category_data,
                                        R.string.updateemployeedata,
                                        response.message
                                    )
                                }
                            } else {
                                MyApplication.instance.ghEventBus.post(PasswordChangedEvent(0))
                            }
                        }
                    },
                    { e ->
                        logWithDetail(R.string.category_data, R.string.updateemployeedata, e?.message)
                    }
                )
        }
    }

    /**
     * The lock is the GhDataService object, so parses arriving on several io threads run one at a
     * time. The steps are: load the stored row, apply permissions, configure the model, copy
     * locally held state from the row, switch tracking, and save a snapshot. Saving comes last so
     * that the snapshot includes the restored values. employeeId and data must be non-null.
     */
    @Synchronized
    fun parseEmployeeData(employeeId: String?, restResponse: RestResponse) {
        val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
        val employee = db.getEmployeeDao().fetchEmployeeById(employeeId!!)
        UserSession.applyPermissions((restResponse.data as Map<String, Any>?)!!)
        GhModelEmployee.configEmployeeWithData(
            (restResponse.data as Map<String, Any>?)!!,
            employee,
            MyApplication.instance
        )
        AppUtils.setCrashlyticsKeys()
        if (employee != null) {
            GhModelEmployee.punch_faceid_image_data = employee.punch_faceid_image_data
            GhModelEmployee.checkLastPunch(employee)
            GhModelEmployee.checkFaceIdImage(employee)
            GhModelEmployee.restoreLastWorkCustomFieldsOnly(employee)
        }
        // Any status other than "clock_out", null included, starts time tracking.
        if (GhModelEmployee.last_punch_status != "clock_out") {
            MyApplication.instance.ghTimeManager.startTracking()
        } else {
            MyApplication.instance.ghTimeManager.stopTracking()
        }
        // Saves a record rebuilt from the model, not the row fetched above.
        AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
            .getEmployeeDao().persistEmployee(GhModelEmployee.createEmployee())
    }

    /**
     * Stores an image from the reply on the employee record and announces it. When the system
     * property is_test is "true", the model stands in for the database and nothing is saved. A
     * missing reply or a missing image_data stores null. A non-string image_data throws a
     * ClassCastException.
     */
    fun parseEmployeeProfileImage(employeeId: String?, restResponse: RestResponse, isFaceId: Boolean) {
        val data = restResponse.data as Map<*, *>?
        val isTest = System.getProperty("is_test") == "true"
        val employee: Employee? = if (!isTest) {
            AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
                .getEmployeeDao().fetchEmployeeById(employeeId!!)
        } else {
            GhModelEmployee.createEmployee()
        }
        if (employee != null) {
            GhModelEmployee.restoreLastWorkCustomFieldsOnly(employee)
            // True writes profile_image_data and false writes faceid_image_data, each followed by
            // the matching model check.
            if (isFaceId) {
                employee.profile_image_data =
                    if (data != null && data["image_data"] != null) data["image_data"] as String else null
                GhModelEmployee.checkProfileImage(employee)
            } else {
                employee.faceid_image_data =
                    if (data != null && data["image_data"] != null) data["image_data"] as String else null
                GhModelEmployee.checkFaceIdImage(employee)
            }
            if (!isTest) {
                AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
                    .getEmployeeDao().persistEmployee(employee)
            }
            // The event is posted only when an employee record was found.
            MyApplication.instance.ghEventBus.post(ProfileImageReadyEvent("", ""))
        }
    }

    /**
     * A null hasCustomFieldFile throws here. When true, the request goes multipart through
     * updatePunchDataWithFile; otherwise it is sent as plain form fields.
     */
    fun updatePunchData(
        punch: Punch,
        isRealTime: Boolean = false
    ): Single<RestResponse> {
        logRequest(R.string.category_data, R.string.updatepunchdata)
        return if (punch.hasCustomFieldFile!!) {
            updatePunchDataWithFile(punch, isRealTime)
        } else ghServiceServerAPI!!.updatePunchData(
            getPunchRequestBody(punch, isRealTime),
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Builds the multipart version of a punch upload. Text fields and file parts are collected
     * separately and sent in one request.
     */
    private fun updatePunchDataWithFile(
        localPunch: Punch,
        isRealTime: Boolean
    ): Single<RestResponse> {
        logRequest(R.string.category_data, R.string.updatepunchdata)
        val enrollFiles = ArrayList<MultipartBody.Part>()
        val filesToSync: MutableMap<String, RequestBody> = HashMap()
        val punchRequestBody = getPunchRequestBody(localPunch, isRealTime)
        // These two model-based values are overwritten in the loop below by the punch's own ids,
        // because getPunchRequestBody also writes both keys.
        filesToSync["company_employee_id"] =
            GhModelEmployee.company_employee_id!!.toRequestBody("multipart/form-data".toMediaType())
        filesToSync["auth_company_employee_id"] =
            GhModelEmployee.company_employee_id!!.toRequestBody("multipart/form-data".toMediaType())
        for ((key, value) in punchRequestBody) {
            // Every field except custom_field becomes a text part. The flattened custom_field JSON
            // is replaced by one part per field.
            if (key.compareTo("custom_field") != 0) {
                filesToSync[key] = value.toRequestBody("multipart/form-data".toMediaType())
                continue
            }
            // The raw custom fields are parsed again because the flattened map no longer holds
            // file lists.
            val customFields = GsonBuilder().create()
                .fromJson<Map<String, CustomFieldValue>>(
                    localPunch.customFields,
                    object : TypeToken<Map<String, CustomFieldValue>>() {}.type
                )
            // A field with files becomes one part per file, named key plus "[]", so "receipt"
            // yields "receipt[]". A field without files becomes a text part named
            // "custom_field[notes]" for key "notes".
            for ((fieldKey, fieldValue) in customFields!!) {
                if (!fieldValue.files.isNullOrEmpty()) {
                    for (fieldFile in fieldValue.files) {
                        // cf_file_id is used as a local path. When that path is readable, the file
                        // is sent directly without copying.
                        val file = File(fieldFile.cf_file_id)
                        if (!file.canRead()) {
                            // The stored path is not readable, so copy the content from its uri
                            enrollFiles.add(
                                MultipartBody.Part.createFormData(
                                    fieldKey + "[]",
                                    fieldFile.file_name,
                                    getFileRequestBody(Uri.parse(fieldFile.file_uri))!!
                                )
                            )
                            continue
                        }
                        val fileBody = file.asRequestBody("multipart/form-data".toMediaType())
                        enrollFiles.add(
                            MultipartBody.Part.createFormData(fieldKey + "[]", fieldFile.file_name, fileBody)
                        )
                    }
                    continue
                }
                filesToSync["custom_field[" + fieldKey + "]"] = fieldValue.value.toByteArray(Charsets.UTF_8).toRequestBody(
                    "multipart/form-data".toMediaType()
                )
            }
        }
        return ghServiceServerAPI!!.updatePunchDataWithFile(
            filesToSync, enrollFiles,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * checkHCM, checkMFA and checkTAMFA send the same one-field email body without an
     * authorization header; only the endpoint differs.
     */
    fun checkHCM(email: String): Single<RestResponse> {
        val body = loadMap(R.string.checktamfa)
        body["email"] = email
        return ghServiceServerAPI!!.checkHCM(body)
    }

    fun checkMFA(email: String): Single<RestResponse> {
        val body = loadMap(R.string.checktamfa)
        body["email"] = email
        return ghServiceServerAPI!!.checkMFA(body)
    }

    fun checkTAMFA(email: String): Single<RestResponse> {
        val body = loadMap(R.string.checktamfa)
        body["email"] = email
        return ghServiceServerAPI!!.checkTAMFA(body)
    }

    /*
      Delete the stored profile image
   */
    fun deleteProfileImage(): Single<RestResponse> {
        // The fields are sent as text/plain multipart parts. An unset company_employee_id is sent
        // as "null".
        logRequest(R.string.category_data, R.string.deleteprofileimage)
        val body = HashMap<String, RequestBody>()
        body["company_employee_id"] = GhModelEmployee.company_employee_id.toString().toRequestBody(
            "text/plain".toMediaType()
        )
        body["reset_image"] = "true".toRequestBody("text/plain".toMediaType())
        body["use_old_image"] = "true".toRequestBody("text/plain".toMediaType())
        return ghServiceServerAPI!!.deleteProfileImage(
            body,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * The full URL is passed through unchanged and signed with Basic auth.
     */
    fun downloadHtml(url: String): Single<ResponseBody> {
        logRequest(R.string.category_data, R.string.downloadhtml)
        return ghServiceServerAPI!!.downloadHtml(
            url, "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Reads the whole body into memory in 8 KiB chunks on the calling thread. After this, the body
     * is consumed and cannot be read again.
     */
    fun getHtmlFromResponse(body: ResponseBody): String {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        val stream = BufferedInputStream(body.byteStream(), 8192)
        var read = stream.read(buffer)
        while (read != -1) {
            output.write(buffer, 0, read)
            read = stream.read(buffer)
        }
        stream.close()
        // Decode once so multi-byte characters split across reads stay intact
        return String(output.toByteArray(), Charsets.UTF_8)
    }

    /**
     * The base URL comes from preferences, with a resource as the default. A base that does not
     * match the prefix below gets "/ess/api/employeeProfile" appended, while a matching base drops
     * the "/ess" part. The Bearer header uses UserSession.hpsToken.
     */
    fun getESSEmployeeProfileWithToken(hpsToken: String): Single<RestESSResponse> {
        logRequest(R.string.category_data, R.string.getemployeeroles)
        val preferences = MyApplication.instance.applicationContext
            .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val essApi = preferences.getString("ess_api_url", MyApplication.instance.getString(R.string.ESS_API_URL))
        var endpoint = "/ess/api/employeeProfile"
        if (essApi != null && essApi.startsWith("https://m.payroll-portal.example")) {
            endpoint = "/api/employeeProfile"
        }
        val api = essApi + endpoint
        return ghServiceServerAPI!!.getESSUserProfile(
            api, "Bearer " + (UserSession.hpsToken ?: "")
        )
    }

    /**
     * Uses the same base-URL rule as above. The ESS id token is passed as its own argument without
     * any scheme prefix, and the reply is a list of profiles.
     */
    fun getESSEmployeeProfile(emailAddress: String): Single<List<RestESSResponse>> {
        val requestData = loadMap(R.string.getessemployeeprofile)
        requestData["email"] = emailAddress
        val preferences = MyApplication.instance.applicationContext
            .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val essApi = preferences.getString("ess_api_url", MyApplication.instance.getString(R.string.ESS_API_URL))
        var endpoint = "/ess/api/userProfile/profiles"
        if (essApi != null && essApi.startsWith("https://m.payroll-portal.example")) {
            endpoint = "/api/userProfile/profiles"
        }
        val api = essApi + endpoint
        return ghServiceServerAPI!!.getESSProfile(
            api, UserSession.essIdToken ?: "", requestData
        )
    }

    /**
     * Uses the same base-URL rule, with the menu path and a Bearer header built from
     * UserSession.hpsToken.
     */
    fun getESSEmployeeRoles(hpsToken: String): Single<RestESSUserRolesResponse> {
        logRequest(R.string.category_data, R.string.getemployeeroles)
        val preferences = MyApplication.instance.applicationContext
            .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val essApi = preferences.getString("ess_api_url", MyApplication.instance.getString(R.string.ESS_API_URL))
        var endpoint = "/ess/api/menu/employee"
        if (essApi != null && essApi.startsWith("https://m.payroll-portal.example")) {
            endpoint = "/api/menu/employee"
        }
        val api = essApi + endpoint
        return ghServiceServerAPI!!.getESSUserRoles(
            api, "Bearer " + (UserSession.hpsToken ?: "")
        )
    }

    /**
     * Builds the employee-data body and signs it with Basic auth. The call blocks until the
     * heartbeat is built, because heartBeatData is read right after.
     */
    fun getEmployeeData(employeeID: String): Single<RestResponse> {
        val body = loadMap(R.string.getemployeedata)
        body["company_employee_id"] = employeeID
        body["auth_company_employee_id"] = employeeID
        getHeartbeatData(employeeID).blockingSubscribe()
        body["heartbeat"] = heartBeatData ?: ""
        // Language and country come from the system-wide configuration, not the app's own
        // resources. A device set to en-US sends "en" and "us".
        body["language"] = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
            ?.language ?: ""
        body["country_code"] = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
            ?.country?.lowercase(Locale.ROOT) ?: ""
        return ghServiceServerAPI!!.getEmployeeData(
            body,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Sends the email and the ESS id token in the body, with no authorization header.
     */
    fun getEmployeeAccessData(email: String): Single<RestResponse> {
        val body = loadMap(R.string.getemployeeaccessdata)
        body["email"] = email
        body["IdToken"] = UserSession.essIdToken ?: ""
        return ghServiceServerAPI!!.getEmployeeAccessData(body)
    }

    /**
     * The getter builds, logs and returns a new request on every access.
     */
    val mobileVersionSettings: Single<RestResponse>
        get() {
            val body = loadMap(R.string.getmobileversionsettings)
            body["platform"] = "android"
            return ghServiceServerAPI!!.getMobileVersionSettings(body)
        }

    /** Requests the server time and stores it together with the local clock values. */
    fun getServerTime() {
        // Taken in whole seconds before sending, so that the round trip can be measured.
        val inputTime = System.currentTimeMillis() / 1000
        ghServiceServerAPI!!.getServerTime("Basic " + (UserSession.ghAuthorization ?: ""))
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    if (response.isSuccess && response.data != null) {
                        val data = response.data as Map<String, Any>
                        // Numbers in an untyped Gson map arrive as Double. A missing or
                        // non-numeric server_time throws here.
                        val serverTime = (data["server_time"] as Double).toLong()
                        // For example, a request sent at 1000 with a reply at 1004 and a
                        // server_time of 2000 gives an adjusted value of 2002.
                        val deviceTime = System.currentTimeMillis() / 1000
                        // Compensate for half of the round trip
                        val adjustedServerTime = (deviceTime - inputTime) / 2 + serverTime
                        // running_time is seconds since boot. boot_time is in milliseconds, unlike
                        // the other three stored values.
                        val runningTime = SystemClock.elapsedRealtime() / 1000
                        val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                        val serverTimeEditor =
                            MyApplication.instance.getSharedPreferences("LoginInfo", 0).edit()
                        serverTimeEditor.putLong("server_time", adjustedServerTime)
                        serverTimeEditor.commit()
                        val deviceTimeEditor =
                            MyApplication.instance.getSharedPreferences("LoginInfo", 0).edit()
                        deviceTimeEditor.putLong("device_time", deviceTime)
                        deviceTimeEditor.commit()
                        val runningTimeEditor =
                            MyApplication.instance.getSharedPreferences("LoginInfo", 0).edit()
                        runningTimeEditor.putLong("running_time", runningTime)
                        runningTimeEditor.commit()
                        val bootTimeEditor =
                            MyApplication.instance.getSharedPreferences("LoginInfo", 0).edit()
                        bootTimeEditor.putLong("boot_time", bootTime)
                        bootTimeEditor.commit()
                        // Both flags are cleared only after a successful reply with data.
                        UserSession.isTimeNotCorrect = false
                        UserSession.isCalibratingTime = false
                    }
                },
                { e ->
                    logWithDetail(R.string.category_data, R.string.getservertime, e?.message)
                }
            )
    }

    /**
     * Reads both base URLs from preferences, with resources as defaults, and builds both clients.
     * Calling it again rebuilds them, which replaces any client set through updateApiService.
     */
    fun init() {
        val preferences = MyApplication.instance.applicationContext
            .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val server = preferences.getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL))
        val aiServer = preferences.getString("aiserver_url", MyApplication.instance.getString(R.string.AI_URL))
        ghServiceAIAPI = RetrofitUtil.getRetrofitRx(aiServer!!).create(GhServiceAPI::class.java)
        ghServiceServerAPI = RetrofitUtil.getRetrofitRx(server!!).create(GhServiceAPI::class.java)
    }

    /**
     * The credentials go in the form body, and no authorization header is sent.
     */
    fun login(username: String, password: String, partner: String): Single<RestResponse> {
        val body = loadMap(R.string.login)
        body["username"] = username
        body["password"] = password
        body["partner"] = partner
        return ghServiceServerAPI!!.login(body)
    }

    /**
     * A null entity type, entity id or token is sent as the text "null".
     */
    fun registerNotificationToken(token: String?): Single<RestResponse> {
        val body = loadMap(R.string.registernotificationtoken)
        body["entity_type"] = UserSession.entityType.toString()
        body["entity_id"] = UserSession.entityId.toString()
        body["device_id"] = (AppUtils.getDeviceId() ?: "")
        body["token"] = token.toString()
        return ghServiceServerAPI!!.registerNotificationToken(body)
    }

    /**
     * Uses the model's employee id and signs the request with Basic auth.
     */
    fun removeLocationById(locationId: String): Single<RestResponse> {
        val body = loadMap(R.string.updatelocation)
        body["company_employee_id"] = GhModelEmployee.companyEmployeeId
        body["location_id"] = locationId
        return ghServiceServerAPI!!.removeLocationById(
            body,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Both bounds are sent as decimal strings, in whatever unit the caller supplies.
     */
    fun removeLocationsByRange(startTime: Long, endTime: Long): Single<RestResponse> {
        val body = loadMap(R.string.removelocationsbyrange)
        body["company_employee_id"] = GhModelEmployee.companyEmployeeId
        body["start_timestamp"] = startTime.toString()
        body["end_timestamp"] = endTime.toString()
        return ghServiceServerAPI!!.removeLocationsByRange(
            body,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Sends the entity id and type with no authorization header.
     */
    fun resendCode(entityId: String, entityType: String): Single<RestResponse> {
        val body = loadMap(R.string.resendcode)
        body["entity_id"] = entityId
        body["entity_type"] = entityType
        return ghServiceServerAPI!!.resendCode(body)
    }

    /**
     * Sends only the email, with no authorization header.
     */
    fun resetPassword(emailAddress: String): Single<RestResponse> {
        val body = loadMap(R.string.resetpassword)
        body["email"] = emailAddress
        return ghServiceServerAPI!!.resetPassword(body)
    }

    /**
     * The coordinates are sent with Double.toString, so 1.5 goes out as "1.5".
     */
    fun reverseGeoLookup(latitude: Double, longitude: Double): Single<RestResponse> {
        val body = loadMap(R.string.reversegeolookup)
        body["company_employee_id"] = GhModelEmployee.company_employee_id.toString()
        body["latitude"] = latitude.toString()
        body["longitude"] = longitude.toString()
        return ghServiceServerAPI!!.reverseGeoLookup(
            body,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * The subject is the resource text, then the company, then the user. The company falls back to
     * the ESS company name when blank.
     */
    fun sendFeedback(
        message: String,
        attachment: String,
        attachmentType: String
    ): Single<RestResponse> {
        val body = loadMap(R.string.reversegeolookup)
        body["company_employee_id"] = GhModelEmployee.company_employee_id.toString()
        body["entity_type"] = UserSession.entityType ?: ""
        body["entity_id"] = UserSession.entityId ?: ""
        body["msg"] = message
        val feedbackSubject = MyApplication.instance.resources
            .getString(R.string.feedback_subject)
        var companyName = UserSession.companyName ?: ""
        if (companyName.isBlank()) {
            if (!UserSession.essCompanyName.isNullOrBlank()) {
                companyName = UserSession.essCompanyName as String
            }
        }
        // Blank model names are replaced by "". With only a first name "F", the user name becomes
        // "F " with a trailing space.
        val firstName =
            if (GhModelEmployee.fname.isNullOrBlank()) {
                ""
            } else GhModelEmployee.fname
        val lastName =
            if (GhModelEmployee.lname.isNullOrBlank()) {
                ""
            } else GhModelEmployee.lname
        var userName = firstName + " " + lastName
        // The ESS names are used only when both model names are blank and both ESS names are
        // present. Otherwise a lone " " remains as the user name.
        if (firstName.isNullOrBlank() && lastName.isNullOrBlank()) {
            if (!UserSession.essFirstName.isNullOrBlank() && !UserSession.essLastName.isNullOrBlank()) {
                userName = UserSession.essFirstName + " " + UserSession.essLastName
            }
        }
        val subject = feedbackSubject + " for Company: " + companyName + "   User: " + userName
        body["subject"] = subject
        body["sender_name"] =
            MyApplication.instance.resources.getString(R.string.sender_name)
        body["receiver_email"] =
            MyApplication.instance.resources.getString(R.string.feedback_email)
        body["attachment"] = attachment
        body["attachment_type"] = attachmentType
        return ghServiceServerAPI!!.sendDebugEmail(
            body,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Sends the email with no authorization header.
     */
    fun sendHCMForgotPasswordEmail(email: String): Single<RestResponse> {
        val body = loadMap(R.string.checktamfa)
        body["email"] = email
        return ghServiceServerAPI!!.sendHCMResetPasswordEmail(body)
    }

    /**
     * The feature key is fixed. The employee id goes into both id fields.
     */
    fun setEmployeeNewFeatureFlag(id: String): Single<RestResponse> {
        val requestData = loadMap(R.string.login)
        requestData["feature"] = "2024_privacy_policy"
        requestData["id"] = id
        requestData["auth_company_employee_id"] = id
        return ghServiceServerAPI!!.setEmployeeNewFeatureShownFlag(
            requestData,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Sends UserSession.companyId, as text, in both id fields. A null value becomes "null".
     */
    fun setEmployerNewFeatureFlag(id: String): Single<RestResponse> {
        val requestData = loadMap(R.string.login)
        requestData["feature"] = "2024_privacy_policy"
        requestData["id"] = UserSession.companyId.toString()
        requestData["auth_company_employee_id"] = UserSession.companyId.toString()
        return ghServiceServerAPI!!.setEmployerNewFeatureShownFlag(
            requestData,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Null name or pronouns are sent as "". The employee id comes from the session.
     */
    fun submitPersonalInfo(preferredFirstName: String?, pronouns: String?): Single<RestResponse> {
        val body = loadMap(R.string.submitPersonalInfo)
        body["preferred_first_name"] = preferredFirstName ?: ""
        body["pronouns"] = pronouns ?: ""
        body["company_employee_id"] = UserSession.companyEmployeeId ?: ""
        body["auth_company_employee_id"] = UserSession.companyEmployeeId ?: ""
        return ghServiceServerAPI!!.submitPersonInfoData(
            body,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Only the device id is sent, with no authorization header.
     */
    fun unregisterNotificationToken(token: String?): Single<RestResponse> {
        val body = loadMap(R.string.unregisternotificationtoken)
        body["device_id"] = (AppUtils.getDeviceId() ?: "")
        return ghServiceServerAPI!!.unregisterNotificationToken(body)
    }

    /** Hands the value to the given error callback (ErrorHandlerAdapter's default kind). */
    @JvmStatic
    fun invokeServerTimeErrorConsumer(consumer: (Any?) -> Any?, value: Any?): Any? = consumer.invoke(value)

    /**
     * Replaces the server client only; the AI client stays as it is.
     */
    fun updateApiService(newApiServiceAPI: GhServiceAPI) {
        this.ghServiceServerAPI = newApiServiceAPI
    }

    /**
     * The fields marked with !! throw NullPointerException before any request is made when they
     * are missing. The punch uuid and type are repeated in the original_ fields.
     */
    fun updateLocation(location: LocationInfo): Single<RestResponse> {
        val body = loadMap(R.string.updatelocation)
        val companyEmployeeId = location.companyEmployeeId!!
        body["company_employee_id"] = companyEmployeeId
        body["auth_company_employee_id"] = companyEmployeeId
        body["company_id"] = location.companyId.toString()
        body["longitude"] = location.longitude.toString()
        body["latitude"] = location.latitude.toString()
        body["timestamp"] = location.timestamp.toString()
        body["device"] = location.device!!
        // Formatted in Locale.US, so 3.14159 becomes "3.14" under any device locale.
        body["accuracy"] = String.format(Locale.US, "%.2f", location.accuracy)
        body["timezone"] = location.timezone!!
        body["uuid"] = location.uuid
        val punchUuid = location.punchUuid!!
        body["punch_uuid"] = punchUuid
        val punchType = location.punchType!!
        body["punch_type"] = punchType
        body["original_punch_uuid"] = punchUuid
        body["original_punch_type"] = punchType
        return ghServiceServerAPI!!.updateLocation(
            body,
            "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Both the pointX and pointY parts carry the employee id. The remaining geometry parts are
     * fixed strings, sent exactly as written.
     */
    fun updateProfileImage(bitmap: Bitmap?): Single<RestResponse> {
        logRequest(R.string.category_data, R.string.uploadprofileimage)
        val pointX = GhModelEmployee.company_employee_id!!.toRequestBody("multipart/form-data".toMediaType())
        val pointY = GhModelEmployee.company_employee_id!!.toRequestBody("multipart/form-data".toMediaType())
        val width = "66.85714285714286".toRequestBody("multipart/form-data".toMediaType())
        val height = "0".toRequestBody("multipart/form-data".toMediaType())
        val imageX = "649.0357714285714".toRequestBody("multipart/form-data".toMediaType())
        val imageY = "649.0357714285714".toRequestBody("multipart/form-data".toMediaType())
        val stream = ByteArrayOutputStream()
        // A null bitmap leaves the stream empty, so a zero-byte image.png is sent. Android ignores
        // the quality argument for PNG.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val fileBody = MultipartBody.Part.createFormData(
            "file", "image.png",
            stream.toByteArray().toRequestBody("multipart/form-data".toMediaType())
        )
        return ghServiceServerAPI!!.updateProfileImage(
            pointX, pointY, width, height, imageX, imageY,
            fileBody, "Basic " + (UserSession.ghAuthorization ?: "")
        )
    }

    /**
     * Goes through the AI client without an authorization header. The device_id field carries the
     * employee id, and punch_data uses the "[,]" line format.
     */
    fun uploadPunches(): Single<RestResponse> {
        val body = loadMap(R.string.uploadpunches)
        body["device_type"] = "Android"
        body["device_id"] = GhModelEmployee.company_employee_id.toString()
        body["punch_data"] = getPunchesFromRepoAsString(GhModelEmployee.company_employee_id ?: "")
        return ghServiceAIAPI!!.uploadPunches(body)
    }

    /**
     * Sends the entity fields and the entered code with no authorization header.
     */
    fun verifyCode(entityId: String, entityType: String, code: String): Single<RestResponse> {
        val body = loadMap(R.string.verifycode)
        body["entity_id"] = entityId
        body["entity_type"] = entityType
        body["verification_code"] = code
        return ghServiceServerAPI!!.verifyCode(body)
    }
}
