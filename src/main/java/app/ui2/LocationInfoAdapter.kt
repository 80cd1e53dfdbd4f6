/*
 * Shows recorded locations in a RecyclerView, one row per entry with coordinates, time and a sync
 * badge. Rows are bound straight from the locations list, which is a var the owner can replace.
 */
package app.ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.location.LocationInfo
import databinding.LocationInfoRowBinding
import java.text.DecimalFormat

class LocationInfoAdapter(
    val context: Context,
    var locations: List<LocationInfo>
) : RecyclerView.Adapter<ViewHolder>() {

    class LocationViewHolder(val binding: LocationInfoRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * attachToRoot is false because the RecyclerView adds the row view itself.
         */
        val binding = LocationInfoRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).run {
            LocationViewHolder(this)
        }
        return binding
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holderB: ViewHolder, position: Int) {
        val holder = holderB as LocationViewHolder
        with(holder.binding) {
            // Returns early for an empty list, leaving the row untouched.
            if (locations.isEmpty()) {
                return
            }
            val element: LocationInfo = locations[position]
            // A null or exactly zero latitude or longitude counts as unknown, so (0.0, 12.3) shows
            // the not-available text.
            if(element.latitude == null || element.longitude==null || 0.0==(element.latitude ?: 0.0)||0.0== (element.longitude ?: 0.0)){
                holder.binding.locationLatLng.text = MyApplication.instance.resources.getString(R.string.location_not_available)
            } else {
                // Two decimal places with no forced leading digit: 40.7128 gives "40.71" and 0.5
                // gives ".50".
                val df = DecimalFormat("#.00")
                holder.binding.locationLatLng.text = MyApplication.instance.resources.getString(
                    R.string.location,
                    "(${df.format(element.latitude)}, ${df.format(element.longitude)})"
                )
            }

            // The timestamp is in seconds and is multiplied into milliseconds; a null timestamp
            // throws.
            locationTime.text = AppUtils.formatDate(element.timestamp!! * 1000)

            // A null syncFlag throws. True shows the synced badge and false the unsynced one.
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
        return locations.size
    }
}
