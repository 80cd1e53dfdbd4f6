/*
 * A one-argument callback whose selector chooses between two analytics error events: an
 * address-lookup one for 0 and a punch-location sync one for 1. Its argument is never read, and
 * Unit comes back whatever the selector.
 */
package app.punch

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

/**
 * i selects the action: 0 logs an address lookup error, 1 logs a punch-location sync error;
 * others do nothing.
 */
class LocationSyncFunction(val i: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (i) {
            0 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.getAppString(companion, R.string.category_data)
                // Both branches share the data category, the zero count and the punch-manager
                // string. They differ only in the label after the error-type word in the message.
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    MyApplication.instance.getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.getaddress),
                    LocationSyncTask.getAppString(companion, R.string.ghpunchmanager)
                )
                return Unit
            }
            1 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.getAppString(companion, R.string.category_data)
                // Selector 1 builds the same event as selector 0, with the location-sync label in
                // place of the address label.
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    MyApplication.instance.getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.syncpunchlocations),
                    LocationSyncTask.getAppString(companion, R.string.ghpunchmanager)
                )
                return Unit
            }
            else -> return Unit
        }
    }
}
