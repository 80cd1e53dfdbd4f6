/*
 * Lists the files attached to one custom field's value, one row per file. By default it reads the
 * current values map for punchType from GhModelEmployee and lets each file be removed. With
 * useLastValues it reads the last values map instead and shows it read-only: remove buttons are
 * hidden, inputs are disabled and names appear as hints. getItemCount and onBindViewHolder look
 * the map up again on every call. Each holder wires a FileRemoveClickListener that edits the
 * current map and relies on the itemIndex set during binding.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.punch.PunchCustomFieldsListFragment
import com.heartland.mobiletime.R

class CustomFieldFilesAdapter(val context: Context, val customField: CustomField, val punchType: String, val useLastValues: Boolean, customFieldClickedListener: PunchCustomFieldsListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        var values: MutableMap<String, CustomFieldValue> = GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
        if (useLastValues)
            // An empty last-values map is replaced by a new empty map, so the count becomes 0.
            values = if (GhModelEmployee.lastCustomFieldValuesMap.isEmpty()) mutableMapOf() else GhModelEmployee.lastCustomFieldValuesMap as MutableMap<String, CustomFieldValue>
        // The count is 0 when the field has no entry or its entry has no file list.
        return values[customField.field_id]?.files?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        var values: MutableMap<String, CustomFieldValue> = GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
        if (useLastValues)
            values = if (GhModelEmployee.lastCustomFieldValuesMap.isEmpty()) mutableMapOf() else GhModelEmployee.lastCustomFieldValuesMap as MutableMap<String, CustomFieldValue>

        val drawable = context.getDrawable(R.drawable.required_icon);
        drawable?.setBounds(0, 0, 30, 30)

        val holder = viewHolder as FileViewHolder
        val removeButton = holder.removeButton
        val inputView = holder.inputView

        // FileRemoveClickListener reads this index to decide which file to drop.
        holder.itemIndex = (position)
        removeButton.visibility = if (!useLastValues) View.VISIBLE else View.GONE

        val field: CustomField = customField
        if (useLastValues) {
            // In read-only mode the name is shown as a hint, and not_set is used when no file
            // exists at this position.
            inputView.hint = values[field.field_id]?.files?.get(position)?.file_name
                ?: context.getString(R.string.not_set)
        } else {
            inputView.text = values[field.field_id]?.files?.get(position)?.file_name
                ?: ""
            val vFiles = values[field.field_id]?.files?.get(position)
            // Both conditions read the same entry, so the button is visible exactly when a file
            // exists at this position.
            removeButton.visibility =
                    if (vFiles != null || values[field.field_id]?.files?.get(position)?.file_name != null && values[field.field_id]?.files?.get(
                            position
                        )?.file_name?.length!! > 0
                    ) View.VISIBLE else View.GONE
        }
        inputView.isEnabled = !useLastValues
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_field_list_file_list_item, parent, false)
        return FileViewHolder(view)
    }

    inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemIndex = 0
        val inputView: TextView = view.findViewById(R.id.custom_field_list_row_input)
        val removeButton: ImageView = view.findViewById(R.id.custom_field_list_remove_button)

        init {

            // The listener keeps the map returned when the holder is created, which is always the
            // current map for punchType and never the last-values map.
            val values: MutableMap<String, CustomFieldValue> = GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
            removeButton.setOnClickListener( FileRemoveClickListener(values, this@CustomFieldFilesAdapter, this))
        }
    }


}
