package app.session

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.webkit.WebStorage
import events.EventBus
import events.PermissionsUpdatedEvent
import events.PunchPermissionChangedEvent
import app.punch.PunchManager
import app.support.AppUtils
import tasks.SaveRecordTask
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.database.LocalDataStore
import com.norvinia.time_and_attendance.data.app.RestoreSessionTypeToken
import com.norvinia.time_and_attendance.data.app.UserSession as SessionState
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.RestESSResponse
import com.norvinia.time_and_attendance.network.RestESSUserRolesResponse
import com.heartland.mobiletime.R
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sdk.pendo.io.Pendo
import timer.TimeTracker

object UserSession {
    // Core identification and authentication properties
    var entityId: String? = null //entity_id
    var entityType: String? = null //entity_type
    var firstName: String? = null //fname;
    var lastName: String? = null //lname;
    var ghAccessToken: String? = null  //gh_access_token;
    var ghSignature: String? = null //gh_signature;
    var ghAuthorization: String? = null //gh_authorization;
    var companyEmployeeId: String? = null //company_employee_id;

    var deviceBearerToken: String? = null;

    var ghEmployerId: Int? = null;

    var isEss = false
    // Loaded flags of the T&A web pages, cleared by resetFlags()
    var dashboardLoaded = false
    var isScheduleLoaded = false
    var timesheetLoaded = false
    var timeoffLoaded = false
    var isTeamScheduleLoaded = false
    var isTeamTimesheetLoaded = false
    var isTeamTimeoffLoaded = false
    var chatRoomLoaded = false
    var crisisManagementLoaded = false
    var benefitsLoaded = false
    var documentsLoaded = false
    var helpLoaded = false
    var isEnrollmentHistoryLoaded = false
    var isEssSupervisor = false
    var isEssManager = false
    var essTokenTime: Long = 0
    var uuid: String? = null
    var faceIdImage: String? = null
    var profileImage: String? = null
    @JvmField var essLocalStorage: String? = null
    @JvmField var essSessionStorage: String? = null
    @JvmField var essIdToken: String? = null
    @JvmField var hpsToken: String? = null
    var companyCode: String? = null
    var hasEssPermission = false

    // Whether the ESS storage and token were applied to the page; cleared whenever new ESS storage is set
    @JvmField var localStorageApplied = false
    @JvmField var sessionStorageApplied = false
    @JvmField var tokenApplied = false

    var appForegroundRateCount = 0

    var isTerminated = false

    var employerSwitched = false
    var helpCenterLink: String? = null

    // Token timing properties
    var lastHpsTokenUpdateTime: Long = 0L
    /**
     * These three are JWT times in milliseconds, with 0 when unknown.
     */
    var hpsTokenExpireTime: Long = 0L
    var hpsTokenNotBeforeTime: Long = 0L
    var hpsTokenIssuedTime: Long = 0L

    var isCalibratingTime = false
    var isTimeNotCorrect = false
    var companyId: Int? = null
    var isTa = false
    var companyName: String? = null

    // Permission flags
    var ableToViewDashboard = false
    var ableToDoPunch = false
    var ableToViewSchedule = false
    var ableToViewSheet = false
    var ableToViewTimeoff = false
    var ableToViewBenefit = false
    var ableToManageSchedule = false
    var ableToManageSheet = false
    var ableToManageTimeoff = false
    var ableToViewChat = false
    var ableToManageCrisis = false
    var ableToDebug = false
    var ableToDoPersonalInfo = false

    var profileChanged = false
    var sessionDebugData: String = ""

    var unreadMessageCount = 0
    var userAccesses: List<UserAccess> = listOf()
    var isEmployer = false

    /**
     * Defaults to true, and clearSession restores true.
     */
    var hrAccess = true
    var employeeFullName = ""

    // ESS specific fields
    var essLastName: String? = null
    var essFirstName: String? = null
    var essCompanyName: String? = null
    var essEmail: String? = null
    var essUsername: String? = null
    var email: String? = null

    var selectedIndex = -1

    // Additional fields
    var isMfaEnabled = false
    var isAutoLogoutEnabled = false
    var ess45DaysToken: String? = null
    var ess45DaysTokenName: String? = null
    var preferredFirstName: String? = null
    var pronouns: String? = null
    var maskPhone: String? = null

    // Flags for initialization and navigation
    var initialized = true
    var toEssHome = false
    var showPrivacyNotice = false
    var isEmployerPrivacyNotice = false

    // Current flags for ESS
    var isEssSupervisorCurrent = false
    var isEssManagerCurrent = false
    var hasEssPermissionCurrent = false

    // Loaded flags of the ESS pages: home/ESSFragment, manager, supervisor
    var isModuleLoaded = false
    var characterAt = false
    var containsAsset = false

    // App and screen state shared between activities and fragments
    var isInForeground = false
    var navigationActive = false
    var navigationReady = false
    var navigationLoaded = false
    var restartRequested = false
    var shouldUpdateUser = false
    var isTrackingNotificationSuppressed = false
    var mAccountNotFoundHandled = false
    var mReloadAfterEmployeeData = false
    var mWebFormPending = false

    /**
     * The message resource shown after a forced logout (-1 or 0 when none).
     */
    var logoutMessageRes = 0
    var selfServiceDisabledId = 0
    var pendingErrorResource = -1

    // Menu entries that have no permission flag of their own
    var hasFeedback = false
    var documentsForms = false
    var enrollmentHistory = false
    var helpCenter = false

    // ESS page parameters handed to the next ESS page once it is shown
    var hasPendingEssParameters = false
    var pendingEssArgument = false
    var pendingEssOption = false
    var pendingEssFlag = false

    // MFA web login
    var isMfaLogin = false
    var mfaToken: String? = null
    var mfaKeepAlive = false

    /**
     * The session JWT that TokenRefreshTimer signs and JwtExpiryTimer checks.
     */
    var nasa: String? = null
    var newFeatures: List<NewFeature> = listOf()

    /**
     * A feature whose first showing is reported back to the server (by id for employers, by key
     * for others).
     */
    class NewFeature(val id: Int, val key: String, val isEmployerFeature: Boolean)

