/*
 * When fired, it ignores the received value and allows third-party cookies for the WebView. It
 * then writes language and country cookies for the given domain into the shared CookieManager, and
 * only the second write reports completion to the supplied callback.
 */
package app.support

import android.content.res.Resources
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.core.os.ConfigurationCompat
import java.net.HttpCookie

class CookieCallback(private val webView: WebView, private val domain: String?, private val callback: ValueCallback<Boolean>?): ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        with (CookieManager.getInstance()) {
            setAcceptThirdPartyCookies(webView, true)

            val language = AppUtils.getLanguageCode()
            val languageCookie: HttpCookie = AppUtils.createCookie(domain, "language", language)

            val countryCode = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.country ?: ""
            val countries = mapOf(
                "ca" to "ca",
                "fr" to "ca",
                "gb" to "uk",
                "us" to "us"
            )
            // Maps the system locale's country, lower-cased, to a cookie value: "FR" becomes "ca",
            // "GB" becomes "uk", and any unlisted country yields null.
            val country: String? = countries[countryCode.lowercase()]
            val countryCookie: HttpCookie = AppUtils.createCookie(domain, "country", country)

            // Double quotes are stripped from each cookie's string form before it is set.
            var cookieString = "${languageCookie}".replace("\"", "")
            setCookie(domain, cookieString)
            cookieString = "${countryCookie}".replace("\"", "")
            setCookie(domain, cookieString, callback)
        }
    }
}
