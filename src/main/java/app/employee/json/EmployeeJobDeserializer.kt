/*
 * Deserializes an EmployeeJob with plain Gson, ignoring the passed context, then recursively marks
 * the job and every descendant visible. Null children lists become empty lists, so after
 * deserialization no node in the tree has null children.
 */
package app.employee.json

import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class EmployeeJobDeserializer : JsonDeserializer<EmployeeJob> {
    fun makeVisibleRecursively(job: EmployeeJob) {
        val children = job.children
        job.visible = true
        // A leaf is normalized to an empty list rather than left null.
        if (children == null) {
            job.children = emptyList()
            return
        }
        for (employeeJob in children) {
            makeVisibleRecursively(employeeJob)
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EmployeeJob {
        val jsonObject = json.asJsonObject
        val employeeJob = Gson().fromJson(jsonObject, TypeToken.get(EmployeeJob::class.java))
        employeeJob.visible = true
        makeVisibleRecursively(employeeJob)
        return employeeJob
    }
}
