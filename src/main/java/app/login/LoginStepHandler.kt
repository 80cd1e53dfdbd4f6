package app.login

import c2.ColorUtils
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import app.support.AppUtils
import li.UnitResult
import app.geometry.PackedOffset
import y0.ColorValue
import y0.ShadowValue
import yi.OneArgFunction
import z1.SaverRegistry

/**
 * The variant picks unrelated behaviour: 0 logs a successful token registration, 1 ignores the
 * response, and any other value rebuilds a ShadowValue from a saved list.
 */
public class LoginStepHandler(@JvmField val variant: Int) : OneArgFunction {
    public override fun invoke(p0: Any?): Any? {
        return when (variant) {
            0 -> {
                p0 as RestResponse?
                val category = MyApplication.getInstance().getString(R.string.category_ui)
                AppUtils.logAnalytics(0L, category,
                    MyApplication.getInstance().getString(R.string.getemployeedata) + " " + MyApplication.getInstance().getString(R.string.registertoken),
                    MyApplication.getInstance().getString(R.string.selectcompanypresenter))
                UnitResult.INSTANCE
            }
            1 -> {
                p0 as RestResponse?
                UnitResult.INSTANCE
            }
            else -> {
                // Rebuilds the value from its saved list form: color, offset, blur radius
                val list = p0 as List<Any>
                val first = list[0]
                val color = if (first != null) {
                    // In the color slot, false stands for an unspecified color. Any other non-null
                    // entry must be an ARGB Int.
                    if (first == false) ColorValue(ColorValue.UNSPECIFIED) else ColorValue(ColorUtils.fromArgb(first as Int))
                } else {
                    null
                }
                // The list needs non-null color, offset and blur radius entries. A null in any of
                // them throws at its !! below.
                val colorBits = color!!.value
                val second = list[1]
                val offset = if (second != null) {
                    // The offset entry is restored through the shared offset saver, so it must be
                    // in the form that saver wrote.
                    SaverRegistry.offsetSaver.restore.invoke(second) as PackedOffset
                } else {
                    null
                }
                val offsetBits = offset!!.packedValue
                val blurRadius = (list[2] as Float?)!!
                ShadowValue(colorBits, offsetBits, blurRadius)
            }
        }
    }
}
