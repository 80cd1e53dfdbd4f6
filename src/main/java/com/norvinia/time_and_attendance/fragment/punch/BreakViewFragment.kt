/*
 * Shows the punch dashboard for an employee who is on break. It builds its view binding by hand
 * from the inflated layout and passes those views to the base fragment through initViews.
 * GhModelEmployee's job and break capture flags decide which punch buttons appear, and which of
 * them act as the clock-in, break, job-transfer and resume roles; styleViews and reAssignViews
 * both set those role fields the same way. setupViews switches between an enforced-break notice
 * with a return time and the normal options with an optional map. An event-bus subscription made
 * in onCreate and disposed in onDestroy reruns setupViews on WebViewTimeupEvent and hides buttons
 * on ShiftOverEvent.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.LocationUnavailableBinding
import app.support.AppUtils
import events.EventBus
import org.joda.time.DateTimeZone as ZoneProvider
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.GhConnectivityManager
import com.norvinia.time_and_attendance.views.GhNestedScrollView
import com.norvinia.time_and_attendance.views.SoldaTraView
import com.norvinia.time_and_attendance.views.PunchStatusView
import com.heartland.mobiletime.R
import databinding.NotificationLayoutBinding
import databinding.PunchDashboardBinding
import databinding.WorkPunchBinding
import org.joda.time.DateTime as ZonedInstant
import io.reactivex.rxjava3.disposables.CompositeDisposable
import events.ShiftOverEvent
import events.WebViewTimeupEvent
import org.joda.time.format.DateTimeFormat as TimeFormatter
import views.ViewFinder

class BreakViewFragment : BaseViewFragment() {

    /**
     * Set only in onCreateView, so any method that reads it, initViews included, throws
     * UninitializedPropertyAccessException if it runs before the view has been created.
     */
    private lateinit var binding: PunchDashboardBinding
    /**
     * Holds the event-bus subscription, which lasts from onCreate to onDestroy and so can outlive
     * a single view; the UI-thread callbacks therefore check isAdded before touching views.
     */
    private val disposable = CompositeDisposable()

    /**
     * Copies the bound views into the base class's shared view fields; this layout has no
     * enforced-schedule view, so that field is set to null.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        defaultOptionsView = binding.workOptionsBinding.defaultOptionsLayout
        punchStatusView = binding.punchStatus
        containerScrollView = binding.scrollView
        containerView = binding.workOptionsBinding.root
        collapsedAlignTopView = binding.workOptionsBinding.defaultOptionsLayout
        expandedAlignTopView = binding.workOptionsBinding.moreOptionsLayout
        moreOptionsView = binding.workOptionsBinding.moreOptionsLayout
        showMoreOptionsButton = binding.workOptionsBinding.showMoreButton
        // The arrow is looked up by id inside the status view rather than taken directly from the
        // binding.
        customFieldArrow = binding.punchStatus.getViewById(R.id.punch_status_arrow)
        // These casts throw ClassCastException if the included roots are not ConstraintLayouts.
        punchOfflineView = binding.contentBinding.offlineLayout as ConstraintLayout
        punchSyncView = binding.contentBinding.syncLayout as ConstraintLayout
        locationUnavailableView = binding.locationUnavailableBinding.root as ConstraintLayout
        enforcedScheduleView = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBusListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutResId = R.layout.fragment_onbreak_view
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // machinery adds the view later.
        val view = layoutInflater.inflate(layoutResId, container, false)
        // Looks up every required child view; the id of the first one missing is reported.
        var missingId = R.id.actionLayout
        // Each level sets missingId before its lookup, so when a lookup returns null the value
        // left behind is exactly the id that failed; for example, with alert_icon absent,
        // missingId stays R.id.alert_icon and the exception names it.
        if ((ViewFinder.findChildViewById(R.id.actionLayout, view) as ConstraintLayout?) != null) {
            missingId = R.id.alert_icon
            if ((ViewFinder.findChildViewById(R.id.alert_icon, view) as ImageView?) != null) {
                missingId = R.id.break_enforced_notification_layout
                val breakEnforcedNotificationLayout =
                    ViewFinder.findChildViewById(R.id.break_enforced_notification_layout, view) as ConstraintLayout?
                if (breakEnforcedNotificationLayout != null) {
                    missingId = R.id.enforce_break_extended_message
                    if ((ViewFinder.findChildViewById(R.id.enforce_break_extended_message, view) as TextView?) != null) {
                        missingId = R.id.enforce_break_message
                        val enforceBreakMessage =
                            ViewFinder.findChildViewById(R.id.enforce_break_message, view) as TextView?
                        if (enforceBreakMessage != null) {
                            missingId = R.id.enforce_break_title
                            val enforceBreakTitle =
                                ViewFinder.findChildViewById(R.id.enforce_break_title, view) as TextView?
                            if (enforceBreakTitle != null) {
                                missingId = R.id.ll_map_layout
                                if ((ViewFinder.findChildViewById(R.id.ll_map_layout, view) as ConstraintLayout?) != null) {
                                    missingId = R.id.location_unavailable_layout
                                    val locationUnavailableView =
                                        ViewFinder.findChildViewById(R.id.location_unavailable_layout, view)
                                    if (locationUnavailableView != null) {
                                        // Included layouts are wrapped in their own generated
                                        // bindings once their root view has been found.
                                        val locationUnavailableBinding = LocationUnavailableBinding.bind(locationUnavailableView)
                                        missingId = R.id.notification_layout
                                        val notificationView =
                                            ViewFinder.findChildViewById(R.id.notification_layout, view)
                                        if (notificationView != null) {
                                            val notificationBinding = NotificationLayoutBinding.bind(notificationView)
                                            missingId = R.id.options_layout
                                            val optionsView = ViewFinder.findChildViewById(R.id.options_layout, view)
                                            if (optionsView != null) {
                                                val optionsBinding = WorkPunchBinding.bind(optionsView)
                                                missingId = R.id.punch_map_view
                                                if ((ViewFinder.findChildViewById(R.id.punch_map_view, view) as SoldaTraView?) != null) {
                                                    missingId = R.id.punch_status_view
                                                    val statusView =
                                                        ViewFinder.findChildViewById(R.id.punch_status_view, view) as PunchStatusView?
                                                    if (statusView != null) {
                                                        // The cast throws ClassCastException if the layout
                                                        // root is not a GhNestedScrollView; actionLayout,
                                                        // alert_icon, enforce_break_extended_message,
                                                        // ll_map_layout and punch_map_view are only checked
                                                        // for presence and are not stored in the binding.
                                                        val rootView = view as GhNestedScrollView
                                                        binding = PunchDashboardBinding(
                                                            breakEnforcedNotificationLayout,
                                                            enforceBreakMessage,
                                                            enforceBreakTitle,
                                                            locationUnavailableBinding,
                                                            notificationBinding,
                                                            optionsBinding,
                                                            statusView,
                                                            rootView
                                                        )
                                                        return rootView
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the resource name makes the message name
        // the failing view instead of printing a raw integer id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ending the subscription here stops further bus events from calling back into this
        // fragment after it is destroyed.
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Records a page-view tracking event on every resume, not just on the first display.
        AppUtils.trackPendoEvent("HCM_Mobile_BreakView_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so that styleViews and hideButtonsForShiftOver can invalidate the root view after
        // restyling.
        mainView = view
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.onviewcreated),
            getString(R.string.breakviewfragment)
        )
    }

    /**
     * Chooses which option buttons play the clock-in, break, transfer and resume roles for each of
     * the four combinations of job and break capture. Expanded and collapsed states differ only in
     * jobResumeView, which is moreOption2 when expanded and workOption1 when collapsed. The base
     * implementation is called only after the fields are set.
     */
    override fun reAssignViews(isExpanded: Boolean) {
        if (isExpanded) {
            if (!GhModelEmployee.doCaptureJob()) {
                if (!GhModelEmployee.doCaptureBreak()) {
                    clockInView = binding.workOptionsBinding.moreOption1
                } else {
                    breakView = binding.workOptionsBinding.moreOption3Work
                    clockInView = binding.workOptionsBinding.moreOption1
                    jobResumeView = binding.workOptionsBinding.moreOption2
                    clockInView = binding.workOptionsBinding.moreOption1
                }
            } else if (!GhModelEmployee.doCaptureBreak()) {
                clockInView = binding.workOptionsBinding.moreOption1
                jobTransferView = binding.workOptionsBinding.moreOption2
            } else {
                // With both captures on, break sits in slot four and transfer in slot three,
                // matching the styles that styleViews gives those buttons.
                breakView = binding.workOptionsBinding.moreOption4Work
                clockInView = binding.workOptionsBinding.moreOption1
                jobTransferView = binding.workOptionsBinding.moreOption3Work
                jobResumeView = binding.workOptionsBinding.moreOption2
                clockInView = binding.workOptionsBinding.moreOption1
            }
        } else {
            if (!GhModelEmployee.doCaptureJob()) {
                if (!GhModelEmployee.doCaptureBreak()) {
                    clockInView = binding.workOptionsBinding.moreOption1
                } else {
                    breakView = binding.workOptionsBinding.moreOption3Work
                    clockInView = binding.workOptionsBinding.moreOption1
                    jobResumeView = binding.workOptionsBinding.workOption1
                    clockInView = binding.workOptionsBinding.moreOption1
                }
            } else if (!GhModelEmployee.doCaptureBreak()) {
                clockInView = binding.workOptionsBinding.moreOption1
                jobTransferView = binding.workOptionsBinding.moreOption2
            } else {
                breakView = binding.workOptionsBinding.moreOption4Work
                clockInView = binding.workOptionsBinding.moreOption1
                jobTransferView = binding.workOptionsBinding.moreOption3Work
                jobResumeView = binding.workOptionsBinding.workOption1
                clockInView = binding.workOptionsBinding.moreOption1
            }
        }
        super.reAssignViews(isExpanded)
    }

    override fun setupViews() {
        // If there is no map view, nothing in this method runs, including the base setup.
        if (punch_map_view == null) return
        super.setupViews()
        // The enforced-break notice is shown only while all three conditions hold: the current
        // break is enforced, the last punch was a break, and break time is not yet up. Otherwise
        // the else branch restores the normal options.
        if (GhModelEmployee.isCurrentBreakEnforced && GhModelEmployee.last_punch_status == "break" &&
            GhModelEmployee.breakTimeup.not()
            ) {
            // Hides every punch option for the duration of the enforced break; the map and its
            // address are hidden as well when location capture is on.
            binding.workOptionsBinding.root.visibility = View.GONE
            if (GhModelEmployee.doCaptureLocation()) {
                punch_map_view?.showAddress = false
                punch_map_view?.visibility = View.GONE
                punch_map_view?.mapView?.visibility = View.GONE
            }
            binding.breakEnforcedNotificationLayout.visibility = View.VISIBLE
            binding.apply {
                // The subtitle is filled with the required break duration and the break type, in
                // that order.
                subtitleText.text = getString(
                    R.string.break_required_minimum,
                    GhModelEmployee.getCurrentBreakDuration(),
                    GhModelEmployee.getCurrentBreakType()
                )
                // Expected end of the break: last punch time shifted by the required break duration.
                val actualTimeMillis = GhModelEmployee.last_punch_time!! * 1000
                // last_punch_time is in seconds and must be non-null here, because the !! throws
                // otherwise. Multiplying by 1000 gives milliseconds, and the instant is placed in
                // the device's default zone.
                var actualTime = ZonedInstant(actualTimeMillis, ZoneProvider.getDefault())
                val breakDuration = GhModelEmployee.getCurrentBreakDuration()
                // A zero duration leaves the punch time unchanged. For example, a last_punch_time
                // of 3600 gives 3,600,000 ms, and a 15-minute duration adds 900,000 ms to reach
                // 4,500,000 ms.
                if (breakDuration != 0) {
                    // Minutes are added through the instant's own chronology, so the result stays
                    // in the default zone; a new instant is built only if the millisecond value
                    // actually changed.
                    val shiftedMillis = actualTime.chronology.minutes().add(actualTime.millis, breakDuration)
                    if (shiftedMillis != actualTime.millis) {
                        actualTime = ZonedInstant(shiftedMillis, actualTime.chronology)
                    }
                }
                // The pattern h:mm aa prints 12-hour time with an AM/PM marker, for example 4:30
                // PM, inside the come-back title.
                titleText.text = getString(R.string.please_come_back, TimeFormatter.forPattern("h:mm aa").print(actualTime))
            }
        } else {

            // Normal on-break state: the punch options are visible again and the enforced notice
            // is hidden below.
            binding.workOptionsBinding.root.visibility = View.VISIBLE

            if (GhModelEmployee.doCaptureLocation()) {
                punch_map_view?.showAddress = true
                // The map is shown only when location services are on and the network is
                // reachable; a null reachable value counts as unreachable.
                if (PunchLocationManager.isLocationEnabled() && GhConnectivityManager.reachable == true) {
                    punch_map_view?.visibility = if (GhModelEmployee.doCaptureLocation()) View.VISIBLE else View.GONE
                    punch_map_view?.mapView?.visibility = if (GhModelEmployee.doCaptureLocation()) View.VISIBLE else View.GONE
                } else {
                    punch_map_view?.visibility = View.GONE
                    punch_map_view?.mapView?.visibility = View.GONE
                }
            }
            binding.breakEnforcedNotificationLayout.visibility = View.GONE
        }
    }

    /**
     * Styles the option buttons for the current capture flags and also sets the role fields to
     * match the collapsed mapping in reAssignViews. It then sets the status text and border colour
     * used by the base class.
     */
    override fun styleViews() {
        // Shift-over case: scheduling is restricted, the employee is outside a scheduled time, and
        // the last punch was not a clock-out. In this case only a clock-out button remains, and
        // the role fields are left untouched.
        if (GhModelEmployee.isScheduledRestricted && !GhModelEmployee.isScheduledNow() && GhModelEmployee.last_punch_status != "clock_out") {
            hideButtonsForShiftOver()
        } else {
            // Job and break capture both on: the defaults are resume and clock-out, and all five
            // extra options are used.
            if (GhModelEmployee.doCaptureJob()) {
                if (GhModelEmployee.doCaptureBreak()) {
                    binding.workOptionsBinding.workOption1.viewStyle = "resume_work"
                    binding.workOptionsBinding.defaultOption2Work.viewStyle = "clock_out"
                    binding.workOptionsBinding.defaultOption3Work.visibility = View.GONE
                    binding.workOptionsBinding.moreOption1.viewStyle = "clock_in"
                    binding.workOptionsBinding.moreOption2.viewStyle = "resume_work"
                    binding.workOptionsBinding.moreOption3Work.viewStyle = "transfer"
                    binding.workOptionsBinding.moreOption4Work.viewStyle = "break"
                    binding.workOptionsBinding.moreOption5Work.viewStyle = "clock_out"
                    breakView = binding.workOptionsBinding.moreOption4Work
                    clockInView = binding.workOptionsBinding.moreOption1
                    jobTransferView = binding.workOptionsBinding.moreOption3Work
                    jobResumeView = binding.workOptionsBinding.workOption1
                    clockInView = binding.workOptionsBinding.moreOption1
                } else {
                    // Job capture on without break capture: a single clock-out default, with
                    // clock-in, transfer and clock-out among the extra options.
                    binding.workOptionsBinding.workOption1.viewStyle = "clock_out"
                    binding.workOptionsBinding.defaultOption2Work.visibility = View.GONE
                    binding.workOptionsBinding.defaultOption3Work.visibility = View.GONE
                    binding.workOptionsBinding.moreOption1.viewStyle = "clock_in"
                    binding.workOptionsBinding.moreOption2.viewStyle = "transfer"
                    binding.workOptionsBinding.moreOption3Work.viewStyle = "clock_out"
                    binding.workOptionsBinding.moreOption4Work.visibility = View.GONE
                    binding.workOptionsBinding.moreOption5Work.visibility = View.GONE
                    clockInView = binding.workOptionsBinding.moreOption1
                    jobTransferView = binding.workOptionsBinding.moreOption2
                }
            } else {
                // Break capture on without job capture: the same defaults as above, but with four
                // extra options and no transfer.
                if (GhModelEmployee.doCaptureBreak()) {
                    binding.workOptionsBinding.workOption1.viewStyle = "resume_work"
                    binding.workOptionsBinding.defaultOption2Work.viewStyle = "clock_out"
                    binding.workOptionsBinding.defaultOption3Work.visibility = View.GONE
                    binding.workOptionsBinding.moreOption1.viewStyle = "clock_in"
                    binding.workOptionsBinding.moreOption2.viewStyle = "resume_work"
                    binding.workOptionsBinding.moreOption3Work.viewStyle = "break"
                    binding.workOptionsBinding.moreOption4Work.viewStyle = "clock_out"
                    binding.workOptionsBinding.moreOption5Work.visibility = View.GONE
                    breakView = binding.workOptionsBinding.moreOption3Work
                    clockInView = binding.workOptionsBinding.moreOption1
                    jobResumeView = binding.workOptionsBinding.workOption1
                    clockInView = binding.workOptionsBinding.moreOption1
                } else {
                    // Neither capture on: the fewest buttons, just clock-out as the default and
                    // clock-in or clock-out as extras.
                    binding.workOptionsBinding.workOption1.viewStyle = "clock_out"
                    binding.workOptionsBinding.defaultOption2Work.visibility = View.GONE
                    binding.workOptionsBinding.defaultOption3Work.visibility = View.GONE
                    binding.workOptionsBinding.moreOption1.viewStyle = "clock_in"
                    binding.workOptionsBinding.moreOption2.viewStyle = "clock_out"
                    binding.workOptionsBinding.moreOption3Work.visibility = View.GONE
                    binding.workOptionsBinding.moreOption4Work.visibility = View.GONE
                    binding.workOptionsBinding.moreOption5Work.visibility = View.GONE
                    clockInView = binding.workOptionsBinding.moreOption1
                }
            }
        }

        // With break capture off, a missing or blank last_break falls back to the generic on-break
        // text. With break capture on, last_break is used as it is, even if it is blank.
        statusType = if (GhModelEmployee.doCaptureBreak().not()) {
            if (GhModelEmployee.last_break.isNullOrBlank()) {
                MyApplication.instance.getString(R.string.currently_on_break_text)
            } else {
                GhModelEmployee.last_break
            }
        } else {
            GhModelEmployee.last_break
        }
        // Border colour resource for the on-break state, used by the base class when drawing the
        // status area.
        borderColor = R.color.COLOR_ONBREAK

        // Invalidating the root forces a redraw so the new styles and status text appear
        // immediately.
        mainView?.invalidate()
    }

    /**
     * Leaves workOption1 as the only visible control, styled as clock-out, and also hides the
     * show-more button so the extra options cannot be opened.
     */
    private fun hideButtonsForShiftOver() {
        binding.workOptionsBinding.workOption1?.viewStyle = "clock_out"
        binding.workOptionsBinding.defaultOption2Work?.visibility = View.GONE
        binding.workOptionsBinding.defaultOption3Work?.visibility = View.GONE
        binding.workOptionsBinding.moreOption1?.visibility = View.GONE
        binding.workOptionsBinding.moreOption2?.visibility = View.GONE
        binding.workOptionsBinding.moreOption3Work?.visibility = View.GONE
        binding.workOptionsBinding.moreOption4Work?.visibility = View.GONE
        binding.workOptionsBinding.moreOption5Work?.visibility = View.GONE
        binding.workOptionsBinding.showMoreButton?.visibility = View.GONE

        mainView?.invalidate()
    }

    /**
     * Called from onCreate, so the subscription exists before the view is created and stays in
     * place across view recreation.
     */
    private fun registerEventBusListener() {
        // The bus is set up before EventBus.subject is read below.
        PunchRecordLoader.initEventBus(MyApplication.Companion)
        val eventBus = EventBus.subject
        // Events go to handleEventBusEvent and errors go to handleRegisterError; under RxJava an
        // error ends the subscription, so no later events arrive after one.
        val subscriber = eventBus.subscribe(
            { event -> handleEventBusEvent(event) },
            { error -> handleRegisterError(error) }
        )
        disposable.add(subscriber)
    }

    private fun handleEventBusEvent(action: Any) {
        // Any event type other than the two handled here is ignored.
        when (action) {
            is WebViewTimeupEvent -> {
                // If the fragment has no activity, nothing is posted. isAdded is checked when the
                // posted block runs, because the fragment may be detached between posting and
                // running.
                activity?.runOnUiThread {
                    if (isAdded) {
                        setupViews()
                    }
                }
            }
            is ShiftOverEvent -> {
                // The shift-over handling runs on the UI thread because hiding buttons changes
                // view visibility.
                activity?.runOnUiThread {
                    runHideButtonsForShiftOver()
                }
            }
        }
    }

    /**
     * A public entry point for hiding the shift-over buttons; it does nothing unless the fragment
     * is currently added.
     */
    fun runHideButtonsForShiftOver() {
        if (isAdded) {
            hideButtonsForShiftOver()
        }
    }

    private fun handleRegisterError(error: Throwable) {
        // Logs a UI error event for this fragment; the Throwable itself is not included in the
        // event.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.type_error),
            getString(R.string.breakviewfragment)
        )
    }
}
