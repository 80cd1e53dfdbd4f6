package app.login

import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils
import li.UnitResult
import yi.OneArgFunction
import z1.SaverRegistry
import z1.StyleSet
import z1.StyleValue

/**
 * The variant picks the behaviour: 0 ignores the error, 1 logs a failed punch location sync, and
 * any other value rebuilds a StyleSet.
 */
public class SyncErrorHandler(@JvmField val variant: Int) : OneArgFunction {
    public override fun invoke(p0: Any?): Any? {
        return when (variant) {
            0 -> {
                p0 as Throwable?
                UnitResult.INSTANCE
            }
            1 -> {
                p0 as Throwable?
                val category = MyApplication.getInstance().getString(R.string.category_data)
                AppUtils.logAnalytics(
                    0L,
                    category,
                    MyApplication.getInstance().getString(R.string.type_error) + " " + MyApplication.getInstance().getString(R.string.syncpunchlocations),
                    MyApplication.getInstance().getString(R.string.ghpunchmanager)
                )
                UnitResult.INSTANCE
            }
            else -> {
                // Rebuilds the four styles from their saved list form; false or null stands for no style
                val list = p0 as List<Any?>
                val restore = SaverRegistry.styleSaver.restore as OneArgFunction
                val first = list[0]
                // Each non-null, non-false entry must be in the form written by the shared style
                // saver.
                val firstStyle = if (first == false || first == null) null else restore.invoke(first) as StyleValue
                val second = list[1]
                val secondStyle = if (second == false || second == null) null else restore.invoke(second) as StyleValue
                val third = list[2]
                val thirdStyle = if (third == false || third == null) null else restore.invoke(third) as StyleValue
                val fourth = list[3]
                // This is the same rule as above with the test reversed: false or null gives no
                // style.
                val fourthStyle = if (fourth != false && fourth != null) restore.invoke(fourth) as StyleValue else null
                StyleSet(firstStyle, secondStyle, thirdStyle, fourthStyle)
            }
        }
    }

}
