/*
 * Shows a no-network screen whose text doubles as a retry button. When it is tapped and the app is
 * reachable again, it reads the activity toolbar's title to work out which screen the user was on.
 * It then pops itself off the navigation back stack, navigates to that screen's destination and
 * sets the action bar's visibility for it. The toolbar title is the only state shared with the
 * rest of the app here, so a screen whose title matches no branch below cannot be returned to from
 * this fragment.
 */
package com.norvinia.time_and_attendance.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import config.ActionBarFlags
import databinding.RootTextBinding
import app.ui3.ClickDebounce

class NoNetworkFragment : Fragment() {
    /**
     * Set in onCreateView and read in onViewCreated; because it is lateinit, reading it before
     * onCreateView has run throws.
     */
    private lateinit var binding: RootTextBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = RootTextBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts throw if the fragment is not hosted by a NavigationActivity. When the
        // activity binding is not yet initialized, the whole body is skipped: no retry listener is
        // set and no analytics event is logged, so the screen shows but taps do nothing. The check
        // matters because the listener later reads navigationActivity.binding.
        if ((activity as NavigationActivity).isBindingInitialized()) {
            val navigationActivity = activity as NavigationActivity
            // Shown up front because several destinations below hide the action bar, while this
            // screen starts with it visible.
            navigationActivity.supportActionBar?.show()
            // On retry, go back to the screen whose title the toolbar still shows
            ClickDebounce.setOnDebouncedClickListener(binding.titleText, 1000L) {
                // If the app is still unreachable, the tap does nothing and the user stays here to
                // try again.
                if (ConnectivityChecks.isReachable(MyApplication)) {
                    // Read from the toolbar at tap time; if the toolbar_title view is missing, the
                    // title is null, matches no branch, and nothing happens.
                    val title = navigationActivity.binding.toolbar
                        .findViewById<TextView>(R.id.toolbar_title)?.text
                    // Clock-in/out is matched on its plain string. The dashboard, schedule,
                    // timesheets, time off and benefits branches compare against webview_title
                    // formatted with the screen's name, so the toolbar must have been set with
                    // that same format and argument to match.
                    if (title == getString(R.string.clockInOut)) {
                        // Every branch calls popBackStack() and then navigate() with a destination
                        // id and null for the other two arguments. Keep this order the same when
                        // adding a screen.
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        // The destination id is passed with null arguments and null NavOptions, so
                        // the screen opens with no arguments and default navigation options.
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.clockinout,
                                null,
                                null
                            )
                        // Tracking resumes unless the last punch was a clock-out: a status of
                        // clock_in, or any value other than exactly clock_out, starts it.
                        if (GhModelEmployee.last_punch_status != "clock_out") {
                            MyApplication.getInstance().ghTimeManager
                                .startTracking()
                        }
                        // Clock-in/out has no ActionBarFlags switch, so its action bar is always
                        // shown.
                        navigationActivity.supportActionBar?.show()
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.dashboard)
                        )
                    ) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.dashboard,
                                null,
                                null
                            )
                        // Each screen has its own ActionBarFlags switch: show() when it is off,
                        // hide() when it is on.
                        if (!ActionBarFlags.showDashboardActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.schedule)
                        )
                    ) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.schedule,
                                null,
                                null
                            )
                        if (!ActionBarFlags.showScheduleActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.timesheets)
                        )
                    ) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.timesheet,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTimesheetsActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.timeoff)
                        )
                    ) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.timeoff,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTimeOffActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(
                            R.string.webview_title,
                            getString(R.string.benefits)
                        )
                    ) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.benefits,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showBenefitsActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(R.string.team_schedule)) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.team_schedule,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTeamScheduleActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(R.string.team_timesheets)) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.team_timesheet,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTeamTimesheetsActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(R.string.team_timeoff)) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.team_timeoff,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showTeamTimeOffActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(R.string.messages)) {
                        // The messages title maps to the chatroom destination.
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.chatroom,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showMessagesActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(R.string.crisis_management)) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.crisisManagement,
                                null,
                                null
                            )

                        if (!ActionBarFlags.showCrisisManagementActionBar) {
                            navigationActivity.supportActionBar?.show()
                        } else {
                            navigationActivity.supportActionBar?.hide()
                        }
                    } else if (title == getString(R.string.help_center)) {
                        NavHostFragment.findNavController(this@NoNetworkFragment).popBackStack()
                        NavHostFragment.findNavController(this@NoNetworkFragment)
                            .navigate(
                                R.id.help_center,
                                null,
                                null
                            )

                        // Like clock-in/out, help center has no ActionBarFlags switch and always
                        // shows the action bar.
                        navigationActivity.supportActionBar?.show()
                    }
                }
            }
            // Logs one event per view creation with the UI category, the onviewcreated action and
            // this fragment's name, passing 0L as the first argument; it sits inside the binding
            // check, so it is skipped whenever the listener is.
            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.onviewcreated),
                getString(R.string.nonetworkfragment)
            )
        }
    }
}
