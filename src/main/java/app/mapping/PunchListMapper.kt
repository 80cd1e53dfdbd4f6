package app.mapping

import app.annotated.SpanRange
import app.functions.OneArgFunction
import app.logging.EventLogger
import app.runtime.UnitResult
import app.style.LineStyle
import app.text.StringFormatter
import com.norvinia.time_and_attendance.activity.AppContext
import com.norvinia.time_and_attendance.activity.AppStrings
import com.norvinia.time_and_attendance.activity.CheckedAppStrings
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.GhDataService
import com.heartland.mobiletime.R

// Several handlers in one class; [variant] selects the one that runs.
class PunchListMapper(val variant: Int) : OneArgFunction<Any?, Any?> {
  override fun invoke(value: Any?): Any? {
    // Each variant expects its own argument type, and any other value throws ClassCastException.
    return when (variant) {
      0 -> {
        // The cast only checks the type; the message logged under the data category comes from
        // fixed resources.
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
      1 -> GhDataService.logEmployeeDataError(value as Throwable)
      2 -> {
        // Formats a half-open range, e.g. start 2 and end 5 give "[2, 5)".
        val range = value as SpanRange
        "[" + range.start + ", " + range.end + ")"
      }
      else -> {
        val list = value as List<Any>
        // Entries 0, 1 and 2 must be a non-null alignment, trim and mode in that order, else
        // NullPointerException is thrown.
        val alignment = (list[0] as LineStyle.Alignment?)!!
        val trim = (list[1] as LineStyle.Trim?)!!
        (list[2] as LineStyle.Mode?)!!
        // Only the alignment and trim values are passed on.
        LineStyle(alignment.value, trim.value)
      }
    }
  }
}
