/*
 * Runs one of four deferred actions on a target object, chosen by kind when the runnable executes.
 * The target is cast to the type that kind expects, so a mismatched pair throws
 * ClassCastException.
 */
package app.dispatch

import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
  override fun run() {
    // The action to run is selected by kind
    when (kind) {
      0 -> RippleHostView.a(target as RippleHostView)
      1 -> LoginNativeActivity.hideSpinnerForNextScreen(target as LoginNativeActivity)
      2 -> HeartlandPortalLoginFragment.clearWebStorage(target as HeartlandPortalLoginFragment)
      else -> {
        // Any kind other than 0, 1 or 2 lands here, so the target must be an AndroidComposeView. A
        // null G1 throws at the !!, and a masked action other than 10 (ACTION_HOVER_EXIT) throws.
        val androidComposeView = target as AndroidComposeView
        androidComposeView.O1 = false
        val event = androidComposeView.G1!!
        if (event.actionMasked != 10) {
          throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
        }
        androidComposeView.O(event)
      }
    }
  }
}
