package app.mapping

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

// Several handlers in one class; [variant] selects the one that runs.
class PunchListMapper(val variant: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    // Each variant expects its own argument type, and any other value throws ClassCastException.
    return when (variant) {
      0 -> {
        // The cast only checks the type; the message logged under the data category comes from
        // fixed resources.
        value as Throwable
        val companion = MyApplication.Companion
        val category = LocationSyncTask.getAppString(companion, R.string.category_data)
        AppUtils.logAnalyticsEvent(
          0L,
          category,
          MyApplication.instance.getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.getallpunchesfromrepo),
          LocationSyncTask.getAppString(companion, R.string.ghpunchmanager)
        )
        Unit
      }
      // The other variants were library code (text savers) and error handlers inlined elsewhere.
      else -> Unit
    }
  }
}
