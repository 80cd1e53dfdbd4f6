package app.punch

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.ContextCheck
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.activity.StringCheck
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import li.w_2
import strings.StringConcat
import yi.l_2
import z1.q0_2

/**
 * i selects the action: 0 logs an address lookup error, 1 logs a punch-location sync error, and
 * others rebuild an f2.c_2.
 */
class LocationSyncFunction(val i: Int) : l_2<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (i) {
            0 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.stringOf(companion, R.string.category_data)
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    StringConcat.concat(
                        ContextCheck.contextAfterCheck(category, "getString(...)", companion)
                            .getString(R.string.type_error),
                        " ",
                        LocationSyncTask.stringOf(companion, R.string.getaddress)
                    ),
                    StringCheck.checkedString(companion, "getString(...)", R.string.ghpunchmanager)
                )
                return w_2.a
            }
            1 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.stringOf(companion, R.string.category_data)
                // This is the same event as case 0 except for the message resource.
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    StringConcat.concat(
                        ContextCheck.contextAfterCheck(category, "getString(...)", companion)
                            .getString(R.string.type_error),
                        " ",
                        LocationSyncTask.stringOf(companion, R.string.syncpunchlocations)
                    ),
                    StringCheck.checkedString(companion, "getString(...)", R.string.ghpunchmanager)
                )
                return w_2.a
            }
            else -> {
                // Restores every saved entry; a saved false or null entry is not allowed.
                val list = obj as List<Any>
                // Sized to the input, and entries keep their saved order.
                val items = ArrayList<f2.b_2>(list.size)
                val size = list.size
                for (index in 0 until size) {
                    val item = list[index]
                    // False is treated like null: no restore is tried, so the entry reaches the
                    // null check below.
                    val isFalse = item == false
                    var restored: f2.b_2? = null
                    if (!isFalse && item != null) {
                        restored = (q0_2.t.b as l_2<Any?, Any?>).invoke(item) as f2.b_2?
                    }
                    // This also throws NullPointerException when the restorer returns null for an
                    // entry.
                    items.add(restored!!)
                }
                return f2.c_2(items)
            }
        }
    }
}
