/*
 * Turns a JSON array into a CustomFieldGroup by reading only its first element with plain Gson. It
 * then walks the resulting tree, marking each group visible and replacing null children lists with
 * empty ones, so later code can iterate children without null checks.
 */
package app.employee.json

import com.norvinia.time_and_attendance.data.employee.CustomFieldGroup
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CustomFieldGroupDeserializer : JsonDeserializer<CustomFieldGroup> {

    /**
     * Depth-first: each node is marked visible before its children, and recursion depth equals
     * tree depth.
     */
    fun makeVisibleRecursively(group: CustomFieldGroup) {
        val children = group.children
        group.visible = true
        if (children == null) {
            group.children = emptyList()
            return
        }
        for (child in children) {
            makeVisibleRecursively(child)
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CustomFieldGroup {
        // Only element 0 is used; an empty array throws, and any further elements are ignored.
        val jsonObject = json.asJsonArray[0].asJsonObject
        val customFieldGroup = Gson().fromJson(jsonObject, TypeToken.get(CustomFieldGroup::class.java))
        customFieldGroup.visible = true
        makeVisibleRecursively(customFieldGroup)
        return customFieldGroup
    }
}
