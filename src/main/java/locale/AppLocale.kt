package locale

/**
 * The language the app's screens were last set up in (code only, no region). MyApplication sets
 * it at start-up; BaseActivity restarts the app when the device language differs from it.
 */
object AppLocale {
    var language: String? = null
}
