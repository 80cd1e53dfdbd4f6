/*
 * Moves capture dialogs between their states. Each path either clears the floating button's dialog
 * fragment or replaces a dialog: it shows the failure layout on the current activity, hands the
 * progress dialog to the UI thread, or swaps a showing dialog to the success layout.
 */
package sdk.pendo.io.z8

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.norvinia.time_and_attendance.activity.MultiCaseRunnable
import dialogs.DelayedDismissRunnable
import dialogs.DismissOnClickListener
import sdk.pendo.io.R
import sdk.pendo.io.h8.b_2
import sdk.pendo.io.n8.c_2
import sdk.pendo.io.views.listener.FloatingListenerButton

class a_2 {
    /**
     * Delay in milliseconds before the success dialog's DelayedDismissRunnable runs; b is the
     * fragment tag used for the failure dialog.
     */
    private val a = 5000
    private val b = "error"

    // Shows the capture-failure dialog on the current activity
    fun a() {
        c()
        val captureFailureDialog =
            sdk.pendo.io.h8.a_2.a(R.layout.pnd_capture_fail, R.id.imageViewFail)
        val activityTracker = c_2.h()
        val currentActivity = activityTracker?.g()
        // fragmentManager is null whenever the tracker or its current activity is missing.
        val fragmentManager = if (activityTracker != null && currentActivity != null) {
            currentActivity.fragmentManager
        } else null
        captureFailureDialog.show(fragmentManager, b)
    }

    // Switches the progress dialog to its result on the UI thread
    fun b() {
        // With no current activity there is no UI thread to post to, so the fragment is only
        // cleared.
        val activity = c_2.h().g() ?: run {
            FloatingListenerButton.clearDialogFragment()
            return
        }
        activity.runOnUiThread(MultiCaseRunnable(3, FloatingListenerButton.getProgressDialog(), this))
    }

    companion object {
        @JvmStatic
        fun b(view: View) {
            a(view)
        }

        @JvmStatic
        fun c(dialogHolder: b_2?, captureResultDialog: a_2) {
            a(dialogHolder, captureResultDialog)
        }

        @JvmStatic
        fun d() {
            c()
        }

        private fun c() {
            FloatingListenerButton.clearDialogFragment()
        }

        private fun a(view: View) {
            c()
        }

        // Replaces the showing dialog's content with the success layout and schedules its dismissal
        private fun a(dialogHolder: b_2?, captureResultDialog: a_2) {
            if (dialogHolder != null) {
                val dialog = dialogHolder.dialog
                // Only a dialog that is currently showing is switched; an absent or hidden dialog
                // is left untouched.
                if (dialog != null && dialog.isShowing) {
                    val frameLayout = dialogHolder.dialog
                    frameLayout.setContentView(R.layout.pnd_capture_successful)
                    // Example: captureResultDialog.a is 5000, so DelayedDismissRunnable(0) runs
                    // five seconds after the swap.
                    Handler().postDelayed(DelayedDismissRunnable(0), captureResultDialog.a.toLong())
                    val imageView = frameLayout.findViewById<View>(R.id.imageViewSuccess) as ImageView
                    // The DismissOnClickListener is attached to the success image's parent, so
                    // taps anywhere in that container reach it.
                    val parent = imageView.parent as View
                    parent.setOnClickListener(DismissOnClickListener())
                    frameLayout.show()
                }
            }
        }
    }
}
