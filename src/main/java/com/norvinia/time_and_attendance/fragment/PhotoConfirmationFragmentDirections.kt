/*
 * Provides the one navigation action from photo confirmation to the profile photo screen. The
 * private constructor leaves the companion's factory as the only way to get it.
 */
package com.norvinia.time_and_attendance.fragment

import com.heartland.mobiletime.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class PhotoConfirmationFragmentDirections private constructor() {
    companion object {
        public fun actionPhotoConfirmationFragmentToProfilePhotoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_photoConfirmationFragment_to_profilePhotoFragment)
    }
}
