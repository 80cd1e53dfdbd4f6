package com.norvinia.time_and_attendance.fragment.punch

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.location.Location
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.session.UserSession
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.CameraActivity
import com.norvinia.time_and_attendance.activity.MainActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.views.PunchActionView
import com.norvinia.time_and_attendance.views.tree.GhListItem
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.norvinia.time_and_attendance.fragment.SignedInUser
import start.AndroidHost
import start.PlayServicesDevice
import testing.StandInBackend
import java.io.File
import java.time.Duration
import java.util.Locale

/**
 * The clock-in user's punches (ann@example.test, demo users, with the company's settings each job
 * needs) on the clock-in/out dashboard, hosted in NavigationActivity as the app hosts it; the
 * device's location is the app's own location broadcast, its front camera Robolectric's camera.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.google.android.gms.common"],
    shadows = [PlayServicesDevice::class, FrontCamera.Device::class, FrontCamera.Session::class, FrontCamera.Frame::class])
class ClockInOutTest {
    private lateinit var backend: StandInBackend
    private val app get() = MyApplication.instance

    /** Robolectric keeps the app's singletons and its open database from test to test: each test starts and ends as a fresh install. */
    private fun freshInstall() {
        UserSession.clearSession()
        GhModelEmployee.employeeJobList = listOf()
        Thread { AppDataBase.DatabaseProvider.getDatabase(app)!!.clearAllTables() }.apply { start(); join() }
    }

    /** The main screen of this test: closed at its end, as the user leaves the app (the bus and receivers outlive a test). */
    private var screen: org.robolectric.android.controller.ActivityController<NavigationActivity>? = null

    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        backend.stop()
        freshInstall()
    }

    /** Real time for the app's threads and the backend, the main looper's clock moving along (the app posts with delays). */
    private fun idleUntil(millis: Long = 10000, check: () -> Boolean) = StandInBackend.waitUntil(millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        check()
    }

    /** Ann signed in (her company's ta_data changed by [settings]), then the launcher restores her session (or, [launcher] false, the main screen opens as after the login). */
    private fun openDashboard(vararg settings: Pair<String, String>, launcher: Boolean = true): NavigationActivity {
        freshInstall()
        var users = File("stubs/backend/demo-users.json").readText()
        settings.forEach { (from, to) -> users = users.replace(from, to) }
        backend = StandInBackend(File.createTempFile("users", ".json").apply { writeText(users); deleteOnExit() }.path)
        AndroidHost.bindLocationService(app)
        SignedInUser.signIn(backend)
        var next: Intent? = null
        if (launcher) {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            assertTrue(idleUntil(30000) { next = shadowOf(app).nextStartedActivity; next != null })
        }
        screen = Robolectric.buildActivity(NavigationActivity::class.java, next).setup()
        val activity = screen!!.get()
        assertTrue(idleUntil { shown(activity) is ClockOutFragment })
        return activity
    }

    /** The dashboard's child shown now (clocked out, working or on break). */
    private fun shown(activity: NavigationActivity): Fragment? =
        activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ClockInOutFragment>().firstOrNull()
            ?.childFragmentManager?.fragments?.firstOrNull { it.isVisible }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun punchView(activity: NavigationActivity, tag: String) = views(activity.window.decorView)
        .filterIsInstance<PunchActionView>().first { it.isShown && it.currentTag == tag }

    /** The row of a job or break list that shows [text]. */
    private fun listRow(activity: NavigationActivity, text: String): View {
        var row = views(activity.window.decorView).first { it.isShown && it is TextView && it.text.toString() == text }
        while (row !is GhListItem) row = row.parent as View
        return row
    }

    /** A user's tap: some time after the last one (the app ignores a second tap within a second). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device's location service reports a fix (the broadcast GhLocationUpdatesService sends). */
    private fun locationFix(latitude: Double, longitude: Double) {
        val fix = Location("fused").apply { this.latitude = latitude; this.longitude = longitude; accuracy = 5f }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.norvinia.time_and_attendance.broadcast")
            .putExtra("com.norvinia.time_and_attendance.location", fix))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the stand-in server holds, in the order the punches arrived. */
    private fun serverPunches() = JSONArray(backend.http("GET", "/_stub/punches?company_employee_id=7001")).let { list ->
        (0 until list.length()).map { list.getJSONObject(it) }
    }

    /** The Punch table: uuid to its columns. */
    private fun roomPunches(): Map<String, Map<String, String?>> {
        val db = AppDataBase.DatabaseProvider.getDatabase(app)!!.openHelper.readableDatabase
        db.query("SELECT * FROM punch").use { c ->
            val rows = LinkedHashMap<String, Map<String, String?>>()
            while (c.moveToNext()) rows[c.getString(c.getColumnIndexOrThrow("uuid"))] = c.columnNames.associateWith { c.getString(c.getColumnIndexOrThrow(it)) }
            return rows
        }
    }

    @Test
    fun clockInWithJobAndFieldThenBreakResumeAndClockOut() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = openDashboard("\"break_capture\":true" to "\"break_capture\":true,\"location_required_from_mobile\":1")
        locationFix(40.7128, -74.006)
        // the server's time not known (yet): the punches carry the device's time
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().remove("server_time").remove("running_time").commit()

        // clock in: the job row, a job from the list, the note field, then the punch button
        tap(punchView(activity, "clock_in").action_name)
        val fields = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.custom_fields_list }
        tap(fields.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(listRow(activity, "Front desk"))
        fields.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.custom_field_list_row_input).setText("Side door")
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        tap(punchView(activity, "clock_in").findViewById<Button>(R.id.action_button))
        assertTrue(idleUntil { shown(activity) is WorkViewFragment })

        // a break picked from the list, then back to work and out
        tap(punchView(activity, "break").action_name)
        tap(listRow(activity, "Lunch"))
        tap(punchView(activity, "break").findViewById<Button>(R.id.action_button))
        assertTrue(idleUntil { shown(activity) is BreakViewFragment })
        tap(punchView(activity, "resume_work").findViewById<Button>(R.id.action_button))
        assertTrue(idleUntil { shown(activity) is WorkViewFragment })
        tap(punchView(activity, "clock_out").findViewById<Button>(R.id.action_button))
        assertTrue(idleUntil { shown(activity) is ClockOutFragment })

        // each punch on the server and in Room, synced, with its job, break, field and location
        assertTrue(idleUntil { serverPunches().size == 4 && roomPunches().values.count { it["sync_bln"] == "1" } == 4 })
        val server = serverPunches()
        assertEquals(listOf("clock_in", "break", "resume_work", "clock_out"), server.map { it.getString("punch_type") })
        assertEquals(listOf("j1", "", "", ""), server.map { it.getString("job_id") })
        assertEquals(listOf("", "b1", "", ""), server.map { it.getString("break_id") })
        assertEquals("{\"cf1\":\"Side door\"}", server[0].getString("custom_field"))
        assertTrue(server.all { Math.abs(it.getLong("punch_time") - System.currentTimeMillis() / 1000) < 600 })
        val room = roomPunches()
        for (punch in server) {
            val row = room.getValue(punch.getString("uuid"))
            assertEquals(listOf(punch.getString("punch_type"), punch.getString("job_id"), punch.getString("break_id"), "40.7128", "-74.006"),
                listOf(row["punch_type"], row["job_id"] ?: "", row["break_id"] ?: "", row["latitude"], row["longitude"]))
            assertEquals(listOf("40.7128", "-74.006"), listOf(punch.getString("latitude"), punch.getString("longitude")))
        }
        assertTrue(room.getValue(server[0].getString("uuid"))["customFields"]!!.contains("\"value\":\"Side door\""))
    }

    @Test
    fun aPunchWithoutTheRequiredJobOrFieldIsStopped() {
        val activity = openDashboard("\"job_capture\":1" to "\"job_capture\":2", "\"is_required\":0" to "\"is_required\":2")
        fun message() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_text).text.toString()
        // the company requires a job: none picked yet
        tap(punchView(activity, "clock_in").findViewById<Button>(R.id.action_button))
        assertEquals(app.getString(R.string.please_select_job_text), message())
        // a job picked, the required note left empty
        tap(punchView(activity, "clock_in").action_name)
        val fields = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.custom_fields_list }
        tap(fields.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(listRow(activity, "Front desk"))
        activity.onBackPressedDispatcher.onBackPressed()
        tap(punchView(activity, "clock_in").findViewById<Button>(R.id.action_button))
        assertEquals(app.getString(R.string.please_fill_in_custom_fields), message())
        idleUntil(1000) { false }
        assertTrue(shown(activity) is ClockOutFragment)
        assertEquals(emptyMap<String, Any>(), roomPunches())
        assertEquals(emptyList<Any>(), serverPunches())
    }

    @Test
    fun thePunchPhotoIsTakenWithTheCameraAndSentWithThePunch() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        FrontCamera.install()
        val activity = openDashboard("\"break_capture\":true" to "\"break_capture\":true,\"photo_required_from_mobile\":1")
        tap(punchView(activity, "clock_in").findViewById<Button>(R.id.action_button))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, intent.component?.className)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        // the screen's preview surface comes up
        val texture = camera.findViewById<TextureView>(R.id.texture)
        val surface = SurfaceTexture(0)
        texture.setSurfaceTexture(surface)
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, 720, 1280)
        idleUntil(1500) { false }
        tap(camera.findViewById(R.id.btn_take_picture))
        val done = camera.findViewById<View>(R.id.btn_done)
        assertTrue(idleUntil { done.hasOnClickListeners() })
        tap(done)
        assertTrue(idleUntil { shown(activity) is WorkViewFragment })
        // the photo (a JPEG, base64) is the punch's image in Room and on the server
        assertTrue(idleUntil { serverPunches().size == 1 && roomPunches().values.single()["sync_bln"] == "1" })
        val image = roomPunches().values.single()["image"]!!
        assertEquals(image, serverPunches().single().getString("image"))
        assertTrue(image.startsWith("/9j/"))
    }

    @Test
    fun aSearchOfJobsByGroupShowsOnlyTheGroupsThatMatch() {
        val activity = openDashboard("\"job_capture\":1" to "\"job_capture\":1,\"job_by_group\":1",
            "{\"job_id\":\"j1\",\"job_name\":\"Front desk\"}" to "{\"id\":\"j1\",\"parent\":\"\",\"job\":\"Front desk\",\"visible\":true,\"groups\":[\"Lobby\",\"Garage\"]}",
            ",{\"job_id\":\"j2\",\"job_name\":\"Warehouse\"}" to "", launcher = false)
        tap(punchView(activity, "clock_in").action_name)
        val fields = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.custom_fields_list }
        tap(fields.findViewHolderForAdapterPosition(0)!!.itemView)
        views(activity.window.decorView).filterIsInstance<SearchView>().first { it.isShown }.setQuery("lobby", true)
        fun row(group: String) = views(activity.window.decorView).filterIsInstance<GhListItem>().first { it.item?.getLabel() == group }
        assertTrue(idleUntil { row("Garage").visibility == View.GONE })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(row("Front desk").visibility, row("Lobby").visibility))
    }

    /** Where the moves of a tracked user were kept: the Location table's and the server's latitudes. */
    private fun trackedLatitudes(): Pair<List<String>, List<String>> {
        val db = AppDataBase.DatabaseProvider.getDatabase(app)!!.openHelper.readableDatabase
        val room = db.query("SELECT latitude FROM location").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        val server = JSONArray(backend.http("GET", "/_stub/locations?company_employee_id=7001")).let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("latitude") } }
        return room.sorted() to server.sorted()
    }

    @Test
    fun continuousTrackingKeepsMovesOver100mAndClocksOutWithoutBackgroundLocation() {
        // a device whose language writes decimals with a comma
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try { trackAndClockOut() } finally { Locale.setDefault(locale) }
    }

    private fun trackAndClockOut() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val activity = openDashboard("\"break_capture\":true" to "\"break_capture\":true,\"is_continuous_tracking_enabled\":1")
        locationFix(40.7128, -74.006)
        tap(punchView(activity, "clock_in").findViewById<Button>(R.id.action_button))
        assertTrue(idleUntil { shown(activity) is WorkViewFragment })
        // two moves of about 1.1 km are kept, a step of 11 m is not
        locationFix(40.7228, -74.006)
        idleUntil { trackedLatitudes().first == listOf("40.7228") }
        assertEquals(listOf("40.7228"), trackedLatitudes().first)
        locationFix(40.7229, -74.006)
        locationFix(40.7328, -74.006)
        assertTrue(idleUntil { trackedLatitudes().first == listOf("40.7228", "40.7328") })
        // background location refused: the app clocks the user out, and the clock-out sends the moves
        activity.onRequestPermissionsResult(2, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(idleUntil { serverPunches().map { it.getString("punch_type") } == listOf("clock_in", "clock_out") })
        assertTrue(idleUntil { trackedLatitudes().second == listOf("40.7228", "40.7328") })
        val sent = JSONArray(backend.http("GET", "/_stub/locations?company_employee_id=7001"))
        assertEquals(listOf("5.00", "5.00"), (0 until sent.length()).map { sent.getJSONObject(it).getString("accuracy") })
    }
}
