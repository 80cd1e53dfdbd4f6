/*
 * Drives the punch screen shown while an employee is clocked in, choosing which punch options
 * appear from GhModelEmployee's job-capture and break-capture flags. After onCreateView builds the
 * binding, initViews hands its views to the base fragment. styleViews and reAssignViews then set
 * each option slot's style, its visibility and its setXxxView handler. A subscription opened in
 * onCreate and disposed in onDestroy listens on EventBus for ShiftOverEvent and reduces the
 * options to a single clock-out button. Because that subscription outlives the view, it posts to
 * the UI thread and checks isAdded before touching views.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import events.EventBus
import databinding.WorkViewBinding
import events.ShiftOverEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.support.AppUtils
import app.ui3.ClickDebounce

class WorkViewFragment : BaseViewFragment() {

    /**
     * Holds the ShiftOverEvent subscription so onDestroy can dispose it; nothing here sets it to
     * null.
     */
    private var disposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Assigned only in onCreateView, so any read before that, such as hideButtonsForShiftOver,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: WorkViewBinding

    /**
     * Leaves defaultOption1Work as the only visible option and restyles it as clock_out; both the
     * ShiftOverEvent listener and the restricted-schedule branch of styleViews use it.
     */
    private fun hideButtonsForShiftOver() {
        binding.workPunch.defaultOption1Work?.viewStyle = "clock_out"
        binding.workPunch.defaultOption2Work?.visibility = View.GONE
        binding.workPunch.defaultOption3Work?.visibility = View.GONE
        binding.workPunch.moreOption1Work?.visibility = View.GONE
        binding.workPunch.moreOption2Work?.visibility = View.GONE
        binding.workPunch.moreOption3Work?.visibility = View.GONE
        binding.workPunch.moreOption4Work?.visibility = View.GONE
        binding.workPunch.moreOption5Work?.visibility = View.GONE
        binding.workPunch.showMoreButton?.visibility = View.GONE
    }

    /**
     * Maps this layout's views onto the base fragment's view fields, so it must run after
     * onCreateView has assigned binding.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        defaultOptionsView = binding.workPunch.defaultOptionsLayout
        punchStatusView = binding.punchStatus
        containerScrollView = binding.containerScroll
        containerView = binding.workPunch.root
        collapsedAlignTopView = binding.workPunch.defaultOptionsLayout
        expandedAlignTopView = binding.workPunch.moreOptionsLayout
        moreOptionsView = binding.workPunch.moreOptionsLayout
        showMoreOptionsButton = binding.workPunch.showMoreButton
        customFieldArrow = binding.punchStatus.findCachedViewById(R.id.punch_status_arrow)
        // These casts throw ClassCastException if the included layouts' roots are not
        // ConstraintLayout.
        punchOfflineView = binding.notification.punchOfflineLayout as ConstraintLayout
        punchSyncView = binding.notification.punchSyncLayout as ConstraintLayout
        locationUnavailableView = binding.locationUnavailable.root as ConstraintLayout
        // This layout has no enforced-schedule view, so the base field is set to null.
        enforcedScheduleView = null
    }

    private fun registerEventBusListener() {
        // Registration is skipped entirely if disposable is null.
        disposable?.let { disposables ->
            PunchRecordLoader.initEventBus(MyApplication)
            // Hides the punch options once the shift-over event arrives
            val observer = EventBus.subject.subscribe({ event: Any ->
                if (event is ShiftOverEvent) {
                    // The subscriber may run on whatever thread emits the event, so view changes
                    // are posted to the UI thread; if activity is null the event is dropped.
                    activity?.runOnUiThread {
                        // The fragment can be detached by the time the posted block runs, and
                        // views must not be touched then.
                        if (isAdded) {
                            hideButtonsForShiftOver()
                        }
                    }
                }
            }, { _: Throwable ->
                AppUtils.logAnalyticsEvent(
                    0L,
                    getString(R.string.category_ui),
                    getString(R.string.type_error),
                    getString(R.string.workviewfragment)
                )
            })
            // Adding the subscription to the composite lets the single dispose call in onDestroy
            // end it.
            disposables.add(observer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here rather than in onCreateView gives one subscription per fragment
        // instance, not one per recreated view.
        registerEventBusListener()
    }

    override fun onDestroy() {
        // Disposing before super stops events from arriving while the fragment tears down.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = WorkViewBinding.bind(layoutInflater.inflate(R.layout.fragment_work_view, container, false))
        // The returned root is the same view later passed to onViewCreated and stored as mainView.
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_WorkView_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores the root view in the base class's mainView field.
        mainView = view
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.onviewcreated),
            getString(R.string.workviewfragment)
        )
    }

    /** Shows the continuous-tracking banner again after a new clock-in (ClockInOutFragment.resetBannerStates). */
    fun resetTrackingBannerState() {
        trackingBannerStatus = false
    }

    public override fun setupViews() {
        super.setupViews()

        // The banner shows only for continuous tracking that has not been dismissed; for example,
        // tracking true and trackingBannerStatus false gives VISIBLE, while either a dismissal or
        // no tracking gives GONE.
        binding.continuousTrackingLayout.visibility =
            if (GhModelEmployee.isContinuousTracking && !trackingBannerStatus) View.VISIBLE else View.GONE
        binding.continuousTrackingLayout.findViewById<Button>(R.id.btn_close_tracking_banner)
            ?.let { button ->
                ClickDebounce.setOnDebouncedClickListener(button, 1000L) {
                    binding.continuousTrackingLayout?.visibility = View.GONE
                    // Records the dismissal so later setupViews calls keep the banner hidden until
                    // resetTrackingBannerState clears it.
                    trackingBannerStatus = true
                }
            }
    }

    /**
     * With needToAdd true, the job-transfer and break handlers go to the more-options slots; with
     * false, they go to the default slots. Clock-in is bound to moreOption1Work in every branch.
     * Example: job and break capture both on with needToAdd false binds transfer to
     * defaultOption1Work, break to defaultOption2Work and clock-in to moreOption1Work.
     */
    override fun reAssignViews(needToAdd: Boolean) {
        val myEmployee = GhModelEmployee
        if (needToAdd) {
            if (!myEmployee.doCaptureJob()) {
                if (!myEmployee.doCaptureBreak()) {
                    setClockInView(binding.workPunch.moreOption1Work)
                } else {
                    // With job capture off and break capture on, the more slots hold clock-in,
                    // resume and break, matching the styles styleViews sets for this case.
                    setBreakView(binding.workPunch.moreOption3Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                    setJobResumeView(binding.workPunch.moreOption2Work)
                }
            } else {
                if (!myEmployee.doCaptureBreak()) {
                    setJobTransferView(binding.workPunch.moreOption2Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                } else {
                    setJobTransferView(binding.workPunch.moreOption3Work)
                    setBreakView(binding.workPunch.moreOption4Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                }
            }
        } else {
            if (!myEmployee.doCaptureJob()) {
                if (!myEmployee.doCaptureBreak()) {
                    setClockInView(binding.workPunch.moreOption1Work)
                } else {
                    setBreakView(binding.workPunch.defaultOption1Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                }
            } else {
                if (!myEmployee.doCaptureBreak()) {
                    setJobTransferView(binding.workPunch.defaultOption1Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                } else {
                    setJobTransferView(binding.workPunch.defaultOption1Work)
                    setBreakView(binding.workPunch.defaultOption2Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                }
            }
        }
        // The overrides are assigned before super runs, so the base implementation sees the slots
        // already bound.
        super.reAssignViews(needToAdd)
    }

    /**
     * Sets the option styles and status text for the clocked-in state, then sets the border colour
     * to COLOR_CLOCKEDIN.
     */
    public override fun styleViews() {
        val myEmployee = GhModelEmployee
        // A schedule-restricted employee who is outside the scheduled time and whose last punch
        // was not clock_out gets only the clock-out button.
        if (myEmployee.isScheduledRestricted && !myEmployee.isScheduledNow &&
            myEmployee.last_punch_status != "clock_out"
        ) {
            hideButtonsForShiftOver()
        } else {
            // Every slot is made visible first, because an earlier hideButtonsForShiftOver may
            // have left them GONE; each branch below then hides the slots it does not use.
            binding.workPunch.defaultOption1Work?.visibility = View.VISIBLE
            binding.workPunch.defaultOption2Work?.visibility = View.VISIBLE
            binding.workPunch.defaultOption3Work?.visibility = View.VISIBLE
            binding.workPunch.moreOption1Work?.visibility = View.VISIBLE
            binding.workPunch.moreOption2Work?.visibility = View.VISIBLE
            binding.workPunch.moreOption3Work?.visibility = View.VISIBLE
            binding.workPunch.moreOption4Work?.visibility = View.VISIBLE
            binding.workPunch.moreOption5Work?.visibility = View.VISIBLE
            binding.workPunch.showMoreButton?.visibility = View.VISIBLE
            // There are four layouts, one for each combination of the two flags. For example, job
            // off and break off shows only defaultOption1Work as clock_out, while more options
            // show clock_in and clock_out.
            if (!myEmployee.doCaptureJob()) {
                if (!myEmployee.doCaptureBreak()) {
                    binding.workPunch.defaultOption1Work.viewStyle = "clock_out"
                    binding.workPunch.defaultOption2Work.visibility = View.GONE
                    binding.workPunch.defaultOption3Work.visibility = View.GONE
                    binding.workPunch.moreOption1Work.viewStyle = "clock_in"
                    binding.workPunch.moreOption2Work.viewStyle = "clock_out"
                    binding.workPunch.moreOption3Work.visibility = View.GONE
                    binding.workPunch.moreOption4Work.visibility = View.GONE
                    binding.workPunch.moreOption5Work.visibility = View.GONE
                    setClockInView(binding.workPunch.moreOption1Work)
                } else {
                    // With break capture only, the defaults show break and clock_out, and the more
                    // options show clock_in, resume_work, break and clock_out.
                    binding.workPunch.defaultOption1Work.viewStyle = "break"
                    binding.workPunch.defaultOption2Work.viewStyle = "clock_out"
                    binding.workPunch.defaultOption3Work.visibility = View.GONE
                    binding.workPunch.moreOption1Work.viewStyle = "clock_in"
                    binding.workPunch.moreOption2Work.viewStyle = "resume_work"
                    binding.workPunch.moreOption3Work.viewStyle = "break"
                    binding.workPunch.moreOption4Work.viewStyle = "clock_out"
                    binding.workPunch.moreOption5Work.visibility = View.GONE
                    setBreakView(binding.workPunch.defaultOption1Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                    setJobResumeView(binding.workPunch.moreOption2Work)
                }
            } else {
                if (!myEmployee.doCaptureBreak()) {
                    // With job capture only, the defaults show transfer and clock_out, and the
                    // more options show clock_in, transfer and clock_out.
                    binding.workPunch.defaultOption1Work.viewStyle = "transfer"
                    binding.workPunch.defaultOption2Work.viewStyle = "clock_out"
                    binding.workPunch.defaultOption3Work.visibility = View.GONE
                    binding.workPunch.moreOption1Work.viewStyle = "clock_in"
                    binding.workPunch.moreOption2Work.viewStyle = "transfer"
                    binding.workPunch.moreOption3Work.viewStyle = "clock_out"
                    binding.workPunch.moreOption4Work.visibility = View.GONE
                    binding.workPunch.moreOption5Work.visibility = View.GONE
                    setJobTransferView(binding.workPunch.defaultOption1Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                } else {
                    // With both flags on, all eight slots are used: three defaults (transfer,
                    // break, clock_out) and five more options.
                    binding.workPunch.defaultOption1Work.viewStyle = "transfer"
                    binding.workPunch.defaultOption2Work.viewStyle = "break"
                    binding.workPunch.defaultOption3Work.viewStyle = "clock_out"
                    binding.workPunch.moreOption1Work.viewStyle = "clock_in"
                    binding.workPunch.moreOption2Work.viewStyle = "resume_work"
                    binding.workPunch.moreOption3Work.viewStyle = "transfer"
                    binding.workPunch.moreOption4Work.viewStyle = "break"
                    binding.workPunch.moreOption5Work.viewStyle = "clock_out"
                    setJobTransferView(binding.workPunch.defaultOption1Work)
                    setBreakView(binding.workPunch.defaultOption2Work)
                    setClockInView(binding.workPunch.moreOption1Work)
                    setJobResumeView(binding.workPunch.moreOption2Work)
                }
            }
        }
        // The status reads "<job_text>: <lastJobPath>" only when job capture is on, the path is
        // non-empty and the last job name is not the clocked-in placeholder text; otherwise it
        // falls back to the placeholder.
        if (myEmployee.doCaptureJob() && !myEmployee.lastJobPath.isNullOrEmpty() &&
            myEmployee.last_job_name != MyApplication.instance.getString(R.string.currently_clocked_in_text)) {
            statusType = MyApplication.instance.getString(R.string.job_text) + ": " +
                    myEmployee.lastJobPath
        } else {
            statusType = MyApplication.instance.getString(R.string.currently_clocked_in_text)
        }
        // The border colour is set on every path through this method, including the shift-over
        // layout.
        setBorderColor(R.color.COLOR_CLOCKEDIN)
    }
}
