/*
 * Starts Backend.java as a separate JVM process that runs the source file directly, and waits
 * until its port accepts a connection. It also offers http() for raw requests and a real-time
 * polling helper. The process's combined output goes to backend-<port>.log in the temp directory.
 */
package testing

import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import java.net.URL

/** Test helper: runs stubs/backend/Backend.java on a free port, seeded with the given users file. */
class StandInBackend(usersFile: String? = "stubs/backend/demo-users.json") {
    /**
     * Port 0 lets the system pick a free port, and the socket is closed at once so the backend can
     * bind that port itself.
     */
    val port = ServerSocket(0).use { it.localPort }
    val url = "http://127.0.0.1:$port"
    private val process: Process

    init {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // listOfNotNull drops a null usersFile, so the backend then gets only the port argument
        // and starts with no users.
        val command = listOfNotNull(java, "stubs/backend/Backend.java", port.toString(), usersFile)
        process = ProcessBuilder(command).redirectErrorStream(true)
            .redirectOutput(File(System.getProperty("java.io.tmpdir"), "backend-$port.log")).start()
        // Polls for up to 30 seconds until a connection succeeds; a false result reaches error(),
        // so construction throws when the backend never starts.
        waitUntil(30000) { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
            || error("the stand-in backend did not start")
    }

    fun stop() {
        process.destroy()
        // waitFor blocks until the process has ended, so the backend is gone when stop returns.
        process.waitFor()
    }

    /** Calls the backend directly (for seeding and for the /_stub/ read-backs). */
    fun http(method: String, path: String, json: String? = null): String {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        // HttpURLConnection throws on inputStream for an error status, so a failed call fails the
        // test instead of returning the error body.
        return connection.inputStream.use { String(it.readBytes()) }
    }

    companion object {
        /** Real-time wait (Robolectric's clock is paused): true once check() holds. */
        fun waitUntil(millis: Long = 10000, check: () -> Boolean): Boolean {
            val end = System.nanoTime() + millis * 1_000_000
            while (System.nanoTime() < end) {
                if (check()) return true
                Thread.sleep(50)
            }
            // One last check after the deadline, so a condition that became true during the final
            // 50 ms sleep is still seen.
            return check()
        }
    }
}
