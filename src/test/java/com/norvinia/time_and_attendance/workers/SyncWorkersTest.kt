package com.norvinia.time_and_attendance.workers

import android.content.Context
import app.punch.PunchManager
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.fragment.SignedInUser
import com.norvinia.time_and_attendance.network.GhDataService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StandInBackend
import java.net.ServerSocket

// The background sync (GhSyncManager's WorkManager workers) for a signed-in user: a punch made
// while the server was down is uploaded by the next sync, and by every later one.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SyncWorkersTest {
    private val backend = StandInBackend()
    private val app get() = MyApplication.instance

    @After
    fun stopBackend() = backend.stop()

    /** Punch uuid to sync_bln (1 = on the server) of the employee's punches in Room. */
    private fun storedPunches(): Map<String, Int> {
        val db = AppDataBase.DatabaseProvider.getDatabase(app)!!.openHelper.readableDatabase
        db.query("SELECT uuid, sync_bln FROM punch WHERE company_employee_id = ?", arrayOf(SignedInUser.EMPLOYEE)).use { c ->
            val rows = LinkedHashMap<String, Int>()
            while (c.moveToNext()) rows[c.getString(0)] = c.getInt(1)
            return rows
        }
    }

    private fun setServer(url: String) {
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("server_url", url).commit()
        GhDataService.init()
    }

    /** A punch while the server is down: it stays in Room, unsynced. */
    private fun offlinePunch(type: String): String {
        val before = storedPunches().keys
        setServer("http://127.0.0.1:" + ServerSocket(0).use { it.localPort }) // nothing listens there
        PunchManager.employeeGhId = type
        PunchManager.createPunch(null as EmployeeJob?)
        assertTrue(SignedInUser.idleUntil { (storedPunches().keys - before).isNotEmpty() })
        val uuid = (storedPunches().keys - before).single()
        Thread.sleep(1500)
        assertEquals(0, storedPunches()[uuid])
        setServer(backend.url)
        return uuid
    }

    @Test
    fun eachSyncUploadsThePendingPunches() {
        SignedInUser.signIn(backend)
        for (type in listOf("clock_in", "clock_out")) {
            val uuid = offlinePunch(type)
            app.ghSyncManager.sync()
            assertTrue(type, SignedInUser.idleUntil { storedPunches()[uuid] == 1 })
            assertTrue(backend.http("GET", "/_stub/punches?company_employee_id=${SignedInUser.EMPLOYEE}").contains(uuid))
        }
    }
}
