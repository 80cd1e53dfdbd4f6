package app.mapping

import app.annotated.LinkStyles
import app.annotated.LinkTarget
import app.annotated.SaverRegistry
import app.functions.OneArgFunction
import app.logging.EventLogger
import app.runtime.UnitResult
import app.style.ScaleTransform
import app.text.StringFormatter
import com.norvinia.time_and_attendance.activity.AppContext
import com.norvinia.time_and_attendance.activity.AppStrings
import com.norvinia.time_and_attendance.activity.CheckedAppStrings
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

// Several handlers in one class; [variant] selects the one that runs.
class CustomFieldMapper(val variant: Int) : OneArgFunction<Any?, Any?> {
  /**
   * Each variant expects its own argument type, and any other value throws ClassCastException.
   */
  override fun invoke(value: Any?): Any? {
    return when (variant) {
      0 -> {
        // The cast only checks the type; the logged message comes from fixed string resources.
        value as Throwable
        val companion = MyApplication.Companion
        val category = AppStrings.lookup(companion, R.string.category_data)
        EventLogger.log(
          0L,
          category,
          StringFormatter.concat(
            AppContext.checkedContext(category, "getString(...)", companion).getString(R.string.type_error),
            " ",
            AppStrings.lookup(companion, R.string.savepunchlocation)
          ),
          CheckedAppStrings.lookup(companion, "getString(...)", R.string.ghpunchmanager)
        )
        UnitResult
      }
      1 -> {
        // Needs at least two floats, passed in order to ScaleTransform.
        val list = value as List<Float>
        ScaleTransform(list[0], list[1])
      }
      else -> {
        // The saved list holds the URL first, then the saved styles.
        val list = value as List<Any?>
        // A null URL throws NullPointerException.
        val url = (list[0] as String?)!!
        val stylesValue = list[1]
        val saver = SaverRegistry.stylesSaver
        // A stored false or null means no styles were saved
        val styles = if (stylesValue != false && stylesValue != null)
          (saver.restore as OneArgFunction<Any?, Any?>).invoke(stylesValue) as LinkStyles?
        else null
        // styles stays null when nothing was saved.
        LinkTarget.Url(url, styles)
      }
    }
  }
}