    /**
     * Returns (name, value) for a token entry whose value differs from the stored ess45DaysToken.
     * If several entries qualify, the last one iterated wins. With empty input or no qualifying
     * entry, the stored pair is returned, with nulls as "".
     */
    fun parseEss45DaysToken(json: String): Pair<String, String> {
        val fallback = ""
        var token = ""
        var tokenName = ""
        if (json.length > 0) {
            val parsed = Gson().fromJson(json, Any::class.java)
            val jsonObject = JSONObject(parsed.toString())
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Token entries use a long key ending in '='; the already stored token is skipped
                if (key.length > 25 && key.endsWith("=")) {
                    if (ess45DaysToken.isNullOrBlank() ||
                        (!ess45DaysToken.isNullOrBlank() && ess45DaysToken?.compareTo(jsonObject.get(key).toString()) != 0)
                    ) {
                        token = jsonObject.get(key).toString()
                        tokenName = key
                    }
                }
            }
        }
        // No new token was found, so the stored name and token are returned unchanged.
        if (token.length == 0) {
            return Pair(ess45DaysTokenName ?: "", ess45DaysToken ?: fallback)
        }
        return Pair(tokenName, token)
    }

    fun applyUserData(map: Map<String, Any?>, keepCompany: Boolean) {
        // Extract basic user information
        entityId = map?.get("entity_id")?.let {
            // Numeric ids are accepted and truncated. For example, 123.0 becomes "123". Any other
            // type leaves entityId null.
            when (it) {
                is String -> it
                is Double -> it.toInt().toString()
                is Int -> it.toString()
                is Float -> it.toInt().toString()
                else -> null
            }
        }
        entityType = map?.get("entity_type")?.let { if (it is String) it else null }
        firstName = map?.get("fname")?.let { if (it is String) it else null }
        lastName = map?.get("lname")?.let { if (it is String) it else null }
        uuid = map?.get("uuid") as? String ?: ""
        maskPhone = map?.get("mask_phone") as? String ?: "+1 (***) ***-xxxx"

        map?.get("mfa_setup")
        isMfaEnabled = map?.get("is_mfa_enabled") as? Boolean ?: false
        isAutoLogoutEnabled = map?.get("is_auto_logout_enabled") as? Boolean ?: false

        sessionDebugData = Gson().toJson(map)

        // Reset user accesses
        userAccesses = emptyList()

        // Apply privacy notice data
        showPrivacyNotice = map?.get("show_2024_privacy_policy_notice") as? Boolean ?: false
        isEmployerPrivacyNotice = map?.get("is_employer_privacy_policy_notice") as? Boolean ?: false

        // Store old company ID for later comparison
        val oldCompanyId = companyId

        // Process user accesses from the provided data
        val accessesList = map["access"] as ArrayList<*>
        val userAccesses1 = mutableListOf<UserAccess>()
        
        // Each pass overwrites the session fields with that entry's values. After the loop they
        // hold the last raw entry until the chosen entry is applied below.
        for (index in 0 until accessesList.size) {
            val item = accessesList[index] as Map<String, Any?>

            // Extract access data
            companyEmployeeId = item["company_employee_id"] as? String ?: ""
            firstName = item["fname"] as? String ?: ""
            lastName = item["lname"] as? String ?: ""
            // A missing or non-Double company_id becomes 0.
            companyId =  (item["company_id"] as? Double ?: 0.0).toInt()
            companyName = item["company_name"] as? String ?: ""
            ghAccessToken = item["gh_access_token"] as? String ?: ""
            ghSignature = item["gh_signature"] as? String ?: ""
            ghAuthorization = item["gh_authorization"] as? String ?: ""

            if (entityType == "employer") {
                ghEmployerId = (item["gh_employer_id"] as? Double)?.toInt()
                isEmployer = true
            } else {
                ghEmployerId = item["company_employee_id"] as? Int
            }

            val companyName = companyName ?: ""
            val companyEmployeeId = companyEmployeeId!!
            val ghEmployerId = ghEmployerId ?: 0
            val gh_access_token = ghAccessToken!!
            val gh_authorization = ghAuthorization!!
            val gh_signature = ghSignature!!
            val firstName = firstName!!
            val lastName = lastName!!
            val companyId = companyId!!
            // Per entry, this depends only on whether gh_employer_id is present, not on
            // entityType.
            val isEmployer = item["gh_employer_id"] != null

            userAccesses1.add(
                UserAccess(
                    companyName, companyEmployeeId, ghEmployerId, gh_access_token, gh_authorization,
                    gh_signature, firstName, lastName, companyId, isEmployer
                )
            )
        }

        // Sort user accesses by company name
        userAccesses = userAccesses1.sortedWith(Comparator { x, y -> compareValues(x.company_name, y.company_name) })

        // Select the appropriate user access
        if (userAccesses.isNotEmpty()) {
            // The list was sorted by company name, so without a kept company the last entry
            // alphabetically is chosen. For example, entries "B Co" and "A Co" select "B Co".
            var index = accessesList.size - 1

            // Restores the previously selected company when an entry still has the same companyId.
            // If no entry matches, the alphabetically last entry is chosen.
            if (keepCompany && oldCompanyId != null) {
                userAccesses.forEachIndexed { idx, user ->
                    if (user.company_id == oldCompanyId) index = idx
                }
            }

            companyEmployeeId = userAccesses[index].company_employee_id
            // The bearer token is derived from the device id and the employee id, so it has to be
            // recomputed whenever companyEmployeeId changes. setEmployeeId does the same.
            deviceBearerToken =
                AppUtils.hmacSha256Base64(AppUtils.getDeviceId(), companyEmployeeId!!);

            firstName = userAccesses[index].fname
            lastName = userAccesses[index].lname
            companyId = userAccesses[index].company_id
            companyName = userAccesses[index].company_name
            ghAccessToken = userAccesses[index].gh_access_token
            ghSignature = userAccesses[index].gh_signature
            ghAuthorization = userAccesses[index].gh_authorization
            ghEmployerId = userAccesses[index].gh_employer_id

            if (entityType == "employer") {
                isEmployer = true
            }
        }

        isTa = userAccesses.isNotEmpty()

        // Load app foreground rate count from preferences
        val sp = MyApplication.getInstance()
            .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        // Loaded before saveToPreferences so that the save writes back the stored count instead of
        // resetting it to 0.
        appForegroundRateCount = sp.getInt("app_foreground_rate_count", 0)

        // Save all gathered information to preferences
        saveToPreferences()

        // Save to database if necessary
        if (userAccesses.size == 1 || keepCompany) {
            val applicationContext = MyApplication.getInstance().applicationContext
            val db = AppDataBase.DatabaseProvider.getDatabase(applicationContext)!!
            db.getEmployeeDao()
            db.getUserSessionDao()
            val sessionDao = db.getSettingsDao()
            db.getLocationDao()
            SaveRecordTask(sessionDao).execute(toSessionState())
        }

        val category = MyApplication.instance.getString(R.string.category_model)
        val action = MyApplication.instance.getString(R.string.initusersession)
        val label = MyApplication.instance.getString(R.string.ghmodelusersession)
        // The event value is the number of accesses, for example 3 for three companies.
        AppUtils.logAnalyticsEvent(userAccesses.size.toLong(), category, action, label)
    }

    fun applyPermissions(map:Map<String, Any?>) {
        var boolean = false

        // "as Boolean?" throws ClassCastException when a key holds a non-boolean value. A missing
        // key or null becomes false.
        val newDash = map["able_to_view_dashboard"] as Boolean? ?: false
        val newPunch = map["able_to_do_punch"] as Boolean? ?: false
        val newSched = map["able_to_view_schedule"] as Boolean? ?: false
        val newSheet = map["able_to_view_sheet"] as Boolean? ?: false
        val newTimeoff = map["able_to_view_timeoff"] as Boolean? ?: false
        val newBenefit = map["able_to_view_benefit"] as Boolean? ?: false
        val newMgrSched = map["able_to_manage_schedule"] as Boolean? ?: false
        val newMgrSheet = map["able_to_manage_timesheet"] as Boolean? ?: false
        val newMgrTimeoff = map["able_to_manage_timeoff"] as Boolean? ?: false
        val newHideChat = map["able_to_view_chat"] as Boolean? ?: false
        // The count arrives as a Double. For example, 4.0 becomes 4, and anything missing or
        // non-numeric becomes 0.
        val newUnreadMsg = (map["unread_message_count"] as? Double)?.toInt() ?: 0
        val newCrisis = map["able_to_manage_crisis"] as Boolean? ?: false

        // Check if permissions have changed
        profileChanged = newDash != ableToViewDashboard || newPunch != ableToDoPunch ||
                        newSched != ableToViewSchedule || newSheet != ableToViewSheet ||
                        newTimeoff != ableToViewTimeoff || newMgrSched != ableToManageSchedule ||
                        newMgrSheet != ableToManageSheet || newMgrTimeoff != ableToManageTimeoff ||
                        newHideChat != ableToViewChat || newCrisis != ableToManageCrisis

        // Update permissions
        boolean = ableToDoPunch != newPunch
        val oldBenefit = ableToViewBenefit

        ableToViewDashboard = newDash
        ableToDoPunch = newPunch
        ableToViewSchedule = newSched
        ableToViewSheet = newSheet
        ableToViewTimeoff = newTimeoff
        ableToViewBenefit = newBenefit
        ableToManageSchedule = newMgrSched
        ableToManageSheet = newMgrSheet
        ableToManageTimeoff = newMgrTimeoff
        ableToViewChat = newHideChat
        unreadMessageCount = newUnreadMsg
        ableToManageCrisis = newCrisis
        // This is always enabled once permissions are applied. clearSession turns it off.
        ableToDebug = true
        faceIdImage = map["faceid_image"] as? String
        // ",mobile" is appended to whatever link value arrives.
        helpCenterLink = "${map["helper_center_link"] as? String},mobile"
        ableToDoPersonalInfo = map["able_to_do_personalinfo"] as Boolean? ?: false

        // A missing entity_type is treated as "user", which counts as non-employer.
        val newEntityType = map["entity_type"] as? String ?: "user"
        isEmployerPrivacyNotice = map["is_employer_privacy_policy_notice"] as Boolean? ?: false

        entityType = newEntityType
        showPrivacyNotice = map["show_2024_privacy_policy_notice"] as Boolean? ?: false
        // Must run before isEmployer is reassigned below. It marks a switch only when the previous
        // session was an employer and the new entity type is not.
        if (newEntityType.compareTo("employer") != 0) {
            if (isEmployer) {
                employerSwitched = true
            }
        }

        isEmployer = newEntityType == "employer"

        // Employers never get benefits, and for them a benefit change does not count as a profile
        // change. For other entity types it does.
        if (newEntityType == "employer") {
            ableToViewBenefit = false;
        } else {
            profileChanged = profileChanged || newBenefit != oldBenefit
        }

        // Determine if user is terminated
        isTerminated = !ableToDoPunch && !ableToViewDashboard && !ableToViewSchedule &&
                      !ableToViewSheet && !ableToViewTimeoff && !ableToViewBenefit &&
                      !ableToManageSchedule && !ableToManageSheet && !ableToManageTimeoff &&
                      !ableToManageCrisis && !isEss

        preferredFirstName = map["preferred_first_name"] as? String ?: ""
        pronouns = AppUtils.flattenJsonArray(map["pronouns"] as? String ?: "")
        // Publish the updated session state
        LocalDataStore().saveRecord(toSessionState())

        // Notify listeners
        if (boolean) {
            MyApplication.getInstance().ghEventBus
            EventBus.subject.onNext(PunchPermissionChangedEvent("", ""))
        }
        MyApplication.getInstance().ghEventBus
        EventBus.subject.onNext(PermissionsUpdatedEvent("", ""))
    }

    /**
     * The payload is read as a JSON array of [name, value] pairs, and the first pair named
     * "IdToken" supplies the token. Empty input, no match or any exception all yield "".
     */
    fun getIdToken(json: String): String {
        try {
            if (json.isNotEmpty()) {
                val payload = Gson().fromJson(json, Any::class.java) as String
                val list = JSONArray(payload)
                for (index in 0 until list.length()) {
                    val nested = list.getJSONArray(index)
                    if ((nested.get(0) as String).compareTo("IdToken") == 0) {
                        return nested.get(1) as String
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed data yields an empty token
        }
        return ""
    }

    /**
     * Clears in-memory state, web storage, time and location tracking, then the "LoginInfo"
     * preferences. Only the keys restored below survive.
     */
    fun clearSession() {
        isTa = false
        isEss = false
        essLocalStorage = null
        essSessionStorage = null
        essIdToken = null
        hpsToken = null
        companyCode = null
        hasEssPermission = false
        isEssManager = false
        isEssSupervisor = false
        essTokenTime = 0
        essEmail = null
        email = null
        essLastName = null
        essFirstName = null
        essCompanyName = null
        essUsername = null
        hrAccess = true

        // Reset current flags
        isEssManagerCurrent = false
        isEssSupervisorCurrent = false
        hasEssPermissionCurrent = false
        localStorageApplied = false
        sessionStorageApplied = false
        tokenApplied = false

        WebStorage.getInstance().deleteAllData()

        entityId = null
        entityType = null
        firstName = null
        lastName = null
        uuid = null
        maskPhone = null
        ghAccessToken = null
        ghSignature = null

        userAccesses = emptyList()
        deviceBearerToken = null
        ghAuthorization = null

        // Reset to 0 rather than null. saveToPreferences stores 0 for both of these either way.
        ghEmployerId = 0
        companyName = null
        companyId = 0

        // Reset permissions
        ableToViewDashboard = false
        ableToDoPunch = false
        ableToViewSchedule = false
        ableToViewSheet = false
        ableToViewTimeoff = false
        ableToViewBenefit = false
        ableToManageSchedule = false
        ableToManageSheet = false
        ableToManageTimeoff = false
        ableToViewChat = false
        ableToManageCrisis = false
        ableToDebug = false
        ableToDoPersonalInfo = false

        sessionDebugData = ""
        helpCenterLink = ""

        isCalibratingTime = false
        isTimeNotCorrect = false
        faceIdImage = null
        profileImage = null

        isEmployer = false
        isTerminated = false
        toEssHome = false
        showPrivacyNotice = false
        isEmployerPrivacyNotice = false
        unreadMessageCount = 0
        preferredFirstName = null
        pronouns = null
        appForegroundRateCount = 0

        // Reset flags
        resetFlags()

        MyApplication.getInstance().ghTimeManager
        TimeTracker.stopTracking()

        MyApplication.getInstance().ghLocationManager
        PunchLocationManager.service?.stopTracking()

        // Reset WebStorage
        WebStorage.getInstance().deleteAllData()

        // Backup preferences before clearing
        val sp = MyApplication.getInstance().applicationContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val serverUrl = ResourceCloser.getStringPreference(MyApplication, R.string.SERVER_URL, sp, "server_url")
        val aiServerUrl = ResourceCloser.getStringPreference(MyApplication, R.string.AI_URL, sp, "aiserver_url")
        val essApiUrl = ResourceCloser.getStringPreference(MyApplication, R.string.ESS_API_URL, sp, "ess_api_url")
        val essUrl = ResourceCloser.getStringPreference(MyApplication, R.string.ESS_URL, sp, "ess_url")
        val essLoginUrl = ResourceCloser.getStringPreference(MyApplication, R.string.ESS_LOGIN_URL, sp, "ess_login_url")
        val partnerId = ResourceCloser.getStringPreference(MyApplication, R.string.PARTNER_ID, sp, "partner_id")
        val version = sp.getInt("version_code", 0)
        val ess45Token = sp.getString("ess_45_days_token", "")
        val ess45TokenName = sp.getString("ess_45_days_token_name", "")
        val appRateCount = sp.getInt("app_foreground_rate_count", 0)
        val lastTime = sp.getLong("last_hps_token_update_time", 0L)
        val expireTime = sp.getLong("hps_token_expire_time", 0L)
        val notBeforeTime = sp.getLong("hps_token_not_before_time", 0L)
        val issuedTime = sp.getLong("hps_token_issued_time", 0L)
        val appForegroundLastTime = sp.getLong("app_foreground_update_time", 0L)

        // Clear and restore preferences
        sp.edit().clear().commit()

        sp.edit()
            .putString("server_url", serverUrl)
            .putString("aiserver_url", aiServerUrl)
            .putString("ess_api_url", essApiUrl)
            .putString("ess_url", essUrl)
            .putString("ess_login_url", essLoginUrl)
            .putString("partner_id", partnerId)
            .putInt("version_code", version)
            .putString("ess_45_days_token", ess45Token)
            .putString("ess_45_days_token_name", ess45TokenName)
            .putInt("app_foreground_rate_count", appRateCount)
            .putLong("last_hps_token_update_time", lastTime)
            .putLong("hps_token_expire_time", expireTime)
            .putLong("hps_token_not_before_time", notBeforeTime)
            .putLong("hps_token_issued_time", issuedTime)
            .putLong("app_foreground_update_time", appForegroundLastTime)
            .commit()

        // Clear punch manager state
        MyApplication.getInstance().ghPunchManager
        PunchManager.clearPunchState(true)

        GhModelEmployee.cleanEmployee()
    }

    /**
     * All fields are written in one commit, which is synchronous. Null strings are stored as null
     * values, and null ids are stored as 0.
     */
    @JvmStatic
    fun saveToPreferences(){
        val editor = MyApplication.getInstance().applicationContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
        editor.putString("entity_id", entityId)
        editor.putString("entity_type", entityType)
        editor.putString("fname", firstName)
        editor.putString("lname", lastName)
        editor.putString("uuid", uuid)
        editor.putString("mask_phone", maskPhone)
        editor.putString("gh_access_token", ghAccessToken)
        editor.putString("gh_signature", ghSignature)
        editor.putString("gh_authorization", ghAuthorization)
        editor.putString("company_employee_id", companyEmployeeId)
        editor.putString("deviceBearerToken", deviceBearerToken)
        editor.putInt("gh_employer_id", ghEmployerId ?: 0)
        editor.putInt("company_id", companyId ?: 0)
        editor.putString("company_name", companyName)
        editor.putBoolean("able_to_view_dashboard", ableToViewDashboard)
        editor.putBoolean("able_to_do_punch", ableToDoPunch)
        editor.putBoolean("able_to_view_schedule", ableToViewSchedule)
        editor.putBoolean("able_to_view_sheet", ableToViewSheet)
        editor.putBoolean("able_to_view_timeoff", ableToViewTimeoff)
        editor.putBoolean("able_to_view_benefit", ableToViewBenefit)
        editor.putBoolean("able_to_manage_schedule", ableToManageSchedule)
        editor.putBoolean("able_to_manage_sheet", ableToManageSheet)
        editor.putBoolean("able_to_manage_timeoff", ableToManageTimeoff)
        editor.putBoolean("able_to_view_chat", ableToViewChat)
        editor.putBoolean("able_to_manage_crisis", ableToManageCrisis)
        editor.putBoolean("able_to_debug", ableToDebug)
        editor.putString("session_debug_data", sessionDebugData)
        val accesses = Gson().toJson(userAccesses)
        editor.putString("access", accesses)
        editor.putInt("unread_message_count", unreadMessageCount)
        editor.putString("faceid_image", faceIdImage)
        editor.putString("profile_image", profileImage)
        editor.putString("help_center_link", helpCenterLink)
        editor.putBoolean("is_calibrating_time", isCalibratingTime)
        editor.putBoolean("is_time_not_correct", isTimeNotCorrect)
        editor.putBoolean("is_ta", isTa)
        editor.putBoolean("is_ess", isEss)
        editor.putString("ess_local_storage", essLocalStorage)
        editor.putString("ess_session_storage", essSessionStorage)
        editor.putString("ess_id_token", essIdToken)
        editor.putString("hps_token", hpsToken)
        editor.putString("company_code", companyCode)
        editor.putBoolean("has_ess_permission", hasEssPermission)
        editor.putBoolean("is_employer", isEmployer)
        editor.putBoolean("is_ess_manager", isEssManager)
        editor.putBoolean("is_ess_supervisor", isEssSupervisor)
        editor.putBoolean("able_to_do_personalinfo", ableToDoPersonalInfo)
        editor.putString("preferred_first_name", preferredFirstName)
        editor.putString("pronouns", pronouns)
        editor.putLong("ess_token_time", essTokenTime)
        editor.putString("ess_email", essEmail)
        editor.putString("email", email)
        editor.putString("ess_last_name", essLastName)
        editor.putString("ess_first_name", essFirstName)
        editor.putString("ess_company_name", essCompanyName)
        editor.putString("ess_username", essUsername)
        editor.putString("ess_45_days_token", ess45DaysToken)
        editor.putString("ess_45_days_token_name", ess45DaysTokenName)
        editor.putInt("app_foreground_rate_count", appForegroundRateCount)
        editor.putBoolean("is_terminated", isTerminated)
        editor.putBoolean("hr_access", hrAccess)
        editor.putBoolean("to_ess_home", toEssHome)
        editor.putBoolean("show_2024_privacy_policy_notice", showPrivacyNotice)
        editor.putBoolean("is_employer_privacy_policy_notice", isEmployerPrivacyNotice)
        editor.putBoolean("has_ess_permission_current", hasEssPermissionCurrent)
        editor.putBoolean("is_ess_manager_current", isEssManagerCurrent)
        editor.putBoolean("is_ess_supervisor_current", isEssSupervisorCurrent)
        editor.putLong("last_hps_token_update_time", lastHpsTokenUpdateTime)
        editor.putLong("hps_token_expire_time", hpsTokenExpireTime)
        editor.putLong("hps_token_not_before_time", hpsTokenNotBeforeTime)
        editor.putLong("hps_token_issued_time", hpsTokenIssuedTime)

        editor.commit()
    }

    @Throws(JSONException::class)
    fun getHpsToken(hpsPayload: String?): String {
        if (hpsPayload?.isNotEmpty() == true) {
            val payload = Gson().fromJson(hpsPayload, Any::class.java) as String
            val nestedList = JSONArray(payload)
            for (index in 0 until nestedList.length()) {
                val nestedPair = nestedList.getJSONArray(index)
                if ((nestedPair.get(0) as String).compareTo("hps-token") == 0) {
                    return nestedPair.get(1) as String
                }
            }
        }
        return ""
    }

    /**
     * Clears every page-loaded flag and marks the session as initialized.
     */
    fun resetFlags() {
        dashboardLoaded = false
        isScheduleLoaded = false
        timesheetLoaded = false
        timeoffLoaded = false
        isTeamScheduleLoaded = false
        isTeamTimesheetLoaded = false
        isTeamTimeoffLoaded = false
        chatRoomLoaded = false
        crisisManagementLoaded = false
        helpLoaded = false
        isEnrollmentHistoryLoaded = false
        benefitsLoaded = false
        documentsLoaded = false
        initialized = true
    }

    /**
     * Any new ESS local storage invalidates the three storage flags, and the state is published
     * immediately.
     */
    fun setEssStorage(json: String) {
        essLocalStorage = json
        localStorageApplied = false
        sessionStorageApplied = false
        tokenApplied = false
        LocalDataStore().saveRecord(toSessionState())
    }

    /**
     * Each [key, value] pair becomes one localStorage.setItem statement. JSONObject.quote escapes
     * quotes and backslashes, so values cannot break out of the string. For example, ["a", "b\"c"]
     * gives (window.localStorage).setItem("a", "b\"c"); Null or empty input gives "".
     */
    fun buildLocalStorageScript(json: String?): String {
        var script = ""
        if (json?.isNotEmpty() == true) {
            val payload = Gson().fromJson(json, Any::class.java) as String
            val jsonArray = JSONArray(payload)
            for (index in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONArray(index)
                script += "(window.localStorage).setItem(${JSONObject.quote(item[0].toString())}, ${JSONObject.quote(item[1].toString())});"
            }
        }
        return script
    }

    /**
     * Any exception, including an empty profile list at index 0, stops both lookups and logs an
     * analytics event with value -1. If the first lookup throws, the HPS lookup is skipped.
     */
    fun refreshEssProfile() {
        try {
            // The email-based lookup runs only while essEmail is still unknown.
            if (!email.isNullOrBlank() && essEmail.isNullOrBlank()) {
                val response = MyApplication.getInstance().ghDataService.getESSEmployeeProfile(email ?: "").blockingGet() as List<RestESSResponse>?
                if (response != null) {
                    essLastName = response[0].lastName
                    essFirstName = response[0].firstName
                    essCompanyName = response[0].clientName
                    essEmail = response[0].email
                    companyCode = response[0].clientCode
                    essUsername = response[0].username
                    saveToPreferences()
                    val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.getInstance().applicationContext)!!
                    db.getEmployeeDao()
                    db.getUserSessionDao()
                    val sessionDao = db.getSettingsDao()
                    db.getLocationDao()
                    SaveRecordTask(sessionDao).execute(toSessionState())
                }
            }
            if (!hpsToken.isNullOrBlank()) {
                val response = MyApplication.getInstance().ghDataService.getESSEmployeeProfileWithToken(hpsToken!!).blockingGet() as RestESSResponse?
                if (response != null) {
                    employeeFullName = response.employeeFullName
                    essCompanyName = response.clientName
                    hrAccess = response.clientHRAccess
                    saveToPreferences()
                    val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.getInstance().applicationContext)!!
                    db.getEmployeeDao()
                    db.getUserSessionDao()
                    val sessionDao = db.getSettingsDao()
                    db.getLocationDao()
                    SaveRecordTask(sessionDao).execute(toSessionState())
                }
            }
        } catch (e: Exception) {
            val category = MyApplication.instance.getString(R.string.category_data)
            val action = MyApplication.instance.getString(R.string.getemployeeroles)
            AppUtils.logAnalyticsEvent(-1L,
                category,
                action,
                MyApplication.instance.getString(R.string.ghdataservice))
        }
    }

    /**
     * Arguments are positional, so their order must match the SessionState constructor exactly.
     * The first nine nulls become "". userAccesses is stored in serialized form.
     */
    fun toSessionState(): SessionState = SessionState(
        entityId ?: "",
        entityType ?: "",
        firstName ?: "",
        lastName ?: "",
        ghAccessToken ?: "",
        ghAuthorization ?: "",
        ghSignature ?: "",
        companyEmployeeId ?: "",
        deviceBearerToken ?: "",
        ghEmployerId,
        companyName,
        Gson().toJson(userAccesses),
        ableToViewDashboard,
        ableToDoPunch,
        ableToViewSchedule,
        ableToViewSheet,
        ableToViewTimeoff,
        ableToViewBenefit,
        ableToManageSchedule,
        ableToManageSheet,
        ableToManageTimeoff,
        ableToViewChat,
        unreadMessageCount,
        uuid,
        maskPhone,
        ableToManageCrisis,
        ableToDebug,
        sessionDebugData,
        faceIdImage,
        profileImage,
        helpCenterLink,
        companyId,
        isTimeNotCorrect,
        isCalibratingTime,
        isTa,
        isEss,
        essLocalStorage,
        essSessionStorage,
        essIdToken,
        hasEssPermission,
        isEmployer,
        ableToDoPersonalInfo,
        preferredFirstName,
        pronouns,
        hpsToken,
        isEssManager,
        isEssSupervisor,
        essTokenTime,
        essEmail,
        email,
        companyCode,
        essLastName,
        essFirstName,
        essCompanyName,
        ess45DaysToken,
        ess45DaysTokenName,
        isTerminated,
        hrAccess,
        toEssHome,
        showPrivacyNotice,
        isEmployerPrivacyNotice,
        isEssManagerCurrent,
        isEssSupervisorCurrent,
        hasEssPermissionCurrent,
        lastHpsTokenUpdateTime,
        hpsTokenExpireTime,
        hpsTokenNotBeforeTime,
        hpsTokenIssuedTime,
        essUsername
    )

    @Throws(JSONException::class)
    fun parseSelectedProfile(json: String): LinkedHashMap<String, String> {
        val result = LinkedHashMap<String, String>()

        if (json.isNotEmpty()) {
            val payload = Gson().fromJson(json, Any::class.java) as String
            val nestedList = JSONArray(payload)
            for (index in 0 until nestedList.length()) {
                val nestedPair = nestedList.getJSONArray(index)
                if ((nestedPair.get(0) as String).compareTo("hps-selected-profile") == 0) {
                    val obj = JSONObject(nestedPair.get(1) as String)
                    result.put("lastName", obj.get("lastName") as String)
                    result.put("firstName", obj.get("firstName") as String)
                    result.put("clientName", obj.get("clientName") as String)
                    result.put("email", obj.get("email") as String)
                    result.put("clientCode", obj.get("clientCode") as String)
                    result.put("username", obj.get("username") as String)
                    return result
                }
            }
        }
        return result
    }

    /**
     * Returns null when there is no image. BitmapFactory also returns null for bytes it cannot
     * decode. Base64.decode throws IllegalArgumentException on invalid Base64.
     */
    fun getProfileBitmap(): Bitmap? {
        return if (profileImage != null) {
            val bytes = Base64.decode(profileImage, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } else {
            null
        }
    }

    /**
     * The token and its times are stored first, so they stay recorded even if the roles lookup
     * fails.
     */
    fun onHpsTokenReceived(token: String) {
        hpsToken = token
        updateTokenTimes(token)
        try {
            if (!hpsToken.isNullOrBlank()) {
                val response = MyApplication.getInstance().ghDataService.getESSEmployeeRoles(hpsToken!!).blockingGet() as RestESSUserRolesResponse
                val essManager = response.allowManagerSelfService
                val essSupervisor = response.allowSupervisorSelfService
                isEssManager = essManager
                isEssSupervisor = essSupervisor

                saveToPreferences()
                val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.getInstance().applicationContext)!!
                db.getEmployeeDao()
                db.getUserSessionDao()
                val sessionDao = db.getSettingsDao()
                db.getLocationDao()
                SaveRecordTask(sessionDao).execute(toSessionState())

                // The current flags take the same role values. hasEssPermissionCurrent copies the
                // stored hasEssPermission, which this method does not change.
                val currentManager = response.allowManagerSelfService
                val currentSupervisor = response.allowSupervisorSelfService
                val currentFlag = hasEssPermission
                isEssManagerCurrent = currentManager
                isEssSupervisorCurrent = currentSupervisor
                hasEssPermissionCurrent = currentFlag

                saveToPreferences()
                val db2 = AppDataBase.DatabaseProvider.getDatabase(MyApplication.getInstance().applicationContext)!!
                db2.getEmployeeDao()
                db2.getUserSessionDao()
                val currentSessionDao = db2.getSettingsDao()
                db2.getLocationDao()
                SaveRecordTask(currentSessionDao).execute(toSessionState())
            }            
        } catch (e: Exception) {
            val category = MyApplication.instance.getString(R.string.category_data)
            val action = MyApplication.instance.getString(R.string.getemployeeroles)
            AppUtils.logAnalyticsEvent(-1L,
                category,
                action,
                MyApplication.instance.getString(R.string.ghdataservice))
        }

        refreshEssProfile()
        saveToPreferences()
        val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.getInstance().applicationContext)!!
        db.getEmployeeDao()
        db.getUserSessionDao()
        val sessionDao = db.getSettingsDao()
        db.getLocationDao()
        SaveRecordTask(sessionDao).execute(toSessionState())
    }

    /**
     * The update time is in seconds, but the JWT times are in milliseconds. For example,
     * 1,700,000,000 against 1,700,000,000,000. Compare them only after converting.
     */
    fun updateTokenTimes(token: String) {
        lastHpsTokenUpdateTime = System.currentTimeMillis() / 1000
        try {
            val decodedToken = JWT(token)
            hpsTokenExpireTime = decodedToken.expiresAt?.time ?: 0L
            hpsTokenNotBeforeTime = decodedToken.notBefore?.time ?: 0L
            hpsTokenIssuedTime = decodedToken.issuedAt?.time ?: 0L
        } catch (e: DecodeException) {
            hpsTokenExpireTime = 0L
            hpsTokenNotBeforeTime = 0L
            hpsTokenIssuedTime = 0L
        }
    }

    @Throws(JSONException::class)
    fun applyEssProfile(essProfile: String) {
        val profileMap = parseSelectedProfile(essProfile)
        if (profileMap.isNotEmpty()) {
            essLastName = profileMap["lastName"]
            essFirstName = profileMap["firstName"]
            essCompanyName = profileMap["clientName"]
            essEmail = profileMap["email"]
            companyCode = profileMap["clientCode"]
            essUsername = profileMap["username"]
        }
    }

    /**
     * This is the same permission set as the termination check, but without the ESS condition.
     */
    fun hasAnyPermission(): Boolean {
        return ableToDoPunch || ableToViewDashboard || ableToViewSchedule || 
               ableToViewSheet || ableToViewTimeoff || ableToViewBenefit ||
               ableToManageSchedule || ableToManageSheet || ableToManageTimeoff || ableToManageCrisis
    }

    fun startPendoSession() {
        val bVal = entityType ?: ""
        // Employers are identified by entityId and everyone else by companyEmployeeId. For
        // example, "employer:42" or "user:E17".
        val selectedId = if (bVal.compareTo("employer") == 0) {
            entityId
        } else {
            companyEmployeeId
        }

        // The visitor and account ids are built identically.
        val visitorId = entityType + ":" + selectedId
        val accountId = entityType + ":" + selectedId

        // "staging" is chosen only when the SERVER_ID resource is exactly "-staging". Any other
        // value reports "production".
        val environment = if (MyApplication.getInstance().getString(R.string.SERVER_ID).compareTo("-staging") == 0) "staging" else "production"
        
        val sp = PreferencesProvider.getPreferences(MyApplication, "LoginInfo", Context.MODE_PRIVATE)
        val domain = ResourceCloser.getStringPreference(MyApplication, R.string.SERVER_URL, sp, "server_url")
        val partner = ResourceCloser.getStringPreference(MyApplication, R.string.PARTNER_ID, sp, "partner_id")
        
        val environmentData = mapOf(
            "environment" to environment,
            "domain" to domain!!,
            "partner" to partner!!,
        )
        val accountData = mapOf(
            "id" to companyId.toString(),
            "partner" to partner,
            "company_name" to (companyName ?: ""),
            "platform" to "Android",
            "products_enabled" to listOf(
                ableToDoPunch to "ClockedIn/Out",
                ableToViewSchedule to "Schedule",
                ableToViewSheet to "Timesheet",
                ableToViewTimeoff to "TimeOff",
                ableToViewDashboard to "TeamDashboard",
                ableToManageSchedule to "TeamSchedule",
                ableToManageTimeoff to "TeamTimeOff",
                ableToManageSheet to "TeamTimesheet",
                ableToViewBenefit to "Benefits",
                ableToManageCrisis to "CrisisManagement",
                ableToDoPersonalInfo to "PersonalInfo",
            ).filter { it.first }.joinToString(",") { it.second }
        )

        Pendo.startSession(accountId, visitorId, environmentData, accountData)
    }

    /**
     * Writes only the employee id and the recomputed bearer token. The token must be recomputed
     * together with the id.
     */
    fun setEmployeeId(employeeIdVal: String) {
        companyEmployeeId = employeeIdVal
        deviceBearerToken = AppUtils.hmacSha256Base64(AppUtils.getDeviceId(), companyEmployeeId!!);

        val editor = MyApplication.getInstance().applicationContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
        editor.putString("company_employee_id", companyEmployeeId)
        editor.putString("deviceBearerToken", deviceBearerToken)
        editor.commit()
    }

    /**
     * Applies the chosen access to the session and persists all preferences. It does not write the
     * session database.
     */
    fun selectUserAccess(userAccess: UserAccess) {
        companyEmployeeId = userAccess.company_employee_id
        ghEmployerId = userAccess.gh_employer_id
        ghAccessToken = userAccess.gh_access_token
        ghAuthorization = userAccess.gh_authorization
        ghSignature = userAccess.gh_signature
        companyName = userAccess.company_name
        firstName = userAccess.fname
        lastName = userAccess.lname
        companyId = userAccess.company_id
        saveToPreferences()
    }

    fun clearPendingEssParameters() {
        pendingEssArgument = false
        pendingEssOption = false
        pendingEssFlag = false
    }

    /**
     * The keep-alive holds until one day after the MFA token expires.
     */
    fun isMfaKeepAliveValid(): Boolean {
        return try {
            val expiresAt = JWT(mfaToken ?: "").expiresAt ?: return false
            System.currentTimeMillis() < expiresAt.time + 24 * 60 * 60 * 1000L
        } catch (e: DecodeException) {
            false
        }
    }

    /**
     * Clears the ESS profile that applyEssProfile and refreshEssProfile fill in.
     */
    fun clearEmployeeProfile() {
        essLastName = null
        essFirstName = null
        essCompanyName = null
        essEmail = null
        companyCode = null
        essUsername = null
    }

    /**
     * The page sends the token as a JSON string value; this returns the raw token.
     */
    fun decodeAuthToken(data: String): String {
        return Gson().fromJson(data, String::class.java) ?: ""
    }

    /**
     * The Basic token sent with the T&A calls and pages, kept in "LoginInfo".
     */
    fun storeAuthToken(token: String) {
        ghAuthorization = token
        MyApplication.getInstance().applicationContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
            .putString("gh_authorization", token).commit()
    }

    fun saveSsoLocally() {
        saveToPreferences()
    }

    /**
     * Reads back what saveToPreferences stored in "LoginInfo".
     */
    fun restoreSession() {
        val sp = MyApplication.getInstance().applicationContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        entityId = sp.getString("entity_id", null)
        entityType = sp.getString("entity_type", null)
        firstName = sp.getString("fname", null)
        lastName = sp.getString("lname", null)
        uuid = sp.getString("uuid", null)
        maskPhone = sp.getString("mask_phone", null)
        ghAccessToken = sp.getString("gh_access_token", null)
        ghSignature = sp.getString("gh_signature", null)
        ghAuthorization = sp.getString("gh_authorization", null)
        companyEmployeeId = sp.getString("company_employee_id", null)
        deviceBearerToken = sp.getString("deviceBearerToken", null)
        ghEmployerId = sp.getInt("gh_employer_id", 0)
        companyId = sp.getInt("company_id", 0)
        companyName = sp.getString("company_name", null)
        ableToViewDashboard = sp.getBoolean("able_to_view_dashboard", false)
        ableToDoPunch = sp.getBoolean("able_to_do_punch", false)
        ableToViewSchedule = sp.getBoolean("able_to_view_schedule", false)
        ableToViewSheet = sp.getBoolean("able_to_view_sheet", false)
        ableToViewTimeoff = sp.getBoolean("able_to_view_timeoff", false)
        ableToViewBenefit = sp.getBoolean("able_to_view_benefit", false)
        ableToManageSchedule = sp.getBoolean("able_to_manage_schedule", false)
        ableToManageSheet = sp.getBoolean("able_to_manage_sheet", false)
        ableToManageTimeoff = sp.getBoolean("able_to_manage_timeoff", false)
        ableToViewChat = sp.getBoolean("able_to_view_chat", false)
        ableToManageCrisis = sp.getBoolean("able_to_manage_crisis", false)
        ableToDebug = sp.getBoolean("able_to_debug", false)
        sessionDebugData = sp.getString("session_debug_data", "") ?: ""
        userAccesses = sp.getString("access", null)?.let {
            Gson().fromJson<List<UserAccess>>(it, RestoreSessionTypeToken().type)
        } ?: listOf()
        unreadMessageCount = sp.getInt("unread_message_count", 0)
        faceIdImage = sp.getString("faceid_image", null)
        profileImage = sp.getString("profile_image", null)
        helpCenterLink = sp.getString("help_center_link", null)
        isCalibratingTime = sp.getBoolean("is_calibrating_time", false)
        isTimeNotCorrect = sp.getBoolean("is_time_not_correct", false)
        isTa = sp.getBoolean("is_ta", false)
        isEss = sp.getBoolean("is_ess", false)
        essLocalStorage = sp.getString("ess_local_storage", null)
        essSessionStorage = sp.getString("ess_session_storage", null)
        essIdToken = sp.getString("ess_id_token", null)
        hpsToken = sp.getString("hps_token", null)
        companyCode = sp.getString("company_code", null)
        hasEssPermission = sp.getBoolean("has_ess_permission", false)
        isEmployer = sp.getBoolean("is_employer", false)
        isEssManager = sp.getBoolean("is_ess_manager", false)
        isEssSupervisor = sp.getBoolean("is_ess_supervisor", false)
        ableToDoPersonalInfo = sp.getBoolean("able_to_do_personalinfo", false)
        preferredFirstName = sp.getString("preferred_first_name", null)
        pronouns = sp.getString("pronouns", null)
        essTokenTime = sp.getLong("ess_token_time", 0)
        essEmail = sp.getString("ess_email", null)
        email = sp.getString("email", null)
        essLastName = sp.getString("ess_last_name", null)
        essFirstName = sp.getString("ess_first_name", null)
        essCompanyName = sp.getString("ess_company_name", null)
        essUsername = sp.getString("ess_username", null)
        ess45DaysToken = sp.getString("ess_45_days_token", null)
        ess45DaysTokenName = sp.getString("ess_45_days_token_name", null)
        appForegroundRateCount = sp.getInt("app_foreground_rate_count", 0)
        isTerminated = sp.getBoolean("is_terminated", false)
        hrAccess = sp.getBoolean("hr_access", true)
        toEssHome = sp.getBoolean("to_ess_home", false)
        showPrivacyNotice = sp.getBoolean("show_2024_privacy_policy_notice", false)
        isEmployerPrivacyNotice = sp.getBoolean("is_employer_privacy_policy_notice", false)
        hasEssPermissionCurrent = sp.getBoolean("has_ess_permission_current", false)
        isEssManagerCurrent = sp.getBoolean("is_ess_manager_current", false)
        isEssSupervisorCurrent = sp.getBoolean("is_ess_supervisor_current", false)
        lastHpsTokenUpdateTime = sp.getLong("last_hps_token_update_time", 0L)
        hpsTokenExpireTime = sp.getLong("hps_token_expire_time", 0L)
        hpsTokenNotBeforeTime = sp.getLong("hps_token_not_before_time", 0L)
        hpsTokenIssuedTime = sp.getLong("hps_token_issued_time", 0L)
    }

    /**
     * A restored session starts with no page loaded, as a new login does.
     */
    fun onSessionRestored() {
        resetFlags()
        startPendoSession()
    }
}
