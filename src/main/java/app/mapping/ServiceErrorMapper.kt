package app.mapping

import app.functions.OneArgFunction
import app.logging.EventLogger
import app.runtime.UnitResult
import app.style.Decoration
import app.text.StringFormatter
import com.norvinia.time_and_attendance.activity.AppContext
import com.norvinia.time_and_attendance.activity.AppStrings
import com.norvinia.time_and_attendance.activity.CheckedAppStrings
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.notification.GhFirebaseMessagingService
import com.heartland.mobiletime.R

// Several handlers in one class; [variant] selects the one that runs.
class ServiceErrorMapper(val variant: Int) : OneArgFunction<Any?, Any?> {
  override fun invoke(value: Any?): Any? {
    // Each variant expects its own argument type, and any other value throws ClassCastException.
    return when (variant) {
      0 -> {
        // The cast only checks the type; the logged text is built from the data category and the
        // punch-fetch error resource.
        value as Throwable
        val companion = MyApplication.Companion
        val category = AppStrings.lookup(companion, R.string.category_data)
        EventLogger.log(
          0L,
          category,
          StringFormatter.concat(
            AppContext.checkedContext(category, "getString(...)", companion).getString(R.string.type_error),
            " ",
            AppStrings.lookup(companion, R.string.getallpunchesfromrepo)
          ),
          CheckedAppStrings.lookup(companion, "getString(...)", R.string.ghpunchmanager)
        )
        UnitResult
      }
      // Both error variants forward the throwable and return whatever the handler returns.
      1 -> GhDataService.logEmployeeAccessError(value as Throwable)
      2 -> GhFirebaseMessagingService.handleTokenRegistrationError(value as Throwable)
      else -> Decoration(value as Int)
    }
  }
}
