/*
 * Drives the app as a signed-in user through punching, the drawer's info screens and feedback, and
 * checks what each screen shows against the Room tables read directly. The users file is rewritten
 * so the user captures locations. punch() makes one punch and waits for its location row, and
 * open() taps a drawer row. assertHeader and systemInfo read the screens once their lists have
 * loaded. The single test depends on order: two punches sync, the backend stops, a third stays
 * pending, and a backend started later receives only that third punch.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.punch.PunchManager
import app.session.UserSession
import app.ui2.PunchInfoAdapter
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.fragment.LocationInfoFragment
import com.norvinia.time_and_attendance.fragment.PunchInfoFragment
import com.norvinia.time_and_attendance.fragment.SignedInUser
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment
import com.norvinia.time_and_attendance.fragment.feedback.SystemInfoFragment
import com.norvinia.time_and_attendance.fragment.feedback.ThankYouFragment
import com.norvinia.time_and_attendance.network.GhDataService
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.PlayServicesDevice
import testing.StandInBackend
import java.io.File
import java.time.Duration
import kotlin.reflect.KClass

// Punch Info, Location Info and the feedback's system info, opened from the drawer as a user does,
// after two punches that reached the backend and one made while it was down; then "Sync now".
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class PunchInfoTest {
    private val app get() = MyApplication.instance
    // ann (demo users) with location capture and continuous tracking (the drawer's Location Info)
    private val users = File.createTempFile("users", ".json").apply {
        deleteOnExit()
        // A plain text replace, so only users whose JSON holds exactly "break_capture":true get
        // the two location flags. A file without that text is left unchanged.
        writeText(File("stubs/backend/demo-users.json").readText().replace("\"break_capture\":true",
            "\"break_capture\":true,\"location_required_from_mobile\":1,\"is_continuous_tracking_enabled\":1"))
    }.path
    /**
     * A var because the test replaces the stopped backend with a new one; stop() ends whichever
     * backend is current at the time.
     */
    private var backend = StandInBackend(users)
    /**
     * Listed in the order the header strings read: total, synced, unsynced.
     */
    private val punchCounts = intArrayOf(R.id.punch_total, R.id.punch_synced, R.id.punch_unsynced)

    @After
    fun stop() {
        backend.stop()
        UserSession.clearSession()
        // Room refuses clearAllTables on the main thread, so it runs on its own thread, which is
        // joined before the next test starts.
        Thread { AppDataBase.DatabaseProvider.getDatabase(app)!!.clearAllTables() }.apply { start(); join() }
    }

    /**
     * Returns each row as a column-to-text map read straight from SQLite, so flags come back as
     * strings such as "1". An empty table gives an empty list, and use closes the cursor.
     */
    private fun rows(table: String): List<Map<String, String?>> =
        AppDataBase.DatabaseProvider.getDatabase(app)!!.openHelper.readableDatabase.query("SELECT * FROM $table").use { c ->
            generateSequence { if (c.moveToNext()) c.columnNames.associateWith { c.getString(c.getColumnIndexOrThrow(it)) } else null }.toList()
        }

    private fun punch(type: String) {
        // The punch type is passed in through employeeGhId, and then a punch is made with no job.
        PunchManager.employeeGhId = type
        PunchManager.createPunch(null as EmployeeJob?)
        // Waits until every punch row has a location row carrying its uuid. The check passes at
        // once when the table is empty, and a false from idleUntil fails the test.
        assertTrue(SignedInUser.idleUntil { rows("punch").all { p -> rows("location").any { it["punch_uuid"] == p["uuid"] } } })
    }

    /** Taps a drawer row and returns the view of the screen it opens. */
    private fun open(activity: NavigationActivity, row: Int, screen: KClass<*>): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the drawer row's debounce
        activity.binding.drawerLayout.findViewById<View>(row)!!.performClick()
        // Waits until the screen shown is of the wanted class, so the returned view belongs to
        // that screen and not to the one before it.
        assertTrue(SignedInUser.idleUntil { screen.isInstance(SignedInUser.currentScreen(activity)) })
        return SignedInUser.currentScreen(activity)!!.requireView()
    }

    /** The header's counts once they read [expected] (the lists load off the main thread). */
    private fun assertHeader(expected: String, view: View, vararg ids: Int) {
        fun header() = ids.joinToString(" | ") { view.findViewById<TextView>(it).text.toString() }
        // The result is ignored here; if the header never matches, the assertEquals below reports
        // the header as it was last read.
        SignedInUser.idleUntil { header() == expected }
        assertEquals(expected, header())
    }

    private fun listed(view: View, id: Int) = view.findViewById<RecyclerView>(id).adapter!!.itemCount

    private fun listedPunches(view: View) = (view.findViewById<RecyclerView>(R.id.punch_info_list).adapter as PunchInfoAdapter).punchList

    /** The punch types a punch list's JSON (the system info's, the feedback's) holds, in order. */
    private fun types(json: String) = JSONArray(json).let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("punch_type") } }

    /** Opens the feedback, then its system info page: the feedback screen and the page's unsynced and synced punches. */
    private fun systemInfo(activity: NavigationActivity): Triple<FeedbackFragment, String, String> {
        val feedback = SignedInUser.openFeedback(activity)
        // Moves main-looper time 1.1 s before the tap, as is also done before the sync and submit
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        feedback.requireView().findViewById<View>(R.id.view_system_info_text).performClick()
        assertTrue(SignedInUser.idleUntil { feedback.childFragmentManager.findFragmentById(R.id.feedback_view) is SystemInfoFragment })
        val page = feedback.childFragmentManager.findFragmentById(R.id.feedback_view)!!.requireView()
        // The texts are read before the back press leaves the page. The feedback screen itself
        // stays and is returned so the test can submit from it.
        val texts = Triple(feedback, page.findViewById<TextView>(R.id.unsynced_punches_text).text.toString(),
            page.findViewById<TextView>(R.id.synced_punches_text).text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        return texts
    }

    @Test
    fun punchAndLocationInfoAndSystemInfoShowThePunchesAndLocations() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = SignedInUser.openMainScreen(backend)
        // A location broadcast to the app, idled at once so the app has it before the punches are
        // made.
        val fix = Location("fused").apply { latitude = 40.7128; longitude = -74.006; accuracy = 5f }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.norvinia.time_and_attendance.broadcast")
            .putExtra("com.norvinia.time_and_attendance.location", fix))
        shadowOf(Looper.getMainLooper()).idle()
        punch("clock_in")
        punch("clock_out")
        // Both punches must reach the backend before it stops, or the counts checked below would
        // differ.
        assertTrue(SignedInUser.idleUntil { rows("punch").all { it["sync_bln"] == "1" } })
        backend.stop()
        // Made while the backend is stopped, so this punch stays unsynced.
        punch("clock_in")

        // Punch Info: the three punches; 3 in all, 2 synced, 1 not
        var punchInfo = open(activity, R.id.punch_info_group_layout, PunchInfoFragment::class)
        assertHeader("3 Total | 2 Synced | 1 Unsynced", punchInfo, *punchCounts)
        // Sorted because list order is not checked; false sorts before true, so the expected list
        // is one unsynced and two synced.
        assertEquals(listOf(false, true, true), listedPunches(punchInfo).map { it.syncFlag!! }.sorted())

        // Location Info: the locations saved with the punches, counted as Room holds them
        val locationInfo = open(activity, R.id.location_info_group_layout, LocationInfoFragment::class)
        val locations = rows("location")
        // The number of locations is not fixed, so the expected header is built from the table.
        // This happens after checking that each punch has a location and that at least one row is
        // unsent.
        val unsent = locations.count { it["sync_bln"] == "0" }
        assertTrue(locations.map { it["punch_uuid"] }.containsAll(rows("punch").map { it["uuid"] }) && unsent >= 1)
        assertHeader("${locations.size} Total | ${locations.size - unsent} Synced | $unsent Unsynced",
            locationInfo, R.id.location_total, R.id.location_synced, R.id.location_unsynced)
        assertEquals(locations.size, listed(locationInfo, R.id.location_info_list))

        // the feedback's system info page lists the unsynced and synced punches
        val (_, unsynced, synced) = systemInfo(activity)
        // The synced list is sorted because only which types appear is checked, not their order.
        assertEquals(listOf("clock_in") to listOf("clock_in", "clock_out"), types(unsynced) to types(synced).sorted())

        // "Sync now" with the backend back: the pending punch is sent, and the counts follow
        backend = StandInBackend(users)
        // The new backend's URL is committed first, and GhDataService.init() runs after it, before
        // the screen is reopened and synced.
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("server_url", backend.url).commit()
        GhDataService.init()
        punchInfo = open(activity, R.id.punch_info_group_layout, PunchInfoFragment::class)
        // When reopened, the screen still counts the pending punch as unsynced until Sync now is
        // tapped.
        assertHeader("3 Total | 2 Synced | 1 Unsynced", punchInfo, *punchCounts)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        punchInfo.findViewById<View>(R.id.sync_button_layout).performClick()
        assertHeader("3 Total | 3 Synced | 0 Unsynced", punchInfo, *punchCounts)
        // The new backend holds exactly one punch for the employee, because the first two went to
        // the backend that was stopped.
        assertEquals(1, JSONArray(backend.http("GET", "/_stub/punches?company_employee_id=${SignedInUser.EMPLOYEE}")).length())
        // No sort is needed here, since every flag is true.
        assertEquals(listOf(true, true, true), listedPunches(punchInfo).map { it.syncFlag!! })

        // the feedback sends the punches its system info page shows
        val (feedback, unsyncedNow, syncedNow) = systemInfo(activity)
        assertEquals(emptyList<String>() to listOf("clock_in", "clock_in", "clock_out"), types(unsyncedNow) to types(syncedNow).sorted())
        feedback.requireView().findViewById<EditText>(R.id.feedback_text).setText("Punch Info shows my punches")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        feedback.requireView().findViewById<View>(R.id.submit_button).performClick()
        assertTrue(SignedInUser.idleUntil { feedback.childFragmentManager.findFragmentById(R.id.feedback_view) is ThankYouFragment })
        // Quotes are stripped from the mail body and from both page texts, so JSON quoting cannot
        // break the contains checks.
        val sent = JSONArray(backend.http("GET", "/_stub/emails")).getJSONObject(0).getString("msg").replace("\"", "")
        assertTrue(sent.contains("Unsynced Punches: ${unsyncedNow.replace("\"", "")}") && sent.contains("Synced Punches: ${syncedNow.replace("\"", "")}"))
    }
}
