/*
 * Collects the helpers that screens and services call directly. They cover device diagnostics
 * (battery, signal, storage, permissions, locale) written as localized text; JSON fragments for
 * punches, locations, session state and the HPS token, built by joining strings; dialogs inflated
 * from the dialog_message layout; and token and signing helpers. Lasting state lives in the
 * "LoginInfo" shared preferences, where several methods share keys such as is_login,
 * migration_version and last_location, while in-memory values come from UserSession.
 * showAlertDialog, showLocationPermissionDialog, showMessageDialog and the fallback branch of
 * checkPlayServices all end in buildAlertDialog. logAnalyticsEvent writes each entry to the
 * Crashlytics log and, when flags allow, to the app's log manager and to the debugLog buffer.
 */
package app.support

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.provider.OpenableColumns
import android.provider.Settings
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.navOptions

import app.employee.json.LocationSerializer
import app.employee.json.PunchSerializer
import app.location.LocationInfo
import app.punch.Punch
import app.session.UserSession
import app.ui3.TextLinkifier
import com.auth0.android.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import com.norvinia.time_and_attendance.activity.ActionFunction2
import com.norvinia.time_and_attendance.activity.BaseActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.feedback.PrivacyLinkClickListener
import com.norvinia.time_and_attendance.notification.GhNotificationType
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.heartland.mobiletime.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpCookie
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.math.floor

import org.json.JSONArray

import io.reactivex.rxjava3.schedulers.Schedulers

import sdk.pendo.io.Pendo

object AppUtils {

    /**
     * Process-wide debug text with no separator between entries and no size limit. Both
     * debugLog(message) and logAnalyticsEvent append to it, and only while UserSession.ableToDebug
     * is true; nothing in this object clears it.
     */
    val debugLog = StringBuilder()

    /** Adds [message] to the session's debug log, as logAnalyticsEvent does with its entries. */
    fun debugLog(message: String) {
        // The flag is read on every call, so messages sent before debugging was allowed are not
        // recorded later.
        if (UserSession.ableToDebug) debugLog.append(message)
    }

