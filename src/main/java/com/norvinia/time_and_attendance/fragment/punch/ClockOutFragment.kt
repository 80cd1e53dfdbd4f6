/*
 * Inflates the dashboard layout for the clock-out screen and passes its subviews to the base
 * fragment through setters. Employee flags from GhModelEmployee (job capture, break capture)
 * choose which option slots are labelled, hidden and bound to clock-in, break, resume and transfer
 * roles. styleViews and reAssignViews must agree on those slots. setupViews shows either the work
 * options or a schedule notification, and may start a one-second checker on the shared
 * TimeTracker.trackingTimer. showNotification cancels that timer on every call, and
 * checkScheduleRestriction reruns the whole evaluation.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.AppUtils
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import databinding.DashboardBinding
import timer.TimeTracker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer

class ClockOutFragment : BaseViewFragment() {
    /**
     * Assigned only in onCreateView, so any method below that runs before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DashboardBinding

    /**
     * Registers the inflated subviews with the base class and depends on binding already being
     * set. The casts in the calls below throw ClassCastException if those layouts are not
     * ConstraintLayout.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setDefaultOptionsView(binding.workOptionsBinding.defaultOptionsLayout)
        setPunchStatusView(null)
        setContainerScrollView(binding.scrollView)
        setContainerView(binding.workOptionsBinding.root)
        setCollapsedAlignTopView(binding.workOptionsBinding.defaultOptionsLayout)
        setExpandedAlignTopView(binding.workOptionsBinding.moreOptionsLayout)
        setMoreOptionsView(binding.workOptionsBinding.moreOptionsLayout)
        setShowMoreOptionsButton(binding.workOptionsBinding.showMoreButton)
        setPunchOfflineView(binding.headerBinding.punchOfflineLayout as ConstraintLayout)
        setPunchSyncView(binding.headerBinding.punchSyncLayout as ConstraintLayout)
        setLocationUnavailableView(binding.lifecycleOwner.root as ConstraintLayout)
        setEnforcedScheduleView(binding.scheduleNotificationLayout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
        // attachToRoot is false because the returned root is handed back to the fragment
        // framework.
        binding= DashboardBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen from the background logs the page
        // event again.
        AppUtils.trackPendoEvent("HCM_Mobile_ClockOut_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui), getString(R.string.oncreateview), getString(R.string.clockoutfragment))
    }

    /**
     * Binds roles to slots for the four combinations of job and break capture. The expanded branch
     * puts clock-in on moreOption1. Example: with job captured and no break, transfer goes to
     * moreOption2 and clock-in to moreOption1. Slot choices match the labels set in styleViews.
     */
    override fun reAssignViews(showMoreOptions: Boolean) {
        if (showMoreOptions) {
            if (!GhModelEmployee.doCaptureJob()) {
                if (!GhModelEmployee.doCaptureBreak()) {
                    setClockInView(binding.workOptionsBinding.moreOption1)
                } else {
                    setBreakView(binding.workOptionsBinding.moreOption3Work)
                    setClockInView(binding.workOptionsBinding.moreOption1)
                    setJobResumeView(binding.workOptionsBinding.moreOption2)
                }
            } else if (!GhModelEmployee.doCaptureBreak()) {
                setJobTransferView(binding.workOptionsBinding.moreOption2)
                setClockInView(binding.workOptionsBinding.moreOption1)
            } else {
                setJobResumeView(binding.workOptionsBinding.moreOption2)
                setJobTransferView(binding.workOptionsBinding.moreOption3Work)
                setBreakView(binding.workOptionsBinding.moreOption4Work)
                setClockInView(binding.workOptionsBinding.moreOption1)
            }
        } else {
            // The collapsed branch differs only in binding clock-in to workOption1. Break, resume
            // and transfer still bind to the more-options slots.
            if (!GhModelEmployee.doCaptureJob()) {
                if (!GhModelEmployee.doCaptureBreak()) {
                    setClockInView(binding.workOptionsBinding.workOption1)
                } else {
                    setBreakView(binding.workOptionsBinding.moreOption3Work)
                    setClockInView(binding.workOptionsBinding.workOption1)
                    setJobResumeView(binding.workOptionsBinding.moreOption2)
                }
            } else if (!GhModelEmployee.doCaptureBreak()) {
                setJobTransferView(binding.workOptionsBinding.moreOption2)
                setClockInView(binding.workOptionsBinding.workOption1)
            } else {
                setJobResumeView(binding.workOptionsBinding.moreOption2)
                setJobTransferView(binding.workOptionsBinding.moreOption3Work)
                setBreakView(binding.workOptionsBinding.moreOption4Work)
                setClockInView(binding.workOptionsBinding.workOption1)
            }
        }
        // Called only after the branch-specific setters have replaced the assignments.
        super.reAssignViews(showMoreOptions)
    }

    /**
     * In every branch, defaultOption2Work and defaultOption3Work are hidden, leaving workOption1
     * as the only collapsed option. The last visible more-options slot is labelled clock_out, and
     * later slots are hidden. Visible more slots are two with neither flag, three with job only,
     * four with break only and five with both.
     */
    override fun styleViews() {
        if (!GhModelEmployee.doCaptureJob()) {
            if (!GhModelEmployee.doCaptureBreak()) {
                binding.workOptionsBinding.workOption1.setViewStyle("clock_in")
                binding.workOptionsBinding.defaultOption2Work.visibility = View.GONE
                binding.workOptionsBinding.defaultOption3Work.visibility = View.GONE
                binding.workOptionsBinding.moreOption1.setViewStyle("clock_in")
                binding.workOptionsBinding.moreOption2.setViewStyle("clock_out")
                binding.workOptionsBinding.moreOption3Work.visibility = View.GONE
                binding.workOptionsBinding.moreOption4Work.visibility = View.GONE
                binding.workOptionsBinding.moreOption5Work.visibility = View.GONE
                setClockInView(binding.workOptionsBinding.workOption1)
            } else {
                binding.workOptionsBinding.workOption1.setViewStyle("clock_in")
                binding.workOptionsBinding.defaultOption2Work.visibility = View.GONE
                binding.workOptionsBinding.defaultOption3Work.visibility = View.GONE
                binding.workOptionsBinding.moreOption1.setViewStyle("clock_in")
                binding.workOptionsBinding.moreOption2.setViewStyle("resume_work")
                binding.workOptionsBinding.moreOption3Work.setViewStyle("break")
                binding.workOptionsBinding.moreOption4Work.setViewStyle("clock_out")
                binding.workOptionsBinding.moreOption5Work.visibility = View.GONE
                setBreakView(binding.workOptionsBinding.moreOption3Work)
                setClockInView(binding.workOptionsBinding.workOption1)
                setJobResumeView(binding.workOptionsBinding.moreOption2)
            }
        } else {
            if (!GhModelEmployee.doCaptureBreak()) {
                binding.workOptionsBinding.workOption1.setViewStyle("clock_in")
                binding.workOptionsBinding.defaultOption2Work.visibility = View.GONE
                binding.workOptionsBinding.defaultOption3Work.visibility = View.GONE
                binding.workOptionsBinding.moreOption1.setViewStyle("clock_in")
                binding.workOptionsBinding.moreOption2.setViewStyle("transfer")
                binding.workOptionsBinding.moreOption3Work.setViewStyle("clock_out")
                binding.workOptionsBinding.moreOption4Work.visibility = View.GONE
                binding.workOptionsBinding.moreOption5Work.visibility = View.GONE
                setJobTransferView(binding.workOptionsBinding.moreOption2)
                setClockInView(binding.workOptionsBinding.workOption1)
            } else {
                binding.workOptionsBinding.workOption1.setViewStyle("clock_in")
                binding.workOptionsBinding.defaultOption2Work.visibility = View.GONE
                binding.workOptionsBinding.defaultOption3Work.visibility = View.GONE
                binding.workOptionsBinding.moreOption1.setViewStyle("clock_in")
                binding.workOptionsBinding.moreOption2.setViewStyle("resume_work")
                binding.workOptionsBinding.moreOption3Work.setViewStyle("transfer")
                binding.workOptionsBinding.moreOption4Work.setViewStyle("break")
                binding.workOptionsBinding.moreOption5Work.setViewStyle("clock_out")
                setJobResumeView(binding.workOptionsBinding.moreOption2)
                setJobTransferView(binding.workOptionsBinding.moreOption3Work)
                setBreakView(binding.workOptionsBinding.moreOption4Work)
                setClockInView(binding.workOptionsBinding.workOption1)
            }
        }
    }

    override fun setupViews() {
        // Reading the binding first fails fast when the view has not been inflated yet
        binding
        super.setupViews()
        // The notification replaces the options only when schedule restriction is on and the
        // employee is not scheduled now. Otherwise the options are shown, which also stops the
        // timer.
        if (GhModelEmployee.isScheduledRestricted && !GhModelEmployee.isScheduledNow) {
            showNotification(true)
            // A shift more than 24 hours away gets a bold status with contact text, and roleText
            // is hidden because there are no times to show.
            if (GhModelEmployee.isScheduledAfter24Hours) {
                binding.statusText.text = getString(R.string.not_scheduled_to_work)
                binding.statusText.setTypeface(binding.statusText.typeface, Typeface.BOLD)
                binding.nameText.text = getString(R.string.contact_manager_or_supervisor)
                binding.roleText.visibility = View.GONE
            } else {
                binding.statusText.text = getString(R.string.early_for_next_shift)
                // Resets the bold style the other branch may have applied, because the same
                // TextView is reused across calls.
                binding.statusText.typeface = Typeface.create(binding.statusText.typeface, Typeface.NORMAL)
                // Shows two times: when the nearest shift starts and the earliest allowed clock-in
                // time.
                binding.nameText.text = "${getString(R.string.shift_does_not_start_until)}\n${getShiftTimeText(GhModelEmployee.getNearestShiftStartTime())}"
                binding.roleText.visibility = View.VISIBLE
                binding.roleText.text = "${getString(R.string.can_not_clock_in_before)}\n${getShiftTimeText(GhModelEmployee.getAllowedClockInTime())}"

                // Start a once-per-second check only if no timer is running yet
                if (TimeTracker.trackingTimer == null) {
                    TimeTracker.trackingTimer?.cancel()
                    TimeTracker.trackingTimer?.purge()
                    TimeTracker.trackingTimer = null
                    // showNotification(true) above has just set trackingTimer to null, so this
                    // branch runs on each pass through this path, and each pass installs a fresh
                    // Timer.
                    TimeTracker.trackingTimer = Timer()
                    val clockTimer = TimeTracker.ShiftStartChecker()
                    // A delay of 0 and a period of 1000 run the checker immediately and then every
                    // second on the Timer's own background thread.
                    TimeTracker.trackingTimer?.schedule(clockTimer, 0, 1000)
                }
            }
        } else {
            showNotification(false)
        }
    }

    /**
     * schedule true hides the options and the map and shows the notification layout; false does
     * the reverse.
     */
    private fun showNotification(schedule: Boolean) {
        // The map is touched only when location capture is on, and the safe calls skip it when
        // punch_map_view is null.
        if (GhModelEmployee.doCaptureLocation()) {
            punch_map_view?.visibility = if (!schedule) View.VISIBLE else View.GONE
            punch_map_view?.mapView?.visibility = if (!schedule) View.VISIBLE else View.GONE
        }
        binding.workOptionsBinding.root.visibility = if (!schedule) View.VISIBLE else View.GONE
        binding.scheduleNotificationLayout.visibility = if (schedule) View.VISIBLE else View.GONE
        // Cancels and clears the shared timer in both modes, so switching back to the options
        // stops the shift-start checker.
        TimeTracker.trackingTimer?.cancel()
        TimeTracker.trackingTimer?.purge()
        TimeTracker.trackingTimer = null
    }

    /**
     * Converts epoch milliseconds through a Calendar in the default time zone.
     */
    private fun getShiftTimeText(timestamp: Long):String {
        val startCal: Calendar = Calendar.getInstance()
        startCal.timeInMillis = timestamp
        // The pattern quotes the on_text resource as literal text. The output has the hour without
        // a leading zero, then minutes, the AM/PM marker, that text, the short weekday, the short
        // month and day, and a trailing period, all in the default locale.
        val timeFormat = SimpleDateFormat("h:mm a '" + getString(R.string.on_text) + "' EEE, MMM d.")
        return timeFormat.format(startCal.time)
    }

    /**
     * Public entry point that re-evaluates the schedule restriction by running setupViews again,
     * including the timer reset.
     */
    fun checkScheduleRestriction() {
        setupViews()
    }
}
