/*
 * Shows punches in a RecyclerView, one row each with an avatar, the punch action, time, address,
 * status colors and a sync badge. The avatar falls back from the punch's own photo to the session
 * profile bitmap, and then to a colored circle with the employee's initials. A bottom line colored
 * by the next punch in the list is drawn only when the language is Spanish or French. punchList
 * reads and writes the same punches list, and assigning it does not notify the adapter.
 */
package app.ui2

import com.norvinia.time_and_attendance.fragment.punch.initials
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.session.UserSession
import app.punch.Punch
import databinding.PunchInfoRowBinding

class PunchInfoAdapter(
    val context: Context,
    var punches: List<Punch>
) : RecyclerView.Adapter<ViewHolder>() {

    /** The punches shown (PunchInfoFragment's observer replaces them). */
    var punchList: List<Punch>
        get() = punches
        set(value) { punches = value }

    class PunchViewHolder(val binding: PunchInfoRowBinding): ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated separately; the result is not used
        LayoutInflater.from(parent.context).inflate(R.layout.punch_info_row, parent, false) as ConstraintLayout
        val binding = PunchInfoRowBinding.inflate(LayoutInflater.from(parent.context),parent,false).run {
            PunchViewHolder(this)
        }
        return binding
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val holder = holder as PunchViewHolder
        with(holder.binding){
            // Returns early for an empty list, leaving the row untouched.
            if(punches.isEmpty()){
                return
            }
            // The element after this one in the list, or null for the last row. With 3 punches,
            // position 0 gets punches[1] and position 2 gets null.
            val prev: Punch? = if (position+1 < punches.size) punches[position+1] else null
            val element: Punch = punches[position]

            // Rows are recycled, so initials from an earlier binding are cleared before the avatar
            // is chosen.
            punchInitials.text = ""
            if(element.image?.isNotBlank() == true){
                // The image is decoded from Base64. A blank or null image falls through to the
                // profile bitmap.
                punchImage.setImageBitmap(AppUtils.decodeBase64Image(element.image!!,true))
            } else {
                if(UserSession.getProfileBitmap()!=null){
                    punchImage.setImageBitmap(UserSession.getProfileBitmap())
                } else {
                    punchImage.setImageResource(R.color.profile_image)
                    punchInitials.text = GhModelEmployee.initials.uppercase()
                }
            }

            // Unknown types give an empty label; a null punchType throws.
            val punchResId = when(element.punchType!!){
                "break" ->
                    MyApplication.instance.getString(R.string.breaked_at_text)
                "resume_work" ->
                    MyApplication.instance.getString(R.string.resumed_work_at_text)
                "transfer" ->
                    MyApplication.instance.getString(R.string.transferred_at_text)
                "clock_in" ->
                    MyApplication.instance.getString(R.string.clocked_in_at_text)
                "clock_out" ->
                    MyApplication.instance.getString(R.string.clocked_out_at_text)
                else -> ""
            }

            punchType.text = punchResId
            // Seconds are turned into milliseconds before formatting; a null punchTime throws.
            punchTime.text = AppUtils.formatDate(element.punchTime!! * 1000)
            if(element.address.isNullOrBlank()){
                punchLocation.text = MyApplication.instance.getString(R.string.location_unavailable)
            } else {
                punchLocation.text = element.address
            }

            topLine.setBackgroundResource(AppUtils.getStatusColor(element.punchType!!))

            // A compareTo result of zero means the language code is exactly "es" or "fr".
            if(AppUtils.getLanguageCode().compareTo("es")==0||AppUtils.getLanguageCode().compareTo("fr")==0){
                if (prev!=null) {
                    bottomLine.visibility = View.VISIBLE
                    bottomLine.setBackgroundResource(
                        AppUtils.getStatusColor(prev.punchType!!)
                    )
                } else {
                    bottomLine.visibility = View.GONE
                }
            } else {
                bottomLine.visibility = View.GONE
            }

            // The avatar border uses the same status color as the top line.
            punchImage.borderColor = context.getColor(
                AppUtils.getStatusColor(element.punchType!!))

            // A null syncFlag throws.
            if(element.syncFlag!!){
                syncStatus.text = MyApplication.instance.getString(R.string.synced)
                syncStatus.setTextColor(context.getColor(R.color.black))
                syncStatus.setBackgroundResource(R.drawable.item_sync_bg)
            } else {
                syncStatus.text = MyApplication.instance.getString(R.string.unsynced)
                syncStatus.setTextColor(context.getColor(R.color.black))
                syncStatus.setBackgroundResource(R.drawable.item_unsync_bg)
            }

        }
    }

    override fun getItemCount(): Int {
        return punches.size
    }
}
