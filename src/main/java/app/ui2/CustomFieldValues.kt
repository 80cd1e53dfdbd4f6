package app.ui2

import com.norvinia.time_and_attendance.data.employee.CustomFieldFile
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue as FieldValue

// The custom-field rows build values and files with these argument names.

/** A field's value: current_date is the value's path (empty for typed values). */
fun CustomFieldValue(
    field_id: String, field_type: String, field_name: String, current_date: String, value: String,
    is_required: Int, day_level: Boolean, files: List<CustomFieldFile>
): FieldValue = FieldValue(field_id, field_type, field_name, current_date, value, is_required, day_level, files)

/** A picked file: its name, its local path (cf_file_id) and its content URI (file_uri). */
fun CustomFieldFile(fileName: String, filePath: String, filePrimativePath: String): CustomFieldFile =
    CustomFieldFile(file_name = fileName, cf_file_id = filePath, file_uri = filePrimativePath)
