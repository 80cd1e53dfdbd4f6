/*
 * On click, reads the support phone number string from the application instance and passes it with
 * the stored activity to AppUtils.dialPhone.
 */
package app.support

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

class SupportPhoneClickListener(private val fragment: FragmentActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        val number: String = MyApplication.instance.getString(R.string.support_phone_number)
        AppUtils.dialPhone(fragment, number)
    }
}
