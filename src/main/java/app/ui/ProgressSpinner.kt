/*
 * Shows a non-cancellable overlay dialog, full screen or sized to its content, with an optional
 * title over a FragmentActivity. It replaces any dialog it showed before and can schedule its own
 * dismissal on the main looper. The dialog window draws edge to edge, so CallbackAdapter pads the
 * content by the system bar insets.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import com.norvinia.time_and_attendance.activity.DeferredActionRunnable
import com.heartland.mobiletime.R

class ProgressSpinner {
    var progressBar: ProgressBar? = null
    var activity: FragmentActivity?=null
    var dialog: Dialog? = null

    /**
     * Posts DeferredActionRunnable, built with this spinner and 3, to the main thread after delay
     * milliseconds.
     */
    fun dismissDelayed(delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed(
            DeferredActionRunnable(
                this, 3
            ), delay
        )
    }

    /**
     * color is a color resource id, and 0 selects halfWhite. With exists set to true, the content
     * has no background and wraps its size.
     */
    fun show(activity: FragmentActivity, message: String?, exists: Boolean = false, color: Int = 0) {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val content = inflater.inflate(R.layout.gh_spinner, null)
        progressBar = content.findViewById(R.id.outLinear)
        this.activity = activity

        if (message != null) {
            (content.findViewById<View?>(R.id.id_title) as TextView).text = message
        }

        val width: Int
        if (exists) {
            content.background = null
            progressBar?.visibility = View.GONE
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            if (color != 0) {
                content.background = ColorDrawable(activity.getColor(color))
            } else {
                content.background = ColorDrawable(activity.getColor(R.color.halfWhite))
            }
            progressBar?.visibility = View.GONE
            width = LinearLayout.LayoutParams.MATCH_PARENT
        }

        // The previous dialog is dismissed and cleared only when the activity is an
        // AppCompatActivity that is not finishing.
        if (dialog != null) {
            activity.let {
                if (it is AppCompatActivity) {
                    if (!it.isFinishing) {
                        dialog?.dismiss()
                        dialog = null
                    }
                }
            }
        }
        dialog = Dialog(activity as Context, R.style.NewDialog)

        val window = dialog?.window
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window is not focusable, so keyboard focus and key events stay with the activity
            // window.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        dialog?.setContentView(content)

        ViewCompat.setOnApplyWindowInsetsListener(content, CallbackAdapter(0))

        dialog?.setCancelable(false)
        dialog?.setOnCancelListener(null)

        // The same value is used for width and height, so the window is either full screen or
        // sized to its content.
        dialog?.window?.setLayout(width, width)
        // The dialog is shown only for a non-finishing AppCompatActivity; any other
        // FragmentActivity gets a dialog that is never shown.
        activity.let {
            if (it is AppCompatActivity) {
                if (!it.isFinishing) {
                    dialog?.show()
                }
            }
        }
    }
}
