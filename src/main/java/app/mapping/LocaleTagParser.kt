package app.mapping

import android.util.Log
import androidx.compose.foundation.text.BasicTextKt
import app.functions.OneArgFunction
import app.locale.AppLocale
import app.logging.EventLogger
import app.runtime.UnitResult
import app.text.StringFormatter
import com.norvinia.time_and_attendance.activity.AppContext
import com.norvinia.time_and_attendance.activity.AppStrings
import com.norvinia.time_and_attendance.activity.CheckedAppStrings
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import java.util.Locale

// Several handlers in one class; [variant] selects the one that runs.
class LocaleTagParser(val variant: Int) : OneArgFunction<Any?, Any?> {
  override fun invoke(value: Any?): Any? {
    // Each variant expects its own argument type, and any other value throws ClassCastException.
    return when (variant) {
      0 -> {
        // The cast only checks the type; the logged message comes from fixed string resources, not
        // from the throwable.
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
      1 -> BasicTextKt.b(value as Long)
      else -> {
        val languageTag = value as String
        val locale = Locale.forLanguageTag(languageTag)
        // forLanguageTag never throws: an ill-formed tag such as "en_US" resolves to the
        // undetermined locale, whose tag is "und", so only a log entry marks the problem.
        if (locale.toLanguageTag() == "und") {
          Log.e(
            "Locale",
            "The language tag " + languageTag +
              " is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
          )
        }
        // The result is wrapped even when undetermined, so callers get a locale rather than an
        // error.
        AppLocale(locale)
      }
    }
  }
}
