package tasks

import android.os.AsyncTask
import app.punch.PunchDaoImpl
import app.punch.Punch

/** Inserts (or replaces) a punch row off the main thread; each item given to execute is written in turn. */
class InsertPunchTask(private val dao: PunchDaoImpl) : AsyncTask<Punch, Void, Unit>() {
    override fun doInBackground(vararg items: Punch?) {
        for (item in items) {
            if (item != null) dao.elapsedMillis(item)
        }
    }
}
