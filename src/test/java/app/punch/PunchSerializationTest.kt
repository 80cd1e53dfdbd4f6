/*
 * Checks that Gson, with PunchSerializer registered for Punch, writes a punch as a JSON object
 * under the key names asserted here, keeps the custom fields as one string and leaves out the
 * image and the sync flag. The test needs only the serializer, so no backend or database is
 * involved.
 */
package app.punch

import app.employee.json.PunchSerializer
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the serializer needs none of the app's start-up: a plain Application hosts this test
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PunchSerializationTest {
    private val gson = GsonBuilder().registerTypeAdapter(Punch::class.java, PunchSerializer()).create()

    @Test
    fun punchIsWrittenWithTheKeysTheServerReads() {
        val punch = Punch("u-1", "7001", "b1", null, "img", "j1", 51.5, -0.12, "Europe/London",
            1_700_000_000L, "clock_in", 0L, false, "Front desk", "Site/Front desk", "Lunch",
            "{\"cf1\":\"x\"}", null, false, 1_700_000_001L)
        val json = gson.toJsonTree(punch).asJsonObject
        assertEquals("j1", json["job_id"].asString)
        assertEquals("b1", json["break_id"].asString)
        // A delta of 0.0 demands the exact double; 51.5 is exactly representable, so no rounding
        // can make it differ.
        assertEquals(51.5, json["latitude"].asDouble, 0.0)
        assertEquals("clock_in", json["punch_type"].asString)
        assertEquals(1_700_000_000L, json["punch_time"].asLong)
        assertEquals("Site/Front desk", json["job_path"].asString)
        // The custom fields must stay a JSON string with its escaped quotes, not a nested object;
        // asString would throw on an object.
        assertEquals("{\"cf1\":\"x\"}", json["customFields"].asString)
        // the image and the sync state are not part of the serialized punch
        assertFalse(json.has("image"))
        assertFalse(json.has("syncFlag"))
    }
}
