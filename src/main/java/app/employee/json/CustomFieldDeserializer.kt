/*
 * Builds a CustomField from a JSON object in two steps: plain Gson fills every field by
 * reflection, then options is overwritten according to "field_type". A "group" type parses its
 * options with a second Gson that has CustomFieldGroupDeserializer registered, "select" parses
 * them as a List<Any>, and any other type gets an empty string. files is always reset to an empty
 * list. Both Gson instances are built anew on each call, and the passed context is never used.
 */
package app.employee.json

import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.CustomFieldGroup
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CustomFieldDeserializer : JsonDeserializer<CustomField> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CustomField {
        val jsonObject = json.asJsonObject
        val gson = Gson()
        val customFieldGroupDeserializerGsonBuilder = GsonBuilder()
        customFieldGroupDeserializerGsonBuilder.registerTypeAdapter(
            CustomFieldGroup::class.java,
            CustomFieldGroupDeserializer()
        )
        val customFieldGroupDeserializerGson = customFieldGroupDeserializerGsonBuilder.create()
        // field_type must be present and a primitive: a missing key makes get return null and the
        // call fail, and asString throws on arrays or objects.
        val fieldType = jsonObject.get("field_type").asString
        // A plain Gson applies no custom adapters, so options here holds whatever reflection
        // produced until the assignment below replaces it.
        val customField = gson.fromJson(jsonObject, TypeToken.get(CustomField::class.java))
        customField.options = (
            if ("group".compareTo(fieldType) == 0) {
                // compareTo equal to zero means an exact, case-sensitive match, so "Group" falls
                // through to the else branch.
                customFieldGroupDeserializerGson.fromJson(
                    jsonObject.get("options"),
                    TypeToken.get(CustomFieldGroup::class.java)
                )
            } else {
                if ("select".compareTo(fieldType) == 0) {
                    gson.fromJson(
                        jsonObject.get("options"),
                        object : TypeToken<List<Any>>() {}.type
                    )
                } else {
                    ""
                }
            }
        )
        // Any files value present in the JSON is discarded.
        customField.files = emptyList<Any>()
        return customField
    }
}
