/*
 * Callback that receives the CustomField that was clicked, unchanged.
 */
package listeners

import com.norvinia.time_and_attendance.data.employee.CustomField

interface CustomFieldListener {
    fun onCustomFieldClicked(customField: CustomField)
}
