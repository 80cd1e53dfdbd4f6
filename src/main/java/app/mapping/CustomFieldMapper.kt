package app.mapping

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

// Several handlers in one class; [variant] selects the one that runs.
class CustomFieldMapper(val variant: Int) : (Any?) -> Any? {
  /**
   * Each variant expects its own argument type, and any other value throws ClassCastException.
   */
  override fun invoke(value: Any?): Any? {
    return when (variant) {
      0 -> {
        // The cast only checks the type; the logged message comes from fixed string resources.
        value as Throwable
        val companion = MyApplication.Companion
        val category = LocationSyncTask.getAppString(companion, R.string.category_data)
        AppUtils.logAnalyticsEvent(
          0L,
          category,
          MyApplication.instance.getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.savepunchlocation),
          LocationSyncTask.getAppString(companion, R.string.ghpunchmanager)
        )
        Unit
      }
      // The other variants were library code (text savers) and error handlers inlined elsewhere.
      else -> Unit
    }
  }
}
