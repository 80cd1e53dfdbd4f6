package app.punch

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.ContextCheck
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.activity.StringCheck
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.GhDataService
import com.heartland.mobiletime.R
import li.w_2
import strings.StringConcat
import yi.l_2
import z1.q0_2
import z1.s_2
import z1.u0_2

/**
 * i selects the action: 0 logs a repository read error, 1 forwards a Throwable, 2 sets slide
 * animations, 3 rebuilds a j2.m_2, and others rebuild a z1.p_2.
 */
class PunchDataFunction(val i: Int) : l_2<Any?, Any?> {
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
                        LocationSyncTask.stringOf(companion, R.string.getallpunchesfromrepo)
                    ),
                    StringCheck.checkedString(companion, "getString(...)", R.string.ghpunchmanager)
                )
                return w_2.a
            }
            1 -> return GhDataService.onFailure(obj as Throwable)
            2 -> {
                val builder = obj as o4.b_2
                // a and b slide from right to left; c and d slide from left to right.
                builder.a = R.anim.slide_in_right
                builder.b = R.anim.slide_out_left
                builder.c = R.anim.slide_in_left
                builder.d = R.anim.slide_out_right
                return w_2.a
            }
            3 -> {
                // Both entries are restored whenever they are not null.
                val list = obj as List<Any>
                val first = list[0]
                val restore = q0_2.q.b
                val firstUnit = if (first != null) restore.invoke(first) as k2.m_2? else null
                // A null entry, or a null restored value, throws NullPointerException here.
                val firstValue = firstUnit!!.a
                val second = list[1]
                val secondUnit = if (second != null) restore.invoke(second) as k2.m_2? else null
                val secondValue = secondUnit!!.a
                return j2.m_2(firstValue, secondValue)
            }
            else -> {
                // Rebuilds the value from its nine saved entries; a saved false counts as absent.
                val list = obj as List<Any?>
                // Entries 0, 1 and 7 are used as stored and must be non-null.
                val first = list[0] as j2.h_2?
                val firstValue = first!!.a
                val second = list[1] as j2.j_2?
                val secondValue = second!!.a
                val third = list[2]
                // The third entry uses the same restorer as case 3 and is required.
                val thirdUnit = if (third != null) q0_2.q.b.invoke(third) as k2.m_2? else null
                val thirdValue = thirdUnit!!.a
                val fourth = list[3]
                // Entries 3, 4, 5 and 8 are optional; false or null gives null.
                val fourthValue =
                    if (fourth == false || fourth == null) null
                    else (q0_2.l.b as l_2<Any?, Any?>).invoke(fourth) as j2.m_2?
                val fifth = list[4]
                val fifthValue =
                    if (fifth == false || fifth == null) null
                    else (u0_2.a.b as l_2<Any?, Any?>).invoke(fifth) as s_2?
                val sixth = list[5]
                val sixthValue =
                    if (sixth == false || sixth == null) null
                    else (q0_2.u.b as l_2<Any?, Any?>).invoke(sixth) as j2.f_2?
                val seventh = list[6]
                // False is accepted as absent, but the seventh entry is still required: null fails
                // at the unwrap below.
                val seventhRestored =
                    if (seventh == false || seventh == null) null
                    else (u0_2.b.b as l_2<Any?, Any?>).invoke(seventh) as j2.e_2?
                val seventhValue = seventhRestored!!.a
                val eighth = list[7] as j2.d_2?
                val eighthValue = eighth!!.a
                val ninth = list[8]
                val ninthValue =
                    if (ninth != false && ninth != null) (u0_2.c.b as l_2<Any?, Any?>).invoke(ninth) as j2.n_2?
                    else null
                // The arguments follow the saved entry order, so reordering either side breaks
                // restores.
                return z1.p_2(
                    firstValue,
                    secondValue,
                    thirdValue,
                    fourthValue,
                    fifthValue,
                    sixthValue,
                    seventhValue,
                    eighthValue,
                    ninthValue
                )
            }
        }
    }
}
