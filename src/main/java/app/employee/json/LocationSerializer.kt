/*
 * Writes a LocationInfo as a JSON object with five keys, each value serialized through the
 * caller's context. The key time_stamp differs from the property name timestamp.
 */
package app.employee.json

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.location.LocationInfo
import java.lang.reflect.Type

class LocationSerializer : JsonSerializer<LocationInfo> {
    override fun serialize(src: LocationInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonObject {
        val jsonObject = JsonObject()
        try {
            // With a null src or a null context each value is null, and JsonObject.add stores null
            // as JsonNull, so all five keys are still written.
            jsonObject.add("time_stamp", context?.serialize(src?.timestamp))
            jsonObject.add("timezone", context?.serialize(src?.timezone))
            jsonObject.add("accuracy", context?.serialize(src?.accuracy))
            jsonObject.add("latitude", context?.serialize(src?.latitude))
            jsonObject.add("longitude", context?.serialize(src?.longitude))

        } catch (e: Exception) {
            // Errors are passed on to the caller; no partial object is returned
            throw e
        }

        return jsonObject
    }


}
