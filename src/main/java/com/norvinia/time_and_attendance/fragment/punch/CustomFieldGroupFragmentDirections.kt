/*
 * Supplies, with no arguments, the navigation action from the group picker to the custom fields
 * list.
 */
package com.norvinia.time_and_attendance.fragment.punch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

class CustomFieldGroupFragmentDirections private constructor() {
  companion object {
    fun actionCustomFieldGroupFragmentToCustomFieldsListFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_customFieldGroupFragment_to_customFieldsListFragment)
  }
}