    /**
     * Runs once, the first time any member of the object is accessed.
     */
    init {
        navOptions { anim { ActionFunction2(1).invoke(this) } }
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED intent; registering a null receiver returns the last
     * broadcast without subscribing. Builds newline-separated localized lines: the charging state,
     * a line for a USB or AC plug if either applies, then the level. The declared type is
     * nullable, but every path returns a string.
     */
    fun getBatteryStatus(): String? {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        val batteryStatus = MyApplication.instance.applicationContext.registerReceiver(null, intentFilter);

        // -1 stands in when the intent or extra is missing, so isCharging is then false.
        val status:Int = (batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) ?: -1;
        // A full battery counts as charging, so a plugged-in phone at 100% shows the charging
        // text.
        val isCharging:Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        val chargePlug:Int = (batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) ?: -1;
        val usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        val acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        // Percentage as level * 100 / scale, e.g. level 45 with scale 50 gives 90.0. When the
        // broadcast is missing, level is null and the final line ends in "null%".
        val level:Float? = batteryStatus?.let { (it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100).toFloat() / it.getIntExtra(BatteryManager.EXTRA_SCALE, -1) };

        val app: Application = MyApplication.instance;
        var batteryInfo:String = "";
        if (isCharging)
            batteryInfo += app.getString(R.string.device_charging)
        else
            batteryInfo += app.getString(R.string.device_not_charging);

        // A plug type other than USB or AC, or an unplugged device, adds no line here.
        if (usbCharge)
            batteryInfo += "\n" + app.getString(R.string.device_charging) + " "+ app.getString(R.string.via_usb);

        if (acCharge)
            batteryInfo += "\n" + app.getString(R.string.device_charging) + " "+ app.getString(R.string.via_ac_adapter);

        // The Float prints with a decimal point, so the line reads e.g. "90.0%".
        batteryInfo += "\n" + app.getString(R.string.device_battery_level) + " " + level + "%";

        return batteryInfo;
    }
    /**
     * Keys HMAC-SHA256 with the UTF-8 bytes of key, digests the UTF-8 bytes of data, and
     * Base64-encodes the 32-byte result without line breaks, which gives 44 characters.
     */
    fun hmacSha256Base64(key:String, data:String) : String? {
        try {

            val mac = Mac.getInstance("HmacSHA256");
            val secretKey = SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), "HmacSHA256");
            mac.init(secretKey);

            val digest = mac.doFinal(data.toByteArray(Charset.forName("UTF-8")));
            // The digest is computed before this check, so an invalid key still fails in test
            // mode; only a successful digest is replaced by the fixed text.
            return if ("true" == System.getProperty("is_test"))
                "testToken";
            else
                Base64.encodeToString(digest, Base64.NO_WRAP)
        }
        catch (e:Exception){

            e.printStackTrace();
            // Any exception gives an empty string, not null, so callers that test only for null
            // treat a failure as a result.
            return "";
        }

    }

    /**
     * Builds the JSON array by hand: each punch goes through Gson with PunchSerializer registered
     * for Punch, and the results are joined by commas. A null or empty list gives "[]", and two
     * punches give "[{...},{...}]".
     */
    fun toJsonItems(altPunches: List<Punch>?): String? {
        val gsonBuilder = GsonBuilder();
        gsonBuilder.registerTypeAdapter(Punch::class.java, PunchSerializer());
        val gson = gsonBuilder.create();
        var jsonItems:String = "[";
        if (altPunches != null) {
            for (altpunch:Punch in altPunches)
                jsonItems += gson.toJson(altpunch)+",";
        }
        // Only the single trailing comma left by the loop is removed.
        jsonItems = jsonItems.removeSuffix(",") + "]";
        return jsonItems;
    }
    /**
     * The view supplies only the window token; a detached view has none, and then no keyboard is
     * hidden.
     */
    fun hideKeyboard(view: View) {
        val imm = MyApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    /**
     * Returns true only when the first availability check reports SUCCESS. For the four codes
     * listed below, it logs an analytics event and shows the library's resolution dialog. For any
     * other failure it shows the app's generic dialog.
     */
    fun checkPlayServices(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance();
        var res = googleApiAvailability.isGooglePlayServicesAvailable(context)
        if (res != ConnectionResult.SUCCESS) {
            if (res == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || (res == ConnectionResult.SERVICE_INVALID) ||
                    (res == ConnectionResult.SERVICE_DISABLED) || (res == ConnectionResult.SERVICE_MISSING)) {
                    logAnalyticsEvent(0, MyApplication.instance.getString(R.string.category_ui),
                            MyApplication.instance.getString(R.string.isplayservicesavailable) + " " + MyApplication.instance.getString(R.string.type_error),
                            MyApplication.instance.getString(R.string.utils))

                // The cast requires context to be an Activity; any other Context throws
                // ClassCastException here.
                val resultDialog = googleApiAvailability.getErrorDialog(context as Activity, res, 2404, null);
                if (resultDialog != null)
                    resultDialog.setCancelable(true);
                // The dialog is shown only if it is not already on screen.
                if (!resultDialog!!.isShowing) {
                    resultDialog.show()
                    resultDialog.setOnCancelListener { res = ConnectionResult.SERVICE_MISSING }
                }
            }
            else
                showAlertDialog(
                    context, context.getString(R.string.app_name), context.getString(R.string.google_play_service_error_text),
                    "", "", cancelListener = {
                        res = ConnectionResult.SERVICE_MISSING;
                    }
                )
        }
        return res == ConnectionResult.SUCCESS;
    }

    /**
     * Resize the passed source bitmap to the size 640 x 640
     */
    fun resizeBitmapTo640(source: Bitmap): Bitmap {
        val targetWidth = 640f
        val targetHeight = 640f

        val oldWidth = source.width
        val oldHeight = source.height
        // Takes the larger of the two scale factors, so the image covers the whole square and the
        // overflow is cropped evenly. Example: 1280 x 960 gives factors 0.5 and 0.667; scale 0.667
        // makes it about 853 x 640, so left is about -106.7 and that much is cut from each side.
        var scale = if (targetWidth / oldWidth < targetHeight / oldHeight) targetHeight / oldHeight else targetWidth / oldWidth

        val newWidth = oldWidth * scale
        val newHeight = oldHeight * scale;

        val left = (targetWidth - newWidth)/2f
        val top  = (targetHeight - newHeight)/2f

        val targetRect = RectF(left, top, left + newWidth, top + newHeight)

        // The output keeps the source's pixel config; a source whose config is null throws here.
        val dest = Bitmap.createBitmap(640, 640, source.config!!)

        val canvas = Canvas(dest)
        // A null source rectangle draws the whole source, scaled into targetRect and clipped to
        // the 640 x 640 canvas.
        canvas.drawBitmap(source, null, targetRect, null)
        return dest
    }
    /**
     * Returns a JSON member, not a complete object: the key "Session Info", an object, and a
     * trailing comma, so callers must place it inside braces next to other members. Every value is
     * written as a quoted string with no escaping, so booleans appear as "true" or "false" and
     * null fields as "null".
     */
    fun getSessionInfoJson(): String {
        val sessionInfoJson = "\"Session Info\": {\"entity_id\":\"" + UserSession.entityId + "\", \"entity_type\":\"" + UserSession.entityType +
                "\",\"fname\":\"" + UserSession.firstName + "\", \"lname\":\"" + UserSession.lastName + "\", \"company_name\":\"" + UserSession.companyName +
                "\",\"company_employee_id\":\"" + UserSession.companyEmployeeId + "\", \"gh_employer_id\":\"" + UserSession.ghEmployerId +
                "\",\"able_to_view_dashboard\":\"" + UserSession.ableToViewDashboard + "\", \"entity_type\":\"" + UserSession.entityType +
                "\",\"able_to_view_schedule\":\"" + UserSession.ableToViewSchedule + "\", \"able_to_view_sheet\":\"" + UserSession.ableToViewSheet +
                "\",\"able_to_view_timeoff\":\"" + UserSession.ableToViewTimeoff + "\", \"able_to_view_benefit\":\"" + UserSession.ableToViewBenefit +
                "\",\"able_to_manage_schedule\":\"" + UserSession.ableToManageSchedule + "\", \"able_to_manage_schedule\":\"" + UserSession.ableToManageSchedule +
                "\",\"able_to_manage_timesheet\":\"" + UserSession.ableToManageSheet + "\", \"able_to_manage_timesheet\":\"" + UserSession.ableToManageSheet +
                "\",\"able_to_manage_timeoff\":\"" + UserSession.ableToManageTimeoff + "\", \"entity_type\":\"" + UserSession.entityType +
                "\",\"able_to_manage_crisis\":\"" + UserSession.ableToManageCrisis + "\", \"able_to_view_chat\":\"" + UserSession.ableToViewChat +
                "\",\"able_to_do_punch\":\"" + UserSession.ableToDoPunch + "\",\"unread_message_count\":\"" + UserSession.unreadMessageCount +
                "\",\"is_mfa_enabled\":\"" + UserSession.isMfaEnabled + "\",\"is_auto_logout_enabled\":\"" + UserSession.isAutoLogoutEnabled +
                "\"},"
        return sessionInfoJson
    }
    /**
     * Joins the string form of each array item with commas, with no brackets or quotes, so
     * ["a","b",3] gives a,b,3. Null, blank or the literal text null give an empty string; other
     * text that is not an array makes JSONArray throw to the caller.
     */
    fun flattenJsonArray(data: String?): String{
        var result = ""
        if(data == null || data.isBlank() || data.compareTo("null") == 0)
            return result
        val array = JSONArray(data)
        var index = 0
        val len = array.length()
        while (index < len) {
            val item = array.getString(index)

            result = result + item + ","
            index++
        }
        // Drops the last comma; an empty array leaves result empty and skips this.
        if (result.isNotEmpty()) {
            result = result.substring(0, result.length -1)
        }
        return result
    }

    /**
     * Returns a color resource id, not a resolved color. clock_in, resume_work and transfer share
     * the clocked-in color, and any other type, including an unknown one, maps to white.
     */
    fun getStatusColor(type: String): Int {
        return when (type) {
            "clock_out" ->  R.color.COLOR_CLOCKEDOUT
            "resume_work" ->R.color.COLOR_CLOCKEDIN
            "break"-> R.color.COLOR_ONBREAK
            "clock_in" -> R.color.COLOR_CLOCKEDIN
            "transfer" -> R.color.COLOR_CLOCKEDIN

            else -> R.color.white
        }
    }


    fun isValidEmailAddress(email: String): Boolean {
        // With no dot, lastIndexOf gives -1 and secondPart is the whole string, but the pattern
        // check below rejects such text anyway.
        val secondPart: String = email.substring(email.lastIndexOf('.') + 1, email.length)
        return if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (secondPart.length in 2..6) {

                // Matches an optional minus sign, digits and an optional decimal part, such as 12,
                // -3 or 4.5.
                val pattern: Pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                if (!pattern.matcher(secondPart).matches()) {
                    true
                } else false
            } else false
        } else false
    }

    /**
     * Returns false when is_ess_login has never been written.
     */
    fun isEssLogin(): Boolean {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        return prefs.getBoolean("is_ess_login", false)
    }

    /**
     * Stores the session identity and auth values from UserSession, along with is_login = true, so
     * isLoggedIn returns true afterwards. commit writes synchronously, so the values are saved
     * before this method returns.
     */
    fun saveLoginInfo(companyEmployeeID: String) {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("is_login", true)
        editor.putString("company_employee_id", companyEmployeeID)
        editor.putString("entity_id", UserSession.entityId)
        editor.putString("entity_type", UserSession.entityType)
        editor.putString("fname", UserSession.firstName)
        editor.putString("lname", UserSession.lastName)
        editor.putString("gh_access_token", UserSession.ghAccessToken)
        editor.putString("gh_signature", UserSession.ghSignature)
        editor.putString("gh_authorization", UserSession.ghAuthorization)
        editor.putString("deviceBearerToken", UserSession.deviceBearerToken)
        val verionCode = MyApplication.instance.getString(R.string.VERSION_CODE)
        // The VERSION_CODE string resource must parse as an integer; otherwise parseInt throws and
        // nothing is committed.
        editor.putInt("version_code",Integer.parseInt(verionCode))
        editor.commit()
    }
    /**
     * Builds a "HPS Token" JSON member from times stored in milliseconds under LoginInfo, writes
     * them as whole seconds, and adds the last-update time and an is_expired flag. Returns an
     * empty string unless both the expiry and not-before times are positive.
     */
    fun getHpsTokenJson():String{
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val last_token_update_time = prefs.getLong("last_hps_token_update_time", 0L)
        val expire_timestamp = prefs.getLong("hps_token_expire_time", 0L)
        val before_timestamp = prefs.getLong("hps_token_not_before_time", 0L)
        val issued_timestamp = prefs.getLong("hps_token_issued_time", 0L)
        if(expire_timestamp > 0 && before_timestamp >0) {
            var isTokenExpired = false
                val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
                val expire_timestamp = prefs.getLong("hps_token_expire_time", 0L)
                val issued_timestamp = prefs.getLong("hps_token_issued_time", 0L)

                // The current time is cut to whole seconds and converted back to milliseconds, so
                // sub-second parts never affect the comparison.
                val current_timestamp = floor(
                    (Date().time).toDouble() / (1000)
                )
                val current_milliseconds = (current_timestamp * (1000)).toLong()
                // Example: with expiry at 1000 s and now at 1005 s, the lower bound is 995 s,
                // which is not after 1000 s, so the token still counts as valid.
                val token_current_timestamp = Date(current_milliseconds + 10000)
                val token_before_timestamp = Date(current_milliseconds - 10000)
                val token_expire_time = Date(expire_timestamp)

                val token_iat = Date(issued_timestamp)
                //canceling extra 10 seconds on both sides
                isTokenExpired =  token_before_timestamp.after(token_expire_time) ||token_current_timestamp.before(token_iat)
            // last_updated is written as stored, without the division by 1000 that the other three
            // values get.
            return "\"HPS Token\":{\"expiresAt\":${expire_timestamp/1000},\"notBefore\":${before_timestamp/1000},\"issuedAt\":${issued_timestamp/1000}," +
                    "\"last_updated\":$last_token_update_time,\"is_expired\":$isTokenExpired}"
        }
        else
            return ""
    }
    /**
     * Clock skew allowed when a JWT's expiry is checked, in seconds: the same 10 seconds the HPS
     * token check above allows.
     */
    fun getExpiryLeeway(): Long = 10L

    /**
     * Prints the name to standard output and then sends the event to Pendo with no properties.
     */
    fun trackPendoEvent(eventName: String) {
        println("-------> pendo event name = $eventName")
        Pendo.track(eventName, null)
    }
    /**
     * Derives a new token from UserSession.hpsToken. It keeps the source claims, sets not-before
     * and issued-at to the source's iat, and sets expiry 5 minutes later; e.g. iat 12:00:00 gives
     * exp 12:05:00, whatever the current time. A missing token (decoded as ""), a token without
     * iat, or any other failure returns an empty string.
     */
    fun generateSessionToken(): String {
        var clientAccessToken = UserSession.hpsToken ?: ""
        try {
            val sourceJWT = JWT(clientAccessToken)
            val cal = Calendar.getInstance()
            val iat = sourceJWT.issuedAt
            cal.time = iat
            val iatDate = cal.time
            cal.add(Calendar.MINUTE, 5)
            val newExp = cal.time
            return existingJWT(sourceJWT, iatDate,newExp)
        }
        catch (e: Exception){
            return ""
        }
    }
    /**
     * Signs with HMAC-SHA256, keyed by the text of the source token's signature segment, so the
     * result depends on the exact source token. Standard claims are copied through the builder
     * methods, then the listed private claims are copied as strings, and finally the source
     * header.
     */
    private fun existingJWT(sourceJWT: JWT, iat: Date, exp: Date): String {
        val algorithm = Algorithm.HMAC256(sourceJWT.signature)
        val builder = com.auth0.jwt.JWT.create()
        builder.withIssuer(sourceJWT.issuer)
        builder.withSubject(sourceJWT.subject)
        // Several audiences are merged into one comma-joined audience string, e.g. ["a","b"]
        // becomes "a,b".
        builder.withAudience(sourceJWT.audience?.let { it.joinToString(",") })
        builder.withNotBefore(iat)
        builder.withIssuedAt(iat)
        builder.withExpiresAt(exp)
        builder.withJWTId(sourceJWT.id)
        builder.withClaim("role", sourceJWT.getClaim("role").asString())
        builder.withClaim("iss", sourceJWT.getClaim("iss").asString())
        builder.withClaim("session_id", sourceJWT.getClaim("session_id").asString())
        builder.withClaim("client_id", sourceJWT.getClaim("client_id").asString())
        builder.withClaim("email_address", sourceJWT.getClaim("email_address").asString())
        builder.withClaim("user_id", sourceJWT.getClaim("user_id").asString())
        builder.withClaim("identity_provider_token", sourceJWT.getClaim("identity_provider_token").asString())
        builder.withClaim("username", sourceJWT.getClaim("username").asString())
        builder.withClaim("client_code", sourceJWT.getClaim("client_code").asString())
        // header entries with a null value are removed
        builder.withHeader(HashMap<String, Any>(sourceJWT.header))
        return builder.sign(algorithm)
    }
    /**
     * An extension that can be called only where AppUtils members are in scope. Null or empty
     * gives "". Only ASCII a to z (codes 97 to 122) are upper-cased, so "hello" becomes "Hello",
     * while "élan" and "1st" come back unchanged.
     */
    fun String?.capitalize(): String {
        return if (this == null || this.isEmpty()) {
            ""
        } else {
            // A string that already starts with an upper-case letter is returned as is.
            if (Character.isUpperCase(get(0))) this
            else if (get(0).toInt() >= 97 && get(0).toInt() <= 122)
                Character.toUpperCase(get(0)) + substring(1)
            else this
        }
    }
    /**
     * Starts from the signal_strength text plus the unknown text and replaces it only when
     * permission is held and the active network is Wi-Fi or mobile. Wi-Fi shows "n/5", where
     * calculateSignalLevel with 5 levels yields 0 to 4. Mobile shows the first cell's level with
     * no denominator.
     */
    fun getSignalStrengthText(): String {
        var status :String = MyApplication.instance.resources.getString(R.string.signal_strength)  + " " + MyApplication.instance.resources.getString(
            R.string.unknown
        )

        if (ContextCompat.checkSelfPermission(MyApplication.instance.applicationContext,
                                                 Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine location permission, the unknown text is returned before any network
            // lookup.
            return status;
        }

        val connectivityManager  = MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetworkInfo
        val type = activeNetwork?.type
        if (type != null && type == ConnectivityManager.TYPE_WIFI) {
            val wifiManager  = MyApplication.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = wifiManager.connectionInfo
            var level5 =  WifiManager.calculateSignalLevel(info.rssi, 5);
            status = "${MyApplication.instance.resources.getString(R.string.signal_strength)} $level5/5"
        }
        else if (type != null && type == ConnectivityManager.TYPE_MOBILE) {
            val telephonyManager  = MyApplication.instance.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Mobile signal also needs coarse location; without it, the unknown text is returned.
            if (ContextCompat.checkSelfPermission(MyApplication.instance.applicationContext,
                                                 Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return status;
            }
            // Only the first entry of the cell list is read. Cell types other than the four below
            // leave the unknown text in place.
            if(telephonyManager.allCellInfo.isNotEmpty()) {
                val cellInfo1 = telephonyManager.allCellInfo[0]
                when (cellInfo1) {
                    is CellInfoGsm -> {
                        status = "${MyApplication.instance.getString(R.string.signal_strength)} ${cellInfo1.cellSignalStrength.level}"
                    }
                    is CellInfoLte -> {
                        status = "${MyApplication.instance.getString(R.string.signal_strength)} ${cellInfo1.cellSignalStrength.level}"
                    }
                    is CellInfoCdma -> {
                        status = "${MyApplication.instance.getString(R.string.signal_strength)} ${cellInfo1.cellSignalStrength.level}"
                    }
                    is CellInfoWcdma -> {
                        status = "${MyApplication.instance.getString(R.string.signal_strength)} ${cellInfo1.cellSignalStrength.level}"                    }
                }
            }
        }
        return status
    }
    /**
     * Uses 30 minutes by default. It uses 60 only when the SERVER_SELECT resource parses as true
     * and the stored ess_api_url, or the ESS_API_URL resource when none is stored, starts with one
     * fixed prefix.
     */
    fun getSessionTimeoutMinutes(): Long {
        var timeOutMinutes = 30L
        var flag = java.lang.Boolean.parseBoolean(MyApplication.instance.getString(R.string.SERVER_SELECT))
        if (flag) {
            val prefs = MyApplication.instance.getSharedPreferences(
                    "LoginInfo",
                    Context.MODE_PRIVATE)
            val ESS_API_URL = prefs.getString("ess_api_url", MyApplication.instance.getString(R.string.ESS_API_URL))
            if (ESS_API_URL != null && ESS_API_URL.startsWith("https://m.payroll-portal.example")) {
                timeOutMinutes = 60L
            }
        }
        return timeOutMinutes
    }
    /**
     * Uses the device's system locale, not the app's resources; only the first locale is read,
     * e.g. "en", and "" when there is none.
     */
    fun getLanguageCode(): String {
        val languages =
                ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        return languages?.language ?: ""
    }
    /**
     * Joins language and country with an underscore, e.g. "en_US"; a locale without a country
     * gives "en_".
     */
    fun getLocaleTag(): String {
        val language = getLanguageCode()

        val country = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.country
                ?: ""

        return "$language" + "_" + "$country"
    }
    /**
     * Puts language and country on separate lines, e.g. "en" then "US"; the newline is present
     * even when the country is empty.
     */
    fun getLanguageAndCountry(): String {
        val language = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.language
                ?: ""
        val country = "\n" + (ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.country
                ?: "")
        return "$language" + "$country"
    }
    /**
     * Parses "lat,lon" stored under last_location, e.g. "51.5,-0.12" gives latitude 51.5 and
     * longitude -0.12. Missing text, or text that contains "null" anywhere, gives 0.0, 0.0. Text
     * without a comma throws IndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    fun getLastKnownLocation(): Location {
        val locationDetails=MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
                val lastLocation = locationDetails.getString("last_location", "0.0,0.0");
        var lat: String;
        var lon: String;
        if (lastLocation != null) {
            val latlon= lastLocation.split(",")
            return if (lastLocation.indexOf("null") == -1)
            {
                lat = latlon[0]
                lon = latlon[1]
                // The provider name is always "GPS", whatever produced the stored values.
                val location = Location("GPS")
                location.latitude = java.lang.Double.parseDouble(lat)
                location.longitude = java.lang.Double.parseDouble(lon)
                 location
            } else {
                val location = Location("GPS")
                location.latitude = 0.0;
                location.longitude = 0.0;
                 location
            }
        } else {
            val location = Location("GPS")
            location.latitude = 0.0;
            location.longitude = 0.0;
             return location
        }
    }
    /**
     * is_login is written by saveLoginInfo and setLoginState; it reads false before either has
     * run.
     */
    fun isLoggedIn(): Boolean {
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        return prefs.getBoolean("is_login", false)
    }
    /**
     * Reports free and total space in MiB (SIZE is 1024 * 1024 bytes) for the volumes that hold
     * the internal and external files dirs, e.g. "<internal_memory> 2048/32768MB". Integer
     * division truncates, so anything under 1 MiB shows as 0.
     */
    fun getStorageInfo(): String{

        val SIZE = 1048576L;
        var totalSize = File(MyApplication.instance.applicationContext.filesDir.absoluteFile.toString()).totalSpace / SIZE;
        var freeSize = File(MyApplication.instance.applicationContext.filesDir.absoluteFile.toString()).freeSpace / SIZE;

        var status = "${MyApplication.instance.getString(R.string.internal_memory)} $freeSize/${totalSize}MB"

        var freeSpace = ((File(MyApplication.instance.getExternalFilesDir(null).toString()).freeSpace)/SIZE).toInt();
        var totalSpace = ((File(MyApplication.instance.getExternalFilesDir(null).toString()).totalSpace)/SIZE).toInt();

        status += "\n" + "${MyApplication.instance.getString(R.string.external_memory)} $freeSpace/${totalSpace}MB"
        return status
    }
    /**
     * Builds one localized line for each of location (fine), camera and notifications, then one
     * for storage with no trailing newline. Below Android 13, storage reflects
     * READ_EXTERNAL_STORAGE; from 13 on it is always reported as enabled. The notification check
     * runs on every version.
     */
    fun getPermissionsStatus(): String {

        var locationPermissionsEnabled = ""
        var cameraPermissionsEnabled = ""
        var storagePermissionsEnabled = ""
        var notificationPermissionsEnabled = ""

        if (ContextCompat.checkSelfPermission(MyApplication.instance.applicationContext,
                                                  Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {

            locationPermissionsEnabled = "${ MyApplication.instance.getString(R.string.location_permission)} ${MyApplication.instance.getString(R.string.enabled)}\n"
        }
        else{
            locationPermissionsEnabled = "${MyApplication.instance.getString(R.string.location_permission)} ${MyApplication.instance.getString(R.string.disabled)}\n"
        }



            if (ContextCompat.checkSelfPermission(MyApplication.instance.applicationContext,
                                                      Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {

                cameraPermissionsEnabled += "${MyApplication.instance.getString(R.string.camera_permission)} ${MyApplication.instance.getString(R.string.enabled)}\n"
            }
            else{
                cameraPermissionsEnabled += "${MyApplication.instance.getString(R.string.camera_permission)} ${MyApplication.instance.getString(R.string.disabled)}\n"
            }

            if (ContextCompat.checkSelfPermission(MyApplication.instance.applicationContext,
                      Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED) {

                notificationPermissionsEnabled += "${MyApplication.instance.getString(R.string.notification_permission)} ${MyApplication.instance.getString(R.string.enabled)}\n"
            }
            else{
                notificationPermissionsEnabled += "${MyApplication.instance.getString(R.string.notification_permission)} ${MyApplication.instance.getString(R.string.disabled)}\n"
            }

            var permissionsStatus = "$locationPermissionsEnabled$cameraPermissionsEnabled$notificationPermissionsEnabled"

            // Only devices below Android 13 check the storage permission; newer ones take the else
            // branch below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(MyApplication.instance.applicationContext,
                                          Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                    storagePermissionsEnabled += "${MyApplication.instance.getString(R.string.storage_permission)} ${MyApplication.instance.getString(R.string.enabled)}"
                }   else{
                    storagePermissionsEnabled += "${MyApplication.instance.getString(R.string.storage_permission)} ${MyApplication.instance.getString(R.string.disabled)}"
               }
                permissionsStatus+="$storagePermissionsEnabled"
            }
            else{
                storagePermissionsEnabled += "${MyApplication.instance.getString(R.string.storage_permission)} ${MyApplication.instance.getString(R.string.enabled)}"
                permissionsStatus+="$storagePermissionsEnabled"

            }

            return permissionsStatus
    }
    /** The location request of the app's tracking, as GhLocationUpdatesService builds it. */
    fun currentLocationOptions(): com.google.android.gms.location.LocationRequest =
        com.google.android.gms.location.LocationRequest().apply {
            // Requests an update every 3 seconds, accepts updates as often as every 1.5 seconds,
            // and asks for high accuracy.
            setInterval(3000)
            setFastestInterval(1500)
            setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY)
        }

    /**
     * Below Android 13, asks for read storage, write storage and camera; from 13 on, camera only.
     */
    fun getRequiredPermissions(): Array<String>{

        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
        else{
            arrayOf( Manifest.permission.CAMERA)
        }
    }
    /**
     * Always passes cancel = true, so the back key can close the dialog, and the fallback button
     * always reads the ok text. The yes/no pair appears only when both dialogListener and
     * negLisnter are non-null; otherwise yes, no and the two colors go unused. showcancelBtn only
     * decides whether a touch outside the dialog cancels it.
     */
    fun showAlertDialog(c: Context,title: String,message: String,yes:String, no: String,
                        dialogListener: (() -> Unit)? = null, negLisnter: (() -> Unit)? = null,
                        cancelListener: (() -> Unit)? = null, dismissListener: (() -> Unit)? = null,
                        showcancelBtn: Boolean = false, message2:String = "",
                        yesColor: Int = MyApplication.instance.resources.getColor(R.color.color_blue),
                        noColor: Int = MyApplication.instance.resources.getColor(R.color.COLOR_CLOCKEDOUT)):AlertDialog
    {
        return buildAlertDialog(c,title,message,yes,no,dialogListener,negLisnter,cancelListener,dismissListener,showcancelBtn,message2,yesColor,noColor,
                true,MyApplication.instance.getString(R.string.ok))
    }
    /**
     * Appends the package name, with its dots removed, to ANDROID_ID; e.g. id abc123 with package
     * a.b.c gives abc123abc. A null id makes the text begin with "null".
     */
    fun getDeviceId(): String {

        val packageName: String = MyApplication.instance.applicationContext.getPackageName()
        // A literal replacement, not a regex: every dot is removed.
        val firstLastPackageName: String = packageName.replace(".","",false)
        val deviceId: String? =
                Settings.Secure.getString(MyApplication.instance.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        return deviceId + firstLastPackageName
    }

    /**
     * Inflates dialog_message into an AlertDialog, shows it and returns it. The title and first
     * message hide when null or empty, the second message when blank. Each button dismisses the
     * dialog first and then runs its listener. dismissListener runs only on cancel (back key or
     * outside touch), because the buttons call dismiss, which does not fire the cancel listener.
     */
    fun buildAlertDialog(context: Context?, title: String?, message: String?, yes: String?, no: String?,
                         dialogListener: (() -> Unit)?, negLisnter: (() -> Unit)?, cancelListener: (() -> Unit)?,
                         dismissListener: (() -> Unit)?, showcancelBtn: Boolean, message2: String = "",
                         yesColor: Int, noColor: Int, cancel: Boolean, cancelBtnText: String)
            : AlertDialog {

        // context must not be null, or this throws before anything is shown.
        val dialog2: AlertDialog = AlertDialog.Builder(context!!).create()
        val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_message, null)
        val yesButton = dialogView.findViewById<View>(R.id.yes_button) as Button
        val noButton = dialogView.findViewById<View>(R.id.no_button) as Button
        val cancelButton = dialogView.findViewById<View>(R.id.cancel_button) as Button
        val txtTitle = dialogView.findViewById<View>(R.id.dialog_title) as TextView
        val txtMsg = dialogView.findViewById<View>(R.id.dialog_text) as TextView
        val txtDialogMessage = dialogView.findViewById(R.id.dialog_text_2) as TextView
        txtTitle.visibility = if (!title.isNullOrEmpty()) View.VISIBLE else View.GONE
        txtMsg.visibility = if (!message.isNullOrEmpty()) View.VISIBLE else View.GONE
        txtTitle.text = title
        txtMsg.text = message
        txtDialogMessage.text = message2
        txtDialogMessage.visibility = if (message2.isNotBlank()) View.VISIBLE else View.GONE

        // Both listeners are needed for the yes/no row; with either missing, only the single
        // cancel button shows and its text comes from cancelBtnText.
        if (dialogListener != null && negLisnter != null) {
            yesButton.text = yes
            noButton.text = no
            yesButton.setTextColor(yesColor)
            noButton.setTextColor(noColor)
            dialogView.findViewById<View>(R.id.cancel_button).visibility = View.GONE
            dialogView.findViewById<View>(R.id.more_buttons_layout).visibility = View.VISIBLE
        } else {
            dialogView.findViewById<View>(R.id.cancel_button).visibility = View.VISIBLE
            dialogView.findViewById<View>(R.id.more_buttons_layout).visibility = View.GONE
        }

        cancelButton.text = cancelBtnText

        dialog2.setView(dialogView)
        dialog2.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)

        yesButton.setOnClickListener { dialog2.dismiss(); dialogListener?.invoke() }

        noButton.setOnClickListener { dialog2.dismiss(); negLisnter?.invoke() }

        cancelButton.setOnClickListener { dialog2.dismiss(); cancelListener?.invoke() }

        dialog2.setOnCancelListener { dismissListener?.invoke() }

        // cancel controls the back key; the next line separately controls taps outside the dialog.
        dialog2.setCancelable(cancel)
        dialog2.setCanceledOnTouchOutside(showcancelBtn)
        dialog2.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog2.show()

        return dialog2

    }
    /**
     * True when any one of these eight flags is set; view chat, view benefit and manage timeoff
     * are not counted.
     */
    fun hasAnyFeatureFlag(): Boolean{
        return UserSession.ableToDoPunch || UserSession.ableToViewSchedule || UserSession.ableToViewSheet || UserSession.ableToViewTimeoff || UserSession.ableToViewDashboard ||  UserSession.ableToManageSchedule
                || UserSession.ableToManageSheet || UserSession.ableToManageCrisis
    }
    /**
     * The settings button always has a listener, so dialogListener alone decides the layout: with
     * it, OK and settings are shown; with null, only the single fallback button appears. Taps
     * outside do not close this dialog.
     */
    fun showLocationPermissionDialog(c: Context, dialogListener: (() -> Unit)? = null):AlertDialog{
        return showAlertDialog(c,
                c.getString(R.string.app_name), c.getString(R.string.location_access_required),
                c.getString(R.string.ok), c.getString(R.string.settings_text),dialogListener,
                {
                    // Opens this app's page in system settings, where the user can grant location
                    // access.
                    c.startActivity(Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + c.packageName)))
                },
                null,null,false,
                c.getString(R.string.location_access_required_2))
    }
    /**
     * Once per install, while migration_version is 40 or lower, copies first name, last name and
     * company name into the ESS fields in memory and under LoginInfo. It does nothing unless the
     * user is ESS, first and last names are present and no ESS last name exists yet. It does not
     * update migration_version; saveMigrationVersion does that.
     */
    fun migrateEssNames() {
        val prefs: SharedPreferences = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val migrationVersion: Int = prefs.getInt("migration_version", 0)
        val shouldMigrate: Boolean = migrationVersion <= 40
        if (shouldMigrate) {
            if (!UserSession.isEss) return
            if (UserSession.firstName.isNullOrBlank()) {
                 return
            }
            if (!UserSession.essLastName.isNullOrBlank()) {
                 return
            }
            if (UserSession.lastName.isNullOrBlank()) {
                 return
            }
            if (!UserSession.essLastName.isNullOrBlank()) {
                 return
            }

            val editor: SharedPreferences.Editor = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()

            UserSession.essFirstName = UserSession.firstName
            UserSession.essLastName = UserSession.lastName
            UserSession.essCompanyName = UserSession.companyName
            editor.putString("ess_last_name", UserSession.essLastName);
            editor.putString("ess_first_name", UserSession.essFirstName);
            editor.putString("ess_company_name", UserSession.essCompanyName);
            editor.commit()

        }
    }
    /**
     * Copies the content behind uri into the cache dir, under the provider's display name, and
     * returns that file; it returns null if the query yields no cursor or if any step throws.
     */
    fun getFileFromUri(context: Context, uri: Uri): File? {
        val returnCursor = context.contentResolver.query(
                uri, null, null, null, null) ?: return null
        val nameIndex = returnCursor.getColumnIndex(
                OpenableColumns.DISPLAY_NAME)
        val file: File
        try {
            returnCursor.moveToFirst()
            val name = returnCursor.getString(nameIndex)
            // Keeping only the last segment of the name stops a display name with slashes from
            // reaching other directories.
            file = File(context.cacheDir, File(name).name)
            // The canonical path must stay under the cache dir; a name such as ".." would resolve
            // to its parent and is refused here.
            if (!file.canonicalPath.startsWith(context.cacheDir.canonicalPath + File.separator)) {
                return null
            }
            // A null stream throws here, and the catch below turns that into a null result.
            val inputStream = context.contentResolver.openInputStream(uri)!!
            inputStream.use {
                val outputStream = FileOutputStream(file)
                outputStream.use {
                    var read: Int
                    // Caps the buffer at 10 MiB, so with the 8192 floor it ranges from 8 KiB to 10
                    // MiB; e.g. available() of 100 gives 8192.
                    val maxBufferSize = 10*1024*1024
                    // available() may be 0; a zero-length buffer would never reach end of stream
                    val bufferSize = Math.max(Math.min(inputStream.available(), maxBufferSize), 8192)
                    val buffers = ByteArray(bufferSize)
                    while (inputStream.read(buffers).also { read = it } != -1) {
                        outputStream.write(buffers, 0, read)
                    }
                }
            }
        }
        catch (ex: Exception) {
            return null;
        }
        finally {
            // The cursor is closed on every path, including the early null return above.
            returnCursor.close()
        }
        return file
    }
    /**
     * FirebaseCrashlytics.getInstance throws IllegalStateException when Firebase is not
     * initialized; the catch below ignores that, and no keys are set. A null first or last name is
     * written as "null" in the username key.
     */
    fun setCrashlyticsKeys() {
        try {
            val crash = FirebaseCrashlytics.getInstance()
            crash.setUserId(UserSession.companyEmployeeId ?: "")
            crash.setCustomKey("username", UserSession.firstName + " " + UserSession.lastName)
            crash.setCustomKey("ServerURL", MyApplication.instance.getString(R.string.SERVER_URL))
            crash.setCustomKey("AIURL", MyApplication.instance.getString(R.string.AI_URL))
        }
        catch (exception: IllegalStateException) {

        }
    }
    /**
     * Picks the pattern from the device country. GB gets dd-MM-yyyy HH:mm:ss on a 24-hour clock;
     * every other country, mapped or not, gets yyyy-MM-dd hh:mm:ss a on a 12-hour clock. Example:
     * 0 ms in a UTC time zone gives 1970-01-01 12:00:00 AM outside GB.
     */
    fun formatDate(timeInMilliseconds: Long): String {
        val dateFormat = SimpleDateFormat()
        // Only the "uk" value changes the result; the other entries lead to the same long format
        // as an unmapped country.
        val mapDateFormat = hashMapOf("ca" to "ca", "fr" to "ca", "gb" to "uk", "us" to "us")
        val country = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.country
                ?: ""
        val format = mapDateFormat[country.lowercase()]

        val formatShort = "dd-MM-yyyy HH:mm:ss"
        val formatLong = "yyyy-MM-dd hh:mm:ss a"
        dateFormat.applyPattern(if (format == "uk") formatShort else formatLong)

        return dateFormat.format(java.sql.Date(timeInMilliseconds))
    }
    /**
     * Compresses to JPEG at quality 100, so any alpha is lost. Base64.DEFAULT wraps lines every 76
     * characters and adds a final newline, which callers must strip if they need one unbroken
     * line.
     */
    fun bitmapToBase64(imgBitmap:Bitmap) : String{
        val byteArrayOutputStream = ByteArrayOutputStream()
        imgBitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream)

        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray,Base64.DEFAULT)
    }
    /**
     * Takes the display name from the content resolver. When there is no cursor, it falls back to
     * the last segment of uri.path. A null uri, or any error (which is printed), gives an empty
     * string.
     */
    fun getFileName(uri: Uri?): String {
        var result: String = ""
        if (uri != null ) {
            try {
                val cursor: Cursor? = MyApplication.instance.applicationContext.contentResolver.query(uri, null, null, null, null)
                val nameIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (cursor != null) {
                    cursor.use {
                        cursor.moveToFirst()
                        result = cursor.getString(nameIndex!!).toString()
                    }
                } else {
                    // "/docs/a.pdf" gives "a.pdf"; a path with no slash gives -1 + 1 = 0, so the
                    // whole path is returned.
                    result = uri.path?.lastIndexOf('/')?.let {
                        uri.path?.substring(it + 1, uri.path?.length ?: 0)
                    } ?: result
                }
            }catch (error: java.lang.Exception) {
                println(error.message);
            }
        }
        return result
    }
    /**
     * Same hand-built array as toJsonItems, using LocationSerializer; a null entry in the list is
     * written as null inside the array.
     */
    fun toJsonEntries(altEntries: List<LocationInfo?>?): String? {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(LocationInfo::class.java, LocationSerializer())
        val gson = gsonBuilder.create()
        var jsonItems = "["
        if (altEntries != null) {
            for (altpunch in altEntries) jsonItems += gson.toJson(altpunch) + ","
        }
        jsonItems = jsonItems.removeSuffix(",") + "]"
        return jsonItems
    }

    fun createCookie(domain: String?, key: String, value: String?): HttpCookie {
        val c: Calendar = Calendar.getInstance()
        c.add(Calendar.YEAR, 1)
        val sessionCookie = HttpCookie(key, value)
        val cookieDomain = domain?.substring(8)
        sessionCookie.domain = ".$cookieDomain"
        sessionCookie.path = "/"
        sessionCookie.maxAge = (c.timeInMillis - System.currentTimeMillis()) / 1000
        return sessionCookie
    }

    /**
     * Returns the stored token name and token, each empty when never saved, since getString falls
     * back to the default given.
     */
    fun getEss45DaysToken(): Pair<String, String> {
        val locationDetails = MyApplication.instance.getSharedPreferences(
                "LoginInfo", Context.MODE_PRIVATE)
        val tokenName = locationDetails.getString("ess_45_days_token_name", "")!!;
        val token = locationDetails.getString("ess_45_days_token", "")!!;
        return Pair(tokenName,token)
    }

    /**
     * Commits synchronously before logging, so the new version is saved even if logging fails.
     * migrateEssNames compares this value against 40.
     */
    fun saveMigrationVersion(version: Int) {
        val editor =
                MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
        editor.putInt("migration_version",version);
        editor.commit()

        AppUtils.logAnalyticsEvent(0,MyApplication.instance.resources.getString(R.string.category_data),
                MyApplication.instance.getString(R.string.migrationversion)+": "+ version,
                MyApplication.instance.getString(R.string.utils));
    }

    @JvmStatic
    fun logAnalyticsEvent(
            questionId: Long,
            category: String,
            action: String,
            label: String
    ) {

        val entry = String.format("%s|%s|%s|%s", category, action, label, questionId)

        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log(entry)

            if (java.lang.Boolean.parseBoolean(MyApplication.instance.getString(R.string.LOG_EVENTS))) {
                val logManager = MyApplication.instance.ghLogManager
                // Nothing separates the entry from the suffix, so the text reads like
                // "...|0company_employee_id123".
                val eventString = entry + "company_employee_id" + GhModelEmployee.company_employee_id
                logManager.logEvent(eventString)
            }

            if (UserSession.ableToDebug) {
                debugLog.append(entry)
            }
        }
        catch (exception: IllegalStateException) {
            // When Crashlytics is unavailable, the entry is only printed, and the log manager and
            // debugLog both miss it.
            println(entry)
        }
    }
    /**
     * Opens the URL only when both URLUtil and the WEB_URL pattern accept it. A null context, or
     * no app that handles the intent, makes it do nothing and report nothing.
     */
    fun openUrlInBrowser(context: Context?, url: String) {
        val isValidUrl = URLUtil.isValidUrl(url)
        val isWebUrl = Patterns.WEB_URL.matcher(url).matches()
        if (isValidUrl && isWebUrl) {
            val webIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            if (context != null) {
                try {
                    context.startActivity(webIntent)
                }
                catch (e: ActivityNotFoundException) {
                    // ignored
                }
            }
        }
    }
    /**
     * OK calls dialogListener with a null view; the settings button opens this app's page in
     * system settings.
     */
    fun showMessageDialog(c: Context, message: String, dialogListener: View.OnClickListener) {

        showAlertDialog(c, c.getString(R.string.app_name), message, c.getString(R.string.ok), c.getString(R.string.settings_text),
                dialogListener = { dialogListener.onClick(null) },
                negLisnter = {
                    c.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + c.packageName)))
                })
    }
    /**
     * Clears every cookie asynchronously; removed is true when any cookie was actually removed.
     */
    fun clearCookies(callback: ValueCallback<Boolean>?){
        CookieManager.getInstance().removeAllCookies { removed ->
            callback?.onReceiveValue(removed)
        }
    }
    /**
     * Clears every cookie, then hands the result to a CookieCallback built from webView, url and
     * callback.
     */
    fun clearCookiesThen(webView: WebView, url: String?, callback: ValueCallback<Boolean>?) {
        clearCookies(CookieCallback(webView, url, callback))
    }

    /**
     * Turns the contact_us_phone text inside tv into a link whose click goes to a
     * SupportPhoneClickListener for host.
     */
    fun linkContactPhone(host: FragmentActivity, tv: TextView) {
        TextLinkifier.makeLinks(
            tv,
            arrayOf(Pair(MyApplication.instance.getString(R.string.contact_us_phone), SupportPhoneClickListener(host))),
            R.color.link_color)
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call and
     * needs no call permission.
     */
    fun dialPhone(host: FragmentActivity, phone: String) {
        host.startActivity(
            Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:$phone")))
    }
    /**
     * First tries the Play Store app through a market URI. If that app is missing, it opens the
     * store's web page instead; a failure in that fallback is not caught.
     */
    fun openPlayStore(activity: BaseActivity) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${MyApplication.instance.packageName}")
                ).setPackage("com.android.vending")
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${MyApplication.instance.packageName}")
                )
            )
        }
    }
    /**
     * Runs the version-settings request on the IO scheduler and passes the result to an
     * UpdateCheckCallback built from the three callbacks. A failed request calls
     * onImmediateUpdate. Nothing here moves the callbacks back to the main thread.
     */
    fun fetchMobileVersionSettings(onFlexibleUpdate: () -> Unit, onNoUpdate: () -> Unit, onImmediateUpdate: () -> Unit) {
        val onVersionSettings = UpdateCheckCallback(onImmediateUpdate, onFlexibleUpdate, onNoUpdate)
        MyApplication.instance.ghDataService.mobileVersionSettings
            .subscribeOn(Schedulers.io())
            .subscribe({ onVersionSettings(it) }, { onImmediateUpdate() })
    }

    /**
     * Shows the updated privacy policy notice, using the employer or employee text according to
     * UserSession.isEmployer, and links the privacy_policy_link text through
     * PrivacyLinkClickListener. Both context and onPrivacyLinkClick must be non-null, or a
     * NullPointerException is thrown before anything is shown.
     */
    fun showPrivacyPolicyDialog(onPrivacyLinkClick: ((String) -> Unit)?, context: Context?) {
        val pp_text = if(UserSession.isEmployer){
            MyApplication.instance.applicationContext.getString(R.string.pp_2024_employer_text)
        } else{
            MyApplication.instance.applicationContext.getString(R.string.pp_2024_text)
        }
        val dialog2 = AlertDialog.Builder(context!!).create()
        val inflater = context.getSystemService(
            Context
                .LAYOUT_INFLATER_SERVICE
        ) as
                LayoutInflater
        val dialogView =inflater.inflate(
            R.layout.dialog_message, null
        )
        val cancelButton =
            dialogView.findViewById<View>(R.id.cancel_button) as Button
        val txtTitle= dialogView.findViewById<View>(
            R.id.dialog_title
        ) as TextView
        val txtMsg =dialogView.findViewById<View>(
            R.id.dialog_text
        ) as TextView
        txtTitle.gravity = Gravity.CENTER
        txtTitle.visibility = View.VISIBLE
        txtMsg.visibility = View.VISIBLE
        txtTitle.text =
            MyApplication.instance.applicationContext.getString(R.string.pp_updated_title)
        txtMsg.text = pp_text
        cancelButton.isAllCaps = false
        cancelButton.text = MyApplication.instance.applicationContext.getString(R.string.dismiss)
        dialogView.findViewById<View>(R.id.cancel_button).visibility = View.VISIBLE
        dialogView.findViewById<View>(R.id.more_buttons_layout).visibility = View.GONE
        TextLinkifier.makeLinks(
            txtMsg,
            arrayOf(Pair(
                MyApplication.instance.applicationContext.getString(R.string.privacy_policy_link),
                PrivacyLinkClickListener(1, onPrivacyLinkClick!!, dialog2)
            )),
            R.color.view_color
        )
        dialog2.setView(dialogView)
        dialog2.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)
        cancelButton.setOnClickListener { dialog2.dismiss() }
        // The back key may close the notice, but a tap outside it does not.
        dialog2.setCancelable(true)
        dialog2.setCanceledOnTouchOutside(false)
        // Before the notice appears, each new feature is sent to the server: employer features by
        // id, the others by key. Results and errors are both ignored.
        UserSession.newFeatures.forEach {
                if (it.isEmployerFeature) {
                    MyApplication.instance.ghDataService.setEmployerNewFeatureFlag(it.id.toString()).subscribeOn(Schedulers.io())
                        .subscribe({ }, { })
                }
                else
                    MyApplication.instance.ghDataService.setEmployeeNewFeatureFlag(it.key).subscribeOn(Schedulers.io())
                        .subscribe({ }, { })
        }

        dialog2.show()
    }
    /**
     * Commits synchronously, so isLoggedIn reflects the new state as soon as this returns.
     */
    fun setLoginState(state: Boolean) {
        val editor =
                MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
        editor.putBoolean("is_login",state);
        editor.commit()
    }
    fun isVersionNewer(storeVersion: String, currentVersion: String): Boolean{

        try {
            // Both versions must have exactly three dot-separated parts; the parts are compared
            // as integers from left to right. Example: "2.1.0" against "2.0.9" compares 1 with 0
            // and returns true. Any other shape or a non-numeric part returns false.
            val storeVersionList = storeVersion.split(".")
            val currentVersionList = currentVersion.split(".")
            if(storeVersionList.size == 3 && currentVersionList.size == 3){
                val storeParts = storeVersionList.map { it.toInt() }
                val currentParts = currentVersionList.map { it.toInt() }
                // The first differing part decides; equal versions such as 1.2.3 and 1.2.3 finish
                // the loop and return false.
                for (i in 0..2) {
                    if (storeParts[i] != currentParts[i]) {
                        return storeParts[i] > currentParts[i]
                    }
                }
            }
        }
        catch (e:Exception) {}
        return false
    }
    /**
     * Returns the length in whole KiB, truncated, e.g. 1536 bytes gives 1. A null uri, a
     * descriptor that cannot be opened, or any failure gives 0. An unknown length (-1) also
     * becomes 0 after the division.
     */
    fun getFileSizeKb(uri: Uri?): Long{
        var size:Long = 0;
        try {
            val contentResolver = MyApplication.instance.applicationContext.contentResolver
            val assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri!!, "r")
            if (assetFileDescriptor != null) {
                size = assetFileDescriptor.length
                assetFileDescriptor.close()
            }
        }
        catch (e: Exception) {
        }
        size = size/1024;
        return size
    }
    /**
     * Decodes Base64 text into a bitmap. With isSmall set, it reads only the bounds first and then
     * subsamples toward about 120 px. Blank input, undecodable data or any exception (printed)
     * gives null.
     */
    fun decodeBase64Image(imageString: String, isSmall: Boolean): Bitmap? {
        var bitmap: Bitmap? = null
        if (!imageString.isBlank()) {
            try {
                val imageData: ByteArray = Base64.decode(imageString, Base64.DEFAULT)
                if (isSmall) {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeByteArray(imageData, 0, imageData.size, options)
                    var inSampleSize = 1
                    var outHeight: Int = options.outHeight
                    var outWidth: Int = options.outWidth
                    val requiredSize = 120
                    if (outHeight > requiredSize || outWidth > requiredSize) {
                        // Rounds height / 120 and width / 120 and keeps the smaller value. Height
                        // 600 and width 300 give 5 and 3 (2.5 rounds up), so the factor is 3,
                        // which the decoder rounds down to the power of two 2. A value of 0 or 1
                        // decodes at full size.
                        inSampleSize = Math.round(outHeight / requiredSize.toFloat())
                        val outWidthInSampleSize = Math.round(outWidth / requiredSize.toFloat())
                        if (inSampleSize >= outWidthInSampleSize) {
                            inSampleSize = outWidthInSampleSize
                        }
                    }
                    options.inSampleSize = inSampleSize
                    options.inJustDecodeBounds = false
                    bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size, options)
                } else {
                    bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
                }
            } catch (e: Exception) {
                println(e.message)
            }
        }
        return bitmap
    }

    /**
     * Maps a title to a type by its position in notification_array: a title exactly equal to entry
     * i gives the i-th type, from TIME_CLOCK_PIN at 0 to FLAGGED_ANSWER at 44. If two entries are
     * equal, the lower index wins. A null or unmatched title gives UNKNOWN. An unmatched title
     * reads every index up to 44, so a shorter array throws.
     */
    fun getNotificationType(title: String?): GhNotificationType {
        val notificationTypes: Array<String> =
            MyApplication.instance.resources.getStringArray(R.array.notification_array) as Array<String>
        when (title) {
            notificationTypes[0] -> {
                return GhNotificationType.TIME_CLOCK_PIN
            }
            notificationTypes[1] -> {
                return GhNotificationType.PUNCH_IN_REMINDER
            }
            notificationTypes[2] -> {
                return GhNotificationType.PUNCHED_OUT_REMINDER
            }
            notificationTypes[3] -> {
                return GhNotificationType.TIMEOFF_WAITING_APPROVAL
            }
            notificationTypes[4] -> {
                return GhNotificationType.TIMESHEET_WAITING_APPROVAL
            }
            notificationTypes[5] -> {
                return GhNotificationType.TIMESHEET_DUE_FOR_APPROVAL
            }
            notificationTypes[6] -> {
                return GhNotificationType.SHIFT_DROP_WAITING_ACCEPTANCE
            }
            notificationTypes[7] -> {
                return GhNotificationType.SHIFT_SWAP_WAITING_ACCEPTANCE
            }
            notificationTypes[8] -> {
                return GhNotificationType.CLAIM_SHIFT_REQUEST_WAITING_FOR_APPROVAL
            }
            notificationTypes[9] -> {
                return GhNotificationType.DROP_SHIFT_WAITING_APPROVAL
            }
            notificationTypes[10] -> {
                return GhNotificationType.SWAP_SHIFT_WAITING_APPROVAL
            }

            notificationTypes[11] -> {
                return GhNotificationType.WEEKLY_SCHEDULE_REMINDER
            }

            notificationTypes[12] -> {
                return GhNotificationType.TIMESHEET_DUE

            }
            notificationTypes[13] -> {
                return GhNotificationType.TIMESHEET_OVERDUE

            }
            notificationTypes[14] -> {
                return GhNotificationType.TIMESHEET_APPROVED

            }
            notificationTypes[15] -> {
                return GhNotificationType.TIMESHEET_REJECTED

            }
            notificationTypes[16] -> {
                return GhNotificationType.TIMEOFF_APPROVED

            }
            notificationTypes[17] -> {
                return GhNotificationType.TIMEOFF_REJECTED

            }
            notificationTypes[18] -> {
                return GhNotificationType.TIMEOFF_MODIFIED_BY_EMPLOYEE

            }
            notificationTypes[19] -> {
                return GhNotificationType.TIMEOFF_MODIFIED_BY_APPROVER
            }
            notificationTypes[20] -> {
                return GhNotificationType.TIMEOFF_DELETED_BY_APPROVER
            }
            notificationTypes[21] -> {
                return GhNotificationType.TIMEOFF_BALANCE_EXPIRY_REMINDER
            }
            notificationTypes[22] -> {
                return GhNotificationType.NOT_YET_CLOCKED
            }
            notificationTypes[23] -> {
                return GhNotificationType.PICKUP_SHIFT_APPROVED
            }
            notificationTypes[24] -> {
                return GhNotificationType.PICKUP_SHIFT_REJECTED
            }
            notificationTypes[25] -> {
                return GhNotificationType.DROP_SHIFT_APPROVED
            }
            notificationTypes[26] -> {
                return GhNotificationType.DROP_SHIFT_REJECTED
            }
            notificationTypes[27] -> {
                return GhNotificationType.SWAP_SHIFT_APPROVED
            }
            notificationTypes[28] -> {
                return GhNotificationType.SWAP_SHIFT_REJECTED
            }
            notificationTypes[29] -> {
                return GhNotificationType.ACCEPTANCE_DROP_SHIFT_APPROVED
            }
            notificationTypes[30] -> {
                return GhNotificationType.ACCEPTANCE_DROP_SHIFT_REJECTED
            }
            notificationTypes[31] -> {
                return GhNotificationType.ACCEPTANCE_SWAP_SHIFT_APPROVED
            }
            notificationTypes[32] -> {
                return GhNotificationType.ACCEPTANCE_SWAP_SHIFT_REJECTED
            }
            notificationTypes[33] -> {
                return GhNotificationType.DROP_SHIFT_WITHDRAWN_ACCEPTANCE
            }
            notificationTypes[34] -> {
                return GhNotificationType.DROP_SHIFT_WITHDRAWN_APPROVER
            }
            notificationTypes[35] -> {
                return GhNotificationType.SWAP_SHIFT_WITHDRAWN_ACCEPTANCE
            }
            notificationTypes[36] -> {
                return GhNotificationType.SWAP_SHIFT_WITHDRAWN_APPROVER
            }
            notificationTypes[37] -> {
                return GhNotificationType.CLAIM_OPEN_SHIFT_WITHDRAWN
            }
            notificationTypes[38] -> {
                return GhNotificationType.APPROACHING_OVERTIME
            }
            notificationTypes[39] -> {
                return GhNotificationType.APPROACHED_OVERTIME
            }
            notificationTypes[40] -> {
                return GhNotificationType.SHIFT_SCHEDULE_PUBLISHED
            }
            notificationTypes[41] -> {
                return GhNotificationType.CHAT_ROOM_MESSAGE
            }
            notificationTypes[42] -> {
                return GhNotificationType.APPROACHING_BREAK
            }
            notificationTypes[43] -> {
                return GhNotificationType.MISSED_BREAK
            }
            notificationTypes[44] -> {
                return GhNotificationType.FLAGGED_ANSWER
            }
        }
        return GhNotificationType.UNKNOWN
    }

}
