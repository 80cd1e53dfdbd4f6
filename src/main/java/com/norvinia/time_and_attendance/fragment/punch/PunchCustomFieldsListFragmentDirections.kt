/*
 * Supplies the navigation action from the custom fields list to the custom field group screen. The
 * private constructor leaves only the companion factory.
 */
package com.norvinia.time_and_attendance.fragment.punch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

class PunchCustomFieldsListFragmentDirections private constructor() {
    companion object {
        fun actionCustomFieldsListFragmentToCustomFieldGroupFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_customFieldsListFragment_to_customFieldGroupFragment)
    }
}
