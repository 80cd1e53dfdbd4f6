/*
 * Builds the navigation action from the personal info screen to the pronouns screen, reached only
 * through a companion factory because the class cannot be instantiated.
 */
package com.norvinia.time_and_attendance.fragment

import com.heartland.mobiletime.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class PersonalInfoFragmentDirections private constructor() {
  public companion object {
    public fun actionPersonalInfoFragmentToPronounsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_personalInfoFragment_to_pronounsFragment)
  }
}
