/*
 * Downloads the HTML at a URL on an IO thread and stores the extracted HTML in a map keyed by URL.
 * After each successful download the whole map is published through LiveData, so observers see
 * every page cached so far. getHtml reads the same map under the same lock. Failures, whether
 * thrown while setting up the call or reported by the stream, are logged as analytics events and
 * leave the cache unchanged.
 */
package com.norvinia.time_and_attendance.network

import androidx.lifecycle.MutableLiveData
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import io.reactivex.rxjava3.schedulers.Schedulers
import app.support.AppUtils

object GhWebContentManager {
    var instance: GhWebContentManager? = null

    /**
     * The same map object is posted on every success, so observers receive this instance, not a
     * copy.
     */
    private val contentMap = HashMap<String, String>()

    var webContentMap = MutableLiveData<HashMap<String, String>>()

    fun loadHtmlForUrl(url: String, listener: Any?) {
        try {
            val t = MyApplication.instance.ghDataService.downloadHtml(url)
            // There is no observeOn, so both callbacks run on an IO thread; that is why the
            // LiveData is updated with postValue.
            t.subscribeOn(Schedulers.io()) // Run on a background thread
                .subscribe({ response ->
                    synchronized(contentMap) { contentMap[url] = GhDataService.getHtmlFromResponse(response) }
                    webContentMap.postValue(contentMap)
                }) { e: Throwable? ->
                    AppUtils.logAnalyticsEvent(
                        0L,
                        MyApplication.instance.getString(R.string.category_data),
                        "${MyApplication.instance.getString(R.string.loadhtmlforurl)} ${e?.message}",
                        MyApplication.instance.getString(R.string.ghwebcontentmanager)
                    )
                }
        } catch (e: Exception) {
            // Reached only for exceptions thrown synchronously while building the request; errors
            // inside the stream go to the error lambda above.
            AppUtils.logAnalyticsEvent(
                0L,
                MyApplication.instance.getString(R.string.category_data),
                "${MyApplication.instance.getString(R.string.loadhtmlforurl)} ${e.message}",
                MyApplication.instance.getString(R.string.ghwebcontentmanager)
            )
        }
    }

    /**
     * Returns null until a download for this exact URL string has succeeded.
     */
    fun getHtml(url: String): String? {
        return synchronized(contentMap) { contentMap[url] }
    }
}
