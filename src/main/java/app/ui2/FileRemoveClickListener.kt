/*
 * Removes the file at holder.itemIndex from the field's value. If no files remain, it drops the
 * field's entry from the map; otherwise it stores the shortened list back on the value. It then
 * redraws the whole list.
 */
package app.ui2

import android.view.View
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue

class FileRemoveClickListener(val fieldValues: MutableMap<String, CustomFieldValue>, val adapter: CustomFieldFilesAdapter, val holder: CustomFieldFilesAdapter.FileViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val field: CustomField = adapter.customField
        val input: CustomFieldValue? = fieldValues.get(field.field_id)
        val vFiles = input?.files?.toMutableList()
        // For example, with two files and itemIndex 1, one file remains and is written back.
        if (vFiles != null) vFiles.removeAt(holder.itemIndex)
        if (vFiles != null && vFiles.isEmpty())
            fieldValues.remove(field.field_id)
        else {
            val value: CustomFieldValue? = fieldValues.get(field.field_id)
            if (value != null) value.files = vFiles?.toList()!!
        }
        adapter.notifyDataSetChanged()
    }

}
