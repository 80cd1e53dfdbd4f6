package app.punch

import android.content.Context
import app.session.UserSession
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.network.GhDataService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.StandInBackend

// The data-layer job against the stand-in backend (stubs/backend): login, a punch stored, uploaded
// and marked synced, and a punch kept unsynced while the server is down.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PunchUploadTest {
    companion object {
        private lateinit var backend: StandInBackend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = StandInBackend(null)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /** Rows of the Punch table for the employee: uuid to (gh_id, sync_bln). */
    private fun storedPunches(): Map<String, Pair<String?, Int>> {
        val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance)!!.openHelper.readableDatabase
        db.query("SELECT uuid, gh_id, sync_bln FROM punch WHERE company_employee_id = ?", arrayOf("7001")).use { c ->
            val rows = LinkedHashMap<String, Pair<String?, Int>>()
            while (c.moveToNext()) rows[c.getString(0)] = Pair(c.getString(1), c.getInt(2))
            return rows
        }
    }

    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 100) {
            if (check()) return
            Thread.sleep(100)
        }
    }

    private fun punch(type: String): String {
        val before = storedPunches().keys
        PunchManager.employeeGhId = type
        PunchManager.createPunch(null as EmployeeJob?)
        waitFor { (storedPunches().keys - before).isNotEmpty() }
        return (storedPunches().keys - before).single()
    }

    @Test
    fun loginThenPunchesAreStoredUploadedAndKeptWhileTheServerIsDown() {
        backend.http("POST", "/_stub/users", """[{"email":"ana@example.com","password":"secret","fname":"Ana",
            "access":[{"company_employee_id":"7001","company_id":12,"company_name":"Acme","gh_authorization":"auth-7001",
            "user_data":{"able_to_do_punch":true}}]}]""")
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val prefs = app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        prefs.edit().putString("server_url", backend.url).commit()
        GhDataService.init()

        // login: the answer becomes the session, and the session is saved
        val login = GhDataService.login("ana@example.com", "secret", "").blockingGet()
        assertTrue(login.isSuccess)
        UserSession.applyUserData(login.data as Map<String, Any?>, false)
        assertEquals("7001", prefs.getString("company_employee_id", null))
        assertEquals("auth-7001", prefs.getString("gh_authorization", null))
        assertEquals(12, prefs.getInt("company_id", 0))

        // a punch lands in Room, reaches the server and comes back synced with the server's id
        app.ghConnectivityManager.reachable = true
        val uuid = punch("clock_in")
        waitFor { storedPunches()[uuid]?.second == 1 }
        val serverPunches = backend.http("GET", "/_stub/punches?company_employee_id=7001")
        val ghId = storedPunches()[uuid]!!.first
        assertEquals(1, storedPunches()[uuid]!!.second)
        assertTrue(serverPunches.contains(uuid) && serverPunches.contains("\"id\":\"$ghId\""))

        // with the server down the punch stays in Room, unsynced, for the next sync
        backend.stop()
        val offline = punch("clock_out")
        Thread.sleep(2000)
        assertEquals(0, storedPunches()[offline]!!.second)
        val dao = AppDataBase.DatabaseProvider.getDatabase(app)!!.getUserSessionDao()
        // Room queries may not run on the main thread
        val unsynced = Single.fromCallable { dao.getUnsyncedPunches("7001") }.subscribeOn(Schedulers.io()).blockingGet()
        assertTrue(unsynced.any { it.uuid == offline })
    }
}
