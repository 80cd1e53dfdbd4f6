package localization

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Reads a string resource in a given language (PersonalInfoFragment matches and translates the
 * pronouns between en, fr and es with it), whatever the app's own language is.
 */
object LocalizedStrings {
    fun getLocalizedString(context: Context, resId: Int, language: String): String {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration).getString(resId)
    }
}
