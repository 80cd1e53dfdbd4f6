package com.norvinia.time_and_attendance.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.k
import analytics.AnalyticsLogger
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import config.ActionBarFlags
import databinding.RootTextBinding
import navhost.NavControllerProvider
import app.ui3.ClickDebounce

/**
 * Offline screen whose retry button, once the network is back, returns to the screen named by the
 * activity's toolbar title.
 */
class NoNetworkFragment : k() {
    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: RootTextBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RootTextBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assumes the host is NavigationActivity; any other host throws ClassCastException. If its
        // binding is not ready, no retry listener is set and no analytics event is logged.
        if ((activity as NavigationActivity).isBindingInitialized()) {
            val navigationActivity = activity as NavigationActivity
            navigationActivity.supportActionBar?.u()
            // On retry, go back to the screen whose title the toolbar still shows
            ClickDebounce.setOnDebouncedClickListener(binding.retryButton, 1000L) {
                // With no network the tap does nothing, and the user can simply retry.
                if (ConnectivityChecks.isNetworkAvailable(MyApplication.Companion)) {
                    // Null when the toolbar has no toolbar_title view. A null title matches no
                    // branch, so nothing happens.
                    val title = navigationActivity.binding.toolbar
                        .findViewById<TextView>(R.id.toolbar_title)?.text
                    // Titles are matched by exact text, so the toolbar title must come from the
                    // same string resources. A title that matches no branch leaves the user on
                    // this screen.
                    if (title == getString(R.string.clockInOut)) {
                        // Every branch calls h() and then e() with a destination id and null for
                        // the other two arguments. Keep this order the same when adding a screen.
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.clockinout,
                                null,
                                null
                            )
                        // The timer restarts for any status other than exactly "clock_out".
                        if (GhModelEmployee.last_punch_status != "clock_out") {
                            MyApplication.getInstance().ghTimeManager
                                .startTimer()
                        }
                        navigationActivity.supportActionBar?.u()
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.dashboard)
                        )
                    ) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.dashboard,
                                null,
                                null
                            )
                        // Each screen has its own ActionBarFlags switch: u() when it is off, f()
                        // when it is on.
                        if (!ActionBarFlags.showDashboardActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.schedule)
                        )
                    ) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.schedule,
                                null,
                                null
                            )
                        if (!ActionBarFlags.showScheduleActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.timesheets)
                        )
                    ) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.timesheet,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTimesheetsActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.timeoff)
                        )
                    ) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.timeoff,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTimeOffActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.benefits)
                        )
                    ) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.benefits,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showBenefitsActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(R.string.team_schedule)) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.team_schedule,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTeamScheduleActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(R.string.team_timesheets)) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.team_timesheet,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTeamTimesheetsActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(R.string.team_timeoff)) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.team_timeoff,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTeamTimeOffActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(R.string.messages)) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.chatroom,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showMessagesActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(R.string.crisis_management)) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.crisisManagement,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showCrisisManagementActionBar) {
                            navigationActivity.supportActionBar?.u()
                        } else {
                            navigationActivity.supportActionBar?.f()
                        }
                    } else if (title == getString(R.string.help_center)) {
                        NavControllerProvider.findNavController(this@NoNetworkFragment).h()
                        NavControllerProvider.findNavController(this@NoNetworkFragment)
                            .e(
                                R.id.help_center,
                                null,
                                null
                            )

                        navigationActivity.supportActionBar?.u()
                    }
                }
            }
            // Logged once per view creation, and only when the activity binding was ready.
            AnalyticsLogger.logEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.onviewcreated),
                getString(R.string.nonetworkfragment)
            )
        }
    }
}
