/*
 * Writes a Punch as a JSON object with eleven keys, each value passed through the caller's
 * serialization context, so adapters registered on that Gson apply to nested values. Ten keys are
 * snake_case, while customFields keeps the property's camel-case name. A null src or context still
 * produces every key with a JSON null value.
 */
package app.employee.json

import app.punch.Punch
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PunchSerializer : JsonSerializer<Punch> {
    override fun serialize(src: Punch?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonObject {
        val jsonObject = JsonObject()

        try {
            jsonObject.add("job_id", context?.serialize(src?.jobId))
            jsonObject.add("break_id", context?.serialize(src?.breakId))
            jsonObject.add("latitude", context?.serialize(src?.latitude))
            jsonObject.add("longitude", context?.serialize(src?.longitude))
            jsonObject.add("timezone", context?.serialize(src?.timezone))
            jsonObject.add("punch_time", context?.serialize(src?.punchTime))
            jsonObject.add("punch_type", context?.serialize(src?.punchType))
            jsonObject.add("job_name", context?.serialize(src?.jobName))
            jsonObject.add("job_path", context?.serialize(src?.jobPath))
            jsonObject.add("break_name", context?.serialize(src?.breakName))
            // customFields goes through the context, so whatever adapter the calling Gson has for
            // its type is used.
            jsonObject.add("customFields", context?.serialize(src?.customFields))
        } catch (e: Exception) {
            // Errors are passed on to the caller; no partial object is returned
            throw e
        }

        return jsonObject
    }


}
