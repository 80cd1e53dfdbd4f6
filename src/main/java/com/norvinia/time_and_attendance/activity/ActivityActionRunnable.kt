/*
 * Runnable that picks one of five callbacks by action and casts bird and kpi to the types that
 * callback needs. 0 hands a string to LoginNativeActivity.runHandleNewUser, 1 reports a failed
 * profile image upload, 2 binds a captured image, 3 fetches an ESS profile, and any other value
 * hands a WebView to onWebViewReady. A field of the wrong type for the chosen action throws
 * ClassCastException when run is called.
 */
package com.norvinia.time_and_attendance.activity

import android.webkit.WebView
import com.norvinia.time_and_attendance.fragment.PhotoConfirmationFragment
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import com.norvinia.time_and_attendance.fragment.login.`HeartlandPortalLoginFragment$onCreateView$1`
import com.norvinia.time_and_attendance.network.RestResponse
import kotlin.jvm.internal.d0_2

class ActivityActionRunnable2(@JvmField val action: Int, @JvmField val bird: Any?, @JvmField val kpi: Any?) : Runnable {

    /**
     * Fixes action to 3 with the fragment as bird and the string as kpi, so run always calls
     * fetchEssProfile.
     */
    constructor(fragment: HeartlandPortalLoginFragment, e: String) : this(3, fragment, e)

    override fun run() {
        if (action == 2) {
            (bird as d0_2).let { f: d0_2 -> BaseCameraFragment.bindCapturedImage(kpi as BaseCameraFragment, f) }
        } else if (action == 1) {
            PhotoConfirmationFragment.onProfileImageUploadFailed(
                bird as PhotoConfirmationFragment, kpi as RestResponse
            )
        } else if (action == 0 || action == 3) {
            // Actions 0 and 3 share this cast because both expect kpi to be a String.
            val e = kpi as String
            if (action == 3) {
                HeartlandPortalLoginFragment.fetchEssProfile(bird as HeartlandPortalLoginFragment, e)
            } else {
                LoginNativeActivity.runHandleNewUser(bird as LoginNativeActivity, e)
            }
        } else {
            `HeartlandPortalLoginFragment$onCreateView$1`.onWebViewReady(bird as WebView, kpi as HeartlandPortalLoginFragment)
        }
    }

}
