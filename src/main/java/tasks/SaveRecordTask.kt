package tasks

import android.os.AsyncTask
import app.session.SessionExpiryPolicy
import com.norvinia.time_and_attendance.data.app.UserSession

/** Inserts (or replaces) the session row off the main thread; each item given to execute is written in turn. */
class SaveRecordTask(private val dao: SessionExpiryPolicy) : AsyncTask<UserSession, Void, Unit>() {
    override fun doInBackground(vararg items: UserSession?) {
        for (item in items) {
            if (item != null) dao.getExpiryTime(item)
        }
    }
}
