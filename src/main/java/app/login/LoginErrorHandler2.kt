package app.login

import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils
import k2.ScaleType
import k2.ScaledValue
import li.UnitResult
import app.util.ValuePacking
import yi.OneArgFunction

/**
 * The variant picks the behaviour: 0 logs a failed token registration, 1 logs a failed fetch of
 * the last punches, 2 ignores the error, and any other value rebuilds a ScaledValue.
 */
public class LoginErrorHandler2(@JvmField val variant: Int) : OneArgFunction {
    public override fun invoke(p0: Any?): Any? {
        return when (variant) {
            0 -> {
                val error = p0 as Throwable?
                val category = MyApplication.getInstance().getString(R.string.category_ui)
                AppUtils.logAnalytics(0L, category,
                    MyApplication.getInstance().getString(R.string.getemployeedata) + " " + MyApplication.getInstance().getString(R.string.cannotregistertoken) + " " + error?.message,
                    MyApplication.getInstance().getString(R.string.selectcompanypresenter))
                UnitResult.INSTANCE
            }
            1 -> {
                p0 as Throwable?
                val category = MyApplication.getInstance().getString(R.string.category_data)
                AppUtils.logAnalytics(0L, category,
                    MyApplication.getInstance().getString(R.string.type_error) + " " + MyApplication.getInstance().getString(R.string.getlast50punchesfromrepo),
                    MyApplication.getInstance().getString(R.string.ghpunchmanager))
                UnitResult.INSTANCE
            }
            2 -> {
                p0 as Throwable?
                UnitResult.INSTANCE
            }
            else -> {
                // Rebuilds the value from its saved list form: amount, type
                if (p0 == false) {
                    // Here false stands in for the whole list and gives the unspecified value.
                    ScaledValue(ScaledValue.UNSPECIFIED)
                } else {
                    val list = p0 as List<Any>
                    // The list needs a non-null Float amount at index 0 and a ScaleType at index
                    // 1. A null in either throws.
                    val amount = (list[0] as Float?)!!
                    val type = list[1] as ScaleType?
                    ScaledValue(ValuePacking.pack(type!!.bits, amount))
                }
            }
        }
    }
}
