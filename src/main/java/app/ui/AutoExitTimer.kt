/*
 * Counts down four seconds in one-second ticks, showing the seconds left in the holder's message
 * view, then dismisses the holder's dialog.
 */
package app.ui

import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

class AutoExitTimer(val holder: DialogHolder) : CountDownTimer(4000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 3999 ms shows 3; messageView must be set before start, or
        // the non-null assertion throws.
        holder.messageView!!.text = MyApplication.instance.getString(R.string.automatically_exiting_text, millisUntilFinished / 1000)
    }

    override fun onFinish() {
        holder.dialog?.ownerActivity?.let {
            if (it is AppCompatActivity && !it.isFinishing) {
                holder.dialog?.dismiss()
            }
        }
    }
}
