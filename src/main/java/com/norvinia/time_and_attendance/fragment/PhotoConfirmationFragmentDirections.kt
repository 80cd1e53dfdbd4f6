package com.norvinia.time_and_attendance.fragment

import com.heartland.mobiletime.R
import o4.a_2
import o4.f_2

class PhotoConfirmationFragmentDirections private constructor() {
    companion object {
        /**
         * Builds the navigation action to the profile photo screen.
         */
        public fun actionPhotoConfirmationFragmentToProfilePhotoFragment(): f_2 =
            a_2(R.id.action_photoConfirmationFragment_to_profilePhotoFragment)
    }
}
