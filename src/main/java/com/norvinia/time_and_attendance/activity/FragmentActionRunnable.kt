/*
 * Runnable that dispatches on extrask. 1 binds capture actions on a BaseCameraFragment, 0 syncs
 * ESS user roles through NavigationActivity, and any other value invokes the back listener of a
 * HeartlandPortalLoginFragment.
 */
package com.norvinia.time_and_attendance.activity

import android.view.View
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.d0_2

class FragmentActionRunnable(@JvmField val extrask: Int, @JvmField val google_class: Any?, @JvmField val native_class: Any?) : Runnable {

    override fun run() {
        if (extrask == 1) {
            BaseCameraFragment.bindCaptureActions(google_class as BaseCameraFragment, native_class as d0_2)
        } else if (extrask != 0) {
            // Here native_class is the View and google_class the fragment, the reverse of the
            // order used by the branch above.
            HeartlandPortalLoginFragment.invokeBackListener(native_class as View, google_class as HeartlandPortalLoginFragment)
        } else {
            NavigationActivity.onEssUserRolesSync(google_class as a0_2, native_class as NavigationActivity)
        }
    }

}
