/*
 * Builds navigation directions for the three actions leaving the clock in/out screen: to the job
 * list, the break list and the custom fields list. Each returns an ActionOnlyNavDirections that
 * carries only the action id and no arguments.
 */
package com.norvinia.time_and_attendance.fragment.punch

import com.heartland.mobiletime.R

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ClockInOutFragmentDirections private constructor() {
  companion object {
    fun actionClockinoutToJobListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_clockinout_to_jobListFragment)

    fun actionClockinoutToBreakListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_clockinout_to_breakListFragment)

    fun actionClockinoutToCustomFieldsListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_clockinout_to_customFieldsListFragment)
  }
}
