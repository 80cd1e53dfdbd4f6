package tasks

import android.os.AsyncTask
import app.punch.PunchDaoImpl
import app.punch.Punch

/** Updates a punch row by its uuid off the main thread; each item given to execute is written in turn. */
class UpdatePunchTask(private val dao: PunchDaoImpl) : AsyncTask<Punch, Void, Unit>() {
    override fun doInBackground(vararg items: Punch?) {
        for (item in items) {
            if (item != null) dao.update(item)
        }
    }
}
