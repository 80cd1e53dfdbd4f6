/*
 * Lists server entries in a RecyclerView, one ThreeTextBinding row per Sextuple. It highlights the
 * row whose pair matches the server URL and AI URL saved in the LoginInfo preferences. Tapping a
 * row constructs a ServerSwitchTask for this adapter and position and invokes it at once.
 */
package app.ui2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.support.Sextuple
import app.ui.DialogState
import app.ui3.setOnDebouncedClickListener
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import databinding.ThreeTextBinding

class ServerListAdapter(
    val host: FragmentActivity,
    val servers: ArrayList<Sextuple<String, String, String, String, String, String>>,
    val listener: DialogState
) : RecyclerView.Adapter<ServerListAdapter.ViewHolder>() {

    override fun getItemCount(): Int =
        servers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Preferences are read on every bind, so a changed saved server shows in the highlight as
        // soon as rows are rebound. Both stored values must be non-null for the comparison below.
        val preferences = PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0)
        val serverUrl = ResourceCloser.getStringPreference(MyApplication.Companion, R.string.SERVER_URL, preferences, "server_url")
        val aiServer = ResourceCloser.getStringPreference(MyApplication.Companion, R.string.AI_URL, preferences, "aiserver_url")
        holder.binding.run {
            // A debounce delay of 1000 collapses rapid repeated taps. The position captured here
            // is the one at bind time.
            root.setOnDebouncedClickListener(
                delay = 1000,
                onDebouncedClick = { ServerSwitchTask(this@ServerListAdapter, position)() }
            )
            // First, which is compared with the server URL, goes to thirdText. Second, compared
            // with the AI URL, goes to firstText, and sixth goes to secondText.
            thirdText.text = servers[position].first
            firstText.text = servers[position].second
            secondText.text = servers[position].sixth
            // Highlight the row of the currently selected server pair
            if (servers[position].first == serverUrl!! && servers[position].second == aiServer!!) root.setBackgroundColor(
                host.getColor(R.color.COLOR_CLOCKEDIN)
            ) else root.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rowLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.server_row, parent, false) as ConstraintLayout
        // Rows come from ThreeTextBinding, inflated against the parent without attaching, as
        // RecyclerView expects for views created by an adapter.
        return ViewHolder(
            ThreeTextBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    class ViewHolder(val binding: ThreeTextBinding) : RecyclerView.ViewHolder(binding.root)
}
