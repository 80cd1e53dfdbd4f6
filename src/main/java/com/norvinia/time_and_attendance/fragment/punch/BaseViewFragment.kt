/*
 * Runs a punch screen as an abstract Fragment: subclasses bind their views in initViews and
 * styleViews, and the base class connects them to the punch manager's LiveData, an optional map,
 * and the offline and sync banners. onViewCreated runs a fixed setup sequence. resetViews reruns
 * most of it after the employee's state changes, and expanding or collapsing the options pane
 * calls reAssignViews. The map is created in initMap and becomes usable in onMapReady; only after
 * that do the lifecycle overrides pass start, resume, pause, stop and low-memory calls on to it.
 * Location changes go through updateLocationLayout, which chooses between the map, the
 * location-unavailable panel and the enforced-schedule view. Banner dismissals live in the
 * activity-scoped PunchViewModel, and the expanded state lives in a companion flag.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import events.EventBus
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.EmployeeBreak
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.views.GhNestedScrollView
import com.norvinia.time_and_attendance.views.PunchActionView
import com.norvinia.time_and_attendance.views.SoldaTraView
import com.norvinia.time_and_attendance.views.PunchStatusView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.heartland.mobiletime.R
import events.ElapsedTimeEvent
import events.OfflineEvent
import app.punch.Punch
import app.ui3.ClickDebounce
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.support.AppUtils
import viewmodel.PunchViewModel

abstract class BaseViewFragment : Fragment(), OnMapReadyCallback {
    /**
     * Holds the event bus subscription made in registerEventBusListener. onDestroyView clears it,
     * and RxJava's clear keeps the container reusable, so a later onViewCreated can subscribe
     * again.
     */
    private var disposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Status passed to punchStatusView by resetStatusView and to setupPunchStatusView on creation
     * and on each OfflineEvent.
     */
    @JvmField protected var statusType: String? = null
    /**
     * Key under which onSaveInstanceState makes sure a Bundle exists before the map view writes
     * its own state into the same outState.
     */
    private val MAPVIEW_BUNDLE_KEY: String = "MapViewBundleKey"

    @JvmField protected var punchSyncView: ConstraintLayout? = null
    @JvmField protected var punchOfflineView: ConstraintLayout? = null
    @JvmField protected var punchStatusView: PunchStatusView? = null
    @JvmField protected var defaultOptionsView: ConstraintLayout? = null
    @JvmField protected var clockInView: PunchActionView? = null
    @JvmField protected var breakView: PunchActionView? = null
    @JvmField protected var jobResumeView: PunchActionView? = null
    @JvmField protected var jobTransferView: PunchActionView? = null
    @JvmField protected var moreOptionsView: ConstraintLayout? = null
    @JvmField protected var showMoreOptionsButton: TextView? = null
    @JvmField protected var mainView: View? = null
    @JvmField protected var locationUnavailableView: View? = null
    @JvmField protected var expandedAlignTopView: View? = null
    @JvmField protected var collapsedAlignTopView: View? = null
    @JvmField protected var containerView: ConstraintLayout? = null
    @JvmField protected var customFieldArrow: View? = null
    @JvmField protected var enforcedScheduleView: View? = null
    /**
     * Used as a color resource id: resetStatusView passes it to Context.getColor, so it must be
     * set before onViewCreated reaches setupPunchStatusView.
     */
    @JvmField protected var borderColor: Int? = null
    @JvmField protected var punch_map_view: SoldaTraView? = null
    /**
     * False until onMapReady finishes. While false, the lifecycle overrides skip the map view,
     * which is why onMapReady calls onStart and onResume itself.
     */
    private var mapInitialized: Boolean = false
    @JvmField protected var containerScrollView: GhNestedScrollView? = null

    /**
     * Obtained from the activity, so banner flags stored here are shared with any other fragment
     * of the same activity.
     */
    private var viewModel: PunchViewModel? = null

    /**
     * Blue "see more" label built in onViewCreated; expandOrCollapse shows it whenever the pane is
     * collapsed.
     */
    private var showAllOptionsText: SpannableString? = null

    /**
     * Kept so that resetViews can replay onMapReady without waiting for another async callback.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Created once in onCreate so that onPause removes exactly the instance that onResume added.
     */
    private var unsyncedPunchesObserver: Observer<List<Punch>>? = null


    /**
     * Swaps the default and more-options panes and then calls reAssignViews with the same flag. It
     * does nothing at all when the subclass has not bound containerView.
     */
    private fun animateExpandOrCollapse(isExpand: Boolean, toShowMap: Boolean) {
        containerView ?: return
        moreOptionsView?.visibility = if (isExpand) View.VISIBLE else View.GONE
        defaultOptionsView?.visibility = if (isExpand) View.GONE else View.VISIBLE
        reAssignViews(isExpand)

        // Scroll down to the expanded options once they are laid out
        if (isExpand && toShowMap) {
            // The 300 ms delay gives the newly visible pane time to be measured; scrolling at once
            // would stop at the old content height.
            containerScrollView?.postDelayed({
                containerScrollView?.fullScroll(View.FOCUS_DOWN)
            }, 300)
        }
    }

    /**
     * Passing false, false collapses the pane without scrolling; this is how setupViews restores
     * the state held in isExpanded.
     */
    private fun expandOrCollapse(isExpand: Boolean, toShowMap: Boolean) {
        animateExpandOrCollapse(isExpand, toShowMap)

        // Returns without updating the button once the fragment is detached, though the panes have
        // already been switched above.
        val ctx = context ?: return
        if (isExpand) {
            showMoreOptionsButton?.text = getString(R.string.show_less_options)
            showMoreOptionsButton?.setTextColor(ctx.getColor(R.color.color_blue))
        } else {
            showMoreOptionsButton?.text = showAllOptionsText
            showMoreOptionsButton?.setTextColor(ctx.getColor(R.color.gray))
        }
    }

    /**
     * Resets mapInitialized so that lifecycle forwarding waits for this map's onMapReady. When
     * location is not captured, both the wrapper and its inner map view are hidden and onMapReady
     * is never requested.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        mapInitialized = false
        if (GhModelEmployee.doCaptureLocation()) {
            val context = requireContext()
            if (AppUtils.checkPlayServices(context)) {
                // The MapView needs onCreate with the saved state before getMapAsync; if Play
                // services are missing, neither call is made and the map stays uninitialized.
                punch_map_view?.mapView?.onCreate(savedInstanceState)

                // Set up the map asynchronously
                punch_map_view?.mapView?.getMapAsync(this)
                // Hidden until updateLocationLayout decides the map may be shown.
                punch_map_view?.mapView?.visibility = View.GONE
            }
        } else {
            punch_map_view?.visibility = View.GONE
            punch_map_view?.mapView?.visibility = View.GONE

        }
    }

    /**
     * The observer only updates banner text; it is attached in onResume and removed in onPause, so
     * it receives counts only while the fragment is resumed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[PunchViewModel::class.java]
        unsyncedPunchesObserver = Observer<List<Punch>> { punches ->
            updateNotificationMessages(punches.size)
        }
    }

    /**
     * The order matters: initViews must fill the protected view fields before styling, status,
     * observers and setupViews read them. showAllOptionsText must exist before setupViews calls
     * expandOrCollapse.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val seeMoreText = getString(R.string.see_more_options)
        MyApplication.instance.ghPunchManager.syncPunchData()
        showAllOptionsText = SpannableString(seeMoreText)
        showAllOptionsText?.setSpan(
            ForegroundColorSpan(requireContext().getColor(R.color.color_blue)),
            0,
            seeMoreText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mainView = view
        initViews(view, savedInstanceState)
        styleViews()
        setupPunchStatusView(statusType, borderColor)
        // LiveData delivers to observers on viewLifecycleOwner only once that lifecycle is
        // started, which is after this method returns, so punch_map_view below is assigned before
        // any location callback runs.
        setupViewModels()
        setupCustomFields()
        punch_map_view = view.findViewById(R.id.punch_map_view)
        initMap(savedInstanceState)
        registerEventBusListener()
        setupViews()
    }

    /**
     * Runs after getMapAsync, and again from resetViews with the kept map. Because mapInitialized
     * was false until now, it starts the map view itself and resumes it only if the fragment is
     * already resumed.
     */
    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        if (GhModelEmployee.doCaptureLocation()) {
            if (punch_map_view != null) {
                punch_map_view!!.mapView?.let {
                    it.onStart()
                    if (isResumed) it.onResume()
                }
            }
        }

        if (punch_map_view != null) {
            // When the map view contains a child with the id parsed from "1", the layout params of
            // the view found in that child's parent by the id parsed from "2" are moved from top
            // to bottom alignment, with 20 px right and bottom margins.
            if (punch_map_view!!.findViewById<View>(Integer.parseInt("1")) != null) {
                val locationButton: View? =
                    punch_map_view?.findViewById<View>(Integer.parseInt("1"))
                val rlp: RelativeLayout.LayoutParams =
                    locationButton!!.parent.let {
                        (it as View).findViewById<View>(Integer.parseInt("2"))
                            .layoutParams as RelativeLayout.LayoutParams
                    }
                // position at the bottom
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                rlp.setMargins(0, 0, 20, 20)
            }
            // Hands the map to the wrapper view before the scroll view is linked to it and the
            // location UI is drawn.
            punch_map_view?.setUpMapView(map)
        }


        punch_map_view?.let {
            containerScrollView?.setMapView(it)
        }
        // Draws the current location at once instead of waiting for the next location LiveData
        // change.
        refreshLocationUI()


        mapInitialized = true
    }


    /**
     * Used after the map is ready, or by resetViews when there is no map. It bails out when the
     * fragment is detached, because updateLocationLayout uses getString and the views.
     */
    private fun refreshLocationUI() {
        if (!isAdded || activity == null || context == null) return

        val location = PunchLocationManager.lastLocation.value

        // Treat 0.0/0.0 as no location
        val isDefaultZero = (location?.latitude == 0.0 && location.longitude == 0.0)

        // Examples: a null location gives isDefaultZero false and a false first test, so settings
        // are rechecked; (0.0, 0.0) is rechecked too; (51.5, 0.0) is drawn.
        if ((location?.latitude != null || location?.longitude != null) && !isDefaultZero) {
            updateLocationLayout(location?.latitude, location?.longitude)
        } else {
            // No usable location: let the location service check again
            PunchLocationManager.service?.checkLocationSettings()
        }
    }


    /**
     * Listens on the global event bus. Elapsed-time ticks refresh the status timer and offline
     * events rebuild the status view, both on the UI thread and only while the fragment is still
     * added.
     */
    private fun registerEventBusListener() {
        disposable?.let {
            val events = EventBus.subject
            val observer = events.subscribe(
                { event: Any ->
                    if (event is ElapsedTimeEvent) {
                        activity?.runOnUiThread {
                            if (isAdded) {
                                punchStatusView?.updateElapsedTime()
                            }
                        }
                    } else if (event is OfflineEvent) {
                        activity?.runOnUiThread {
                            if (isAdded) {
                                setupPunchStatusView(statusType, borderColor)
                            }
                        }
                    }
                },
                { _: Throwable ->
                    AppUtils.logAnalyticsEvent(
                        0L,
                        getString(R.string.category_ui),
                        getString(R.string.type_error),
                        getString(R.string.clockoutfragment)
                    )
                }
            )
            it.add(observer)
        }
    }

    /**
     * Passes low memory to the map only once it has been set up, matching the other lifecycle
     * overrides.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if (GhModelEmployee.doCaptureLocation() && mapInitialized) {
            punch_map_view?.let {
                it.mapView?.let { mapView ->
                    mapView.onLowMemory()
                }
            }
        }
    }

    /**
     * The base version ignores both arguments and reads the statusType and borderColor fields
     * through resetStatusView; subclasses may override it to use them.
     */
    open fun setupPunchStatusView(statusType: String?, borderColor: Int?) {
        resetStatusView()
    }

    /**
     * Pushes the current status, the punch image and the border color to the status view. Called
     * from setupPunchStatusView and directly from resetViews.
     */
    private fun resetStatusView() {
        punchStatusView?.setStatusType(statusType)
        punchStatusView?.setProfileImage(GhModelEmployee.getPunchImage())
        punchStatusView?.setProfileImageBorderColor(requireContext().getColor(borderColor!!))
    }

    /**
     * Reads each LiveData's current value once and fills the matching action view, falling back to
     * "please select" when the value is null. The manager's clockedInBreak feeds breakView,
     * clockedInJob feeds jobTransferView, clockedOutJob feeds jobResumeView, and pendingJob feeds
     * clockInView. Unlike the observers in setupViewModels, it does not clear the selected item on
     * null.
     */
    private fun setSelectedTaskValues() {
        // Selected break
        val clockedInBreak =
            MyApplication.instance.ghPunchManager.clockedInBreak
        clockedInBreak.value?.let {
            breakView?.setSelectedBreak(clockedInBreak.value)
            breakView?.action_name?.text = clockedInBreak.value?.break_type
        } ?: run {
            breakView?.action_name?.text =
                MyApplication.instance.getString(R.string.please_select)
        }
        val clockedInJob =
            MyApplication.instance.ghPunchManager.clockedInJob
        clockedInJob.value?.let {
            jobTransferView?.action_name?.visibility = View.VISIBLE
            jobTransferView?.setSelectedJob(clockedInJob.value)
            jobTransferView?.action_name?.text = clockedInJob.value?.job_name
            jobTransferView?.setSelectedJobString(clockedInJob.value?.job_name.toString())
            jobTransferView?.setOhjTextLayout(
                jobTransferView?.action_name!!,
                clockedInJob.value!!.job_name,
                jobTransferView!!.ohjInfo
            )
        } ?: run {
            jobTransferView?.action_name?.text =
                MyApplication.instance.getString(R.string.please_select)
        }
        val pendingJob =
            MyApplication.instance.ghPunchManager.clockedOutJob
        pendingJob.value?.let {
            jobResumeView?.action_name?.visibility = View.VISIBLE
            jobResumeView?.setSelectedJob(pendingJob.value)
            jobResumeView?.action_name?.text = pendingJob.value?.job_name
            jobResumeView?.setSelectedJobString(pendingJob.value?.job_name.toString())
            jobResumeView?.setOhjTextLayout(
                jobResumeView?.action_name!!,
                pendingJob.value!!.job_name,
                jobResumeView!!.ohjInfo
            )
        } ?: run {
            jobResumeView?.action_name?.text =
                MyApplication.instance.getString(R.string.please_select)
        }
        // Unlike the two job views above, clockInView is not made visible here and no selected-job
        // string is set.
        val clockInJob =
            MyApplication.instance.ghPunchManager.pendingJob
        clockInJob.value?.let {
            clockInView?.setSelectedJob(clockInJob.value)
            clockInView?.action_name?.text = clockInJob.value?.job_name
            clockInView?.setOhjTextLayout(
                clockInView?.action_name!!,
                clockInJob.value!!.job_name,
                clockInView!!.ohjInfo
            )
        } ?: run {
            clockInView?.action_name?.text =
                MyApplication.instance.getString(R.string.please_select)
        }
    }

    /**
     * Shows the custom-field arrow only when there is something to view for the last punch status,
     * and wires it to open the custom fields list read-only. It does nothing when the subclass has
     * no arrow.
     */
    private fun setupCustomFields() {
        if (customFieldArrow != null) {
            // On break, the arrow appears if breaks are captured or the break status has custom
            // fields. Otherwise it needs job capture with a non-empty last job path, or custom
            // fields for that status.
            if (GhModelEmployee.getLastPunchStatus() == "break") {
                val isVisible =
                    (GhModelEmployee.doCaptureBreak() ||
                            (GhModelEmployee.getNumberOfCustomFields(GhModelEmployee.getLastPunchStatus()) > 0))
                customFieldArrow!!.visibility = if (isVisible) View.VISIBLE else View.GONE
            } else {
                val isVisible =
                    (GhModelEmployee.doCaptureJob() && !GhModelEmployee.getLastJobPath()
                        .isNullOrEmpty()) || (GhModelEmployee.getNumberOfCustomFields(GhModelEmployee.getLastPunchStatus()) > 0)
                customFieldArrow!!.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            // Repeated taps within 1000 ms trigger only one navigation.
            ClickDebounce.setOnDebouncedClickListener(customFieldArrow!!, 1000L) {
                val args = bundleOf(
                    "punchTag" to GhModelEmployee.getLastPunchStatus(),
                    "readonly" to true,
                )
                findNavController()
                    .navigate(R.id.customFieldsListFragment, args, null)
            }
        }
    }


    /**
     * Each call registers new observers on viewLifecycleOwner for the four selection LiveData, the
     * last location and the address. The view?.let guards skip registration when there is no view
     * yet. Observers are removed when the view is destroyed.
     */
    open fun setupViewModels() {
        val clockedInBreak =
            MyApplication.instance.ghPunchManager.clockedInBreak

        view?.let {
            // On null, the observer also clears the view's selected break, so a finished break
            // leaves no stale choice behind.
            clockedInBreak.observe(viewLifecycleOwner)
            { eb: EmployeeBreak? ->
                clockedInBreak.value?.let {
                    breakView?.setSelectedBreak(clockedInBreak.value)
                    breakView?.action_name?.text = clockedInBreak.value?.break_type
                    breakView?.action_name?.visibility = View.VISIBLE
                } ?: run {
                    breakView?.setSelectedBreak(null)
                    breakView?.action_name?.text =
                        MyApplication.instance.getString(R.string.please_select)
                }
            }
        }
        val clockedInJob =
            MyApplication.instance.ghPunchManager.clockedInJob
        view?.let {
            clockedInJob.observe(viewLifecycleOwner)
            { ej: EmployeeJob? ->
                clockedInJob.value?.let {
                    jobTransferView?.setSelectedJob(clockedInJob.value)
                    jobTransferView?.action_name?.text = clockedInJob.value?.job_name
                    jobTransferView?.action_name?.visibility = View.VISIBLE
                    jobTransferView?.setSelectedJobString(clockedInJob.value?.job_name.toString())
                    jobTransferView?.setOhjTextLayout(
                        jobTransferView?.action_name!!,
                        clockedInJob.value!!.job_name,
                        jobTransferView!!.ohjInfo
                    )
                } ?: run {
                    // Clearing the selected job keeps a later transfer from reusing a job that has
                    // ended.
                    jobTransferView?.setSelectedJob(null)
                    jobTransferView?.action_name?.text =
                        MyApplication.instance.getString(R.string.please_select)
                }
            }
        }
        val pendingJob =
            MyApplication.instance.ghPunchManager.clockedOutJob
        view?.let {
            pendingJob.observe(viewLifecycleOwner)
            { ej: EmployeeJob? ->
                pendingJob.value?.let {
                    jobResumeView?.setSelectedJob(pendingJob.value)
                    jobResumeView?.action_name?.text = pendingJob.value?.job_name
                    jobResumeView?.action_name?.visibility = View.VISIBLE
                    jobResumeView?.setSelectedJobString(pendingJob.value?.job_name.toString())
                    jobResumeView?.setOhjTextLayout(
                        jobResumeView?.action_name!!,
                        pendingJob.value!!.job_name,
                        jobResumeView!!.ohjInfo
                    )
                } ?: run {
                    jobResumeView?.setSelectedJob(null)
                    jobResumeView?.action_name?.text =
                        MyApplication.instance.getString(R.string.please_select)
                }
            }
        }
        val clockInJob =
            MyApplication.instance.ghPunchManager.pendingJob
        view?.let {
            clockInJob.observe(viewLifecycleOwner)
            { ej: EmployeeJob? ->
                clockInJob.value?.let {
                    clockInView?.setSelectedJob(clockInJob.value)
                    clockInView?.action_name?.text = clockInJob.value?.job_name
                    clockInView?.action_name?.visibility = View.VISIBLE
                    clockInView?.setSelectedJobString(clockInJob.value?.job_name.toString())
                    clockInView?.setOhjTextLayout(
                        clockInView?.action_name!!,
                        clockInJob.value!!.job_name,
                        clockInView!!.ohjInfo
                    )
                } ?: run {
                    clockInView?.setSelectedJob(null)
                    clockInView?.action_name?.text =
                        MyApplication.instance.getString(R.string.please_select)
                }
            }
        }

        view?.let {
            // Each location change goes through updateLocationLayout, which may hide the map
            // instead of moving it.
            PunchLocationManager.lastLocation.observe(viewLifecycleOwner) { location ->
                updateLocationLayout(location?.latitude, location?.longitude)
            }
            MyApplication.instance.ghPunchManager.addressLiveData.observe(viewLifecycleOwner) {
                punch_map_view?.setMapAddress(it)
            }
        }
    }

    /**
     * Decides what the location area shows. The map appears only when coordinates exist, location
     * is enabled, the network is not known to be down and no enforced schedule is showing;
     * otherwise the unavailable panel is shown, unless the schedule view covers the area. The
     * whole method is skipped when location is not captured.
     */
    private fun updateLocationLayout(lat: Double?, lng: Double?) {
        if (GhModelEmployee.doCaptureLocation()) {
            var lat = lat
            var lng = lng
            // With location services off, any coordinates are dropped, so the map is cleared and
            // the unavailable panel takes over.
            if (!PunchLocationManager.isLocationEnabled()) {
                lat = null
                lng = null
            }
            punch_map_view?.setMapCurrentPosition(
                lat = lat, lng = lng
            )
            val isEnforcedScheduleViewVisible =
                enforcedScheduleView?.takeIf { it.visibility == View.VISIBLE } != null
            // Show/hide the location unavailable view
            locationUnavailableView?.visibility =
                if (!isEnforcedScheduleViewVisible && (lat == null || lng == null || MyApplication.instance.ghConnectivityManager.reachable == false)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Show/hide the map view
            punch_map_view?.visibility =
                if (locationUnavailableView != null && locationUnavailableView?.visibility != View.VISIBLE && !isEnforcedScheduleViewVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Keeps the inner MapView's visibility in step with its wrapper, since initMap hid it
            // separately.
            punch_map_view?.mapView?.visibility = punch_map_view?.visibility!!

            // Update location unavailable view layout based on location and connectivity status
            if (locationUnavailableView?.visibility == View.VISIBLE) {
                val locationUnavailableLayout =
                    locationUnavailableView?.findViewById<View>(R.id.no_location_layout)
                val locationEnabledOfflineLayout =
                    locationUnavailableView?.findViewById<View>(R.id.location_enabled_offline_layout)

                // With location on, the panel means either no fix online or no network; offline
                // with coordinates shows the raw lat/lng. Any other mix, for example online with
                // no fix, falls back to the no-location layout.
                if (PunchLocationManager.isLocationEnabled()) {
                    // Network available, location disabled scenario
                    locationUnavailableLayout?.visibility =
                        if (MyApplication.instance.ghConnectivityManager.reachable == true) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    // Network unavailable, location enabled scenario
                    locationEnabledOfflineLayout?.visibility =
                        if (MyApplication.instance.ghConnectivityManager.reachable == false) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    // Set location text if necessary
                    if (locationEnabledOfflineLayout?.visibility == View.VISIBLE
                        && lat != null && lng != null
                    ) {
                        val locationTextView =
                            locationEnabledOfflineLayout.findViewById<TextView>(R.id.location_lat_lng)
                        locationTextView?.text = getString(R.string.lat_lng, lat, lng)
                    } else {
                        locationUnavailableLayout?.visibility = View.VISIBLE
                        locationEnabledOfflineLayout?.visibility = View.GONE
                    }
                } else {
                    // Location disabled scenario
                    locationUnavailableLayout?.visibility = View.VISIBLE
                    locationEnabledOfflineLayout?.visibility = View.GONE
                }
            }
            mainView?.invalidate() // Force a complete redraw of the layout
        }
    }


    /**
     * Builds the offline banner text with the unsynced count appended in bold, and sets the sync
     * banner text to the count alone. The count text is empty when the count is zero.
     */
    private fun updateNotificationMessages(unsyncedPunches: Int) {

        val optionalText = if (unsyncedPunches > 0)
            resources.getQuantityString(
                R.plurals.numberOfUnsyncedPunches,
                unsyncedPunches,
                unsyncedPunches
            )
        else
            ""

        val fullText = "${resources.getString(R.string.no_internet_connection_offline)} $optionalText"
        val spannableString = SpannableString(fullText)
        // The bold span covers the last optionalText.length characters. Example: a 20-character
        // base and a 12-character count give a 33-character string and a span from 21 to 33; with
        // a zero count, the span is empty at the end.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            spannableString.length - optionalText.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (punchOfflineView?.getViewById(R.id.punch_notification_message) as TextView).text =
            spannableString
        (punchSyncView?.getViewById(R.id.punch_sync_message) as TextView).text =
            optionalText
        // Sync banner visibility changes only while online; offline, the offline banner carries
        // the count and the sync banner keeps its last state.
        if (MyApplication.instance.ghConnectivityManager.reachable == true)
            punchSyncView?.visibility =
                if (unsyncedPunches != 0 && !MyApplication.instance.ghPunchManager.punchSaved) View.VISIBLE else View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // MapView.onSaveInstanceState writes into outState itself, so only an empty Bundle is
        // placed under the key when none is there.
        if (outState.getBundle(MAPVIEW_BUNDLE_KEY) == null) {
            outState.putBundle(MAPVIEW_BUNDLE_KEY, Bundle())
        }
        if (GhModelEmployee.doCaptureLocation()) {
            punch_map_view?.mapView?.let {
                it.onSaveInstanceState(outState)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        if (GhModelEmployee.doCaptureLocation() && mapInitialized) {
            punch_map_view?.mapView?.let { mapView ->
                mapView.onPause()
            }
        }
        // Pairs with the observe call in onResume; the cast only matches the LiveData's nullable
        // element type.
        MyApplication.instance.ghPunchManager.pendingPunches.removeObserver(unsyncedPunchesObserver!! as Observer<List<Punch>?>)
    }

    override fun onResume() {
        super.onResume()
        if (GhModelEmployee.doCaptureLocation() && mapInitialized) {
            punch_map_view?.mapView?.let { mapView ->
                mapView.onResume()
            }
        }
        // Uses the fragment, not viewLifecycleOwner, as owner; because onPause removes the
        // observer, it is active only between resume and pause.
        MyApplication.instance.ghPunchManager.pendingPunches.observe(this, unsyncedPunchesObserver!! as Observer<List<Punch>?>)
    }

    override fun onStart() {
        super.onStart()
        if (GhModelEmployee.doCaptureLocation() && mapInitialized) {
            punch_map_view?.mapView?.let { mapView ->
                mapView.onStart()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose, so the same CompositeDisposable can take a new subscription
        // if the view is created again.
        disposable?.clear()
    }

    override fun onStop() {
        super.onStop()
        if (GhModelEmployee.doCaptureLocation() && mapInitialized) {
            punch_map_view?.mapView?.let { mapView ->
                mapView.onStop()
            }
        }
    }


    /**
     * Restores the pane from the shared isExpanded flag, wires the toggle and the two banner close
     * buttons with a 1000 ms debounce, then sets the banners' initial visibility. It is rerun by
     * resetViews, so the listeners are set again on each reset.
     */
    open fun setupViews() {
        // Keep track of the state of the options view.
        expandOrCollapse(isExpanded, false)

        showMoreOptionsButton?.let { button ->
            ClickDebounce.setOnDebouncedClickListener(
                button,
                1000L) {
                isExpanded = !isExpanded
                expandOrCollapse(isExpanded, true)
            }
        }
        punchOfflineView?.findViewById<Button>(R.id.btn_close_banner)?.let { button ->
            ClickDebounce.setOnDebouncedClickListener(
                button,
                1000L) {
                punchOfflineView?.visibility = View.GONE
                // The dismissal is stored in the view model, so setupViews keeps the offline
                // banner hidden on later resets of any fragment in the activity.
                setOfflineBannerStatus(true)
            }
        }
        punchSyncView?.let { view ->
            ClickDebounce.setOnDebouncedClickListener(view, 1000L) {
                punchSyncView?.visibility = View.GONE
                viewModel?.syncBannerStatus?.postValue(true)
            }
        }

        if (punchOfflineView != null) {
            // Here any reachability other than true, including null, counts as offline.
            val isOffline = MyApplication.instance.ghConnectivityManager.reachable != true && !getOfflineBannerStatus()
            punchOfflineView?.visibility = if (isOffline) View.VISIBLE else View.GONE
        }

        // The sync banner is considered only when the offline banner exists and is hidden; the two
        // are never turned on together by this method.
        if (punchOfflineView != null && punchOfflineView?.visibility != View.VISIBLE) {
            val isSyncVisible =
                MyApplication.instance.ghPunchManager.pendingPunches.value?.isNotEmpty() == true &&
                        !MyApplication.instance.ghPunchManager.punchSaved
            punchSyncView?.visibility = if (isSyncVisible) View.VISIBLE else View.GONE
        }
    }


    /**
     * Subclasses must assign the protected view fields here; everything after it in onViewCreated
     * reads them.
     */
    abstract fun initViews(view: View, savedInstanceState: Bundle?)

    abstract fun styleViews()


    /**
     * Rebuilds the screen after the employee's punch state changes: data sync, styling,
     * selections, status, custom fields and banners. Then it either replays onMapReady with the
     * kept map or, with no map yet, refreshes the location UI alone.
     */
    @CallSuper
    open fun resetViews() {
        // Update everything that relies on the employee's state.
        MyApplication.instance.ghPunchManager.syncPunchData()
        styleViews()
        setSelectedTaskValues()
        resetStatusView()
        setupCustomFields()

        setupViews()
        googleMap?.let {
            onMapReady(it)
        } ?: refreshLocationUI()
    }

    /**
     * Called by animateExpandOrCollapse on every expand or collapse with the expand flag; the base
     * version ignores the flag and reapplies observers and selections.
     */
    @CallSuper
    open fun reAssignViews(toRefreshMap: Boolean) {
        setupViewModels()
        setSelectedTaskValues()
    }

    fun destroyTimer() {}

    /**
     * true shows every options container, including both the default and expanded panes at once;
     * false hides them all.
     */
    fun hideAllViews(show: Boolean) {
        defaultOptionsView?.visibility = if (show) View.VISIBLE else View.GONE
        containerView?.visibility = if (show) View.VISIBLE else View.GONE
        collapsedAlignTopView?.visibility = if (show) View.VISIBLE else View.GONE
        expandedAlignTopView?.visibility = if (show) View.VISIBLE else View.GONE
        moreOptionsView?.visibility = if (show) View.VISIBLE else View.GONE
        showMoreOptionsButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun getStatusType(): String? {
        return statusType
    }
    fun setStatusType(statusType: String?) {
        this.statusType = statusType
    }

    /**
     * Leaves the current image in place when the employee has no punch image.
     */
    fun setStatusProfileImage() {
        if(GhModelEmployee.getPunchImage()!=null)
            punchStatusView?.setProfileImage(GhModelEmployee.getPunchImage())
    }

    /**
     * Reads false when there is no view model or no value yet.
     */
    fun getOfflineBannerStatus(): Boolean {
        return viewModel?.offlineBannerStatus?.value ?: false
    }
    /**
     * postValue updates asynchronously, so an immediate getOfflineBannerStatus may still return
     * the old value.
     */
    fun setOfflineBannerStatus(status: Boolean) {
        viewModel?.offlineBannerStatus?.postValue(status)
    }



    fun getTrackingBannerStatus(): Boolean {
        return viewModel?.trackingBannerStatus?.value ?: false
    }
    fun setTrackingBannerStatus(status: Boolean) {
        viewModel?.trackingBannerStatus?.postValue(status)
    }
    /**
     * The explicit get/set functions above already take the JVM names getTrackingBannerStatus and
     * setTrackingBannerStatus, so the property accessors are renamed to avoid a clash.
     */
    protected var trackingBannerStatus: Boolean
        @JvmName("trackingBannerFlag") get() = getTrackingBannerStatus()
        @JvmName("trackingBannerFlag") set(value) = setTrackingBannerStatus(value)


    fun getExceededTimeBannerStatus(): Boolean {
        return viewModel?.exceededTimeBannerStatus?.value ?: false
    }
    fun setExceededTimeBannerStatus(status: Boolean) {
        viewModel?.exceededTimeBannerStatus?.postValue(status)
    }


    fun getViewModel(): PunchViewModel? {
        return viewModel
    }
    fun setViewModel(viewModel: PunchViewModel?) {
        this.viewModel = viewModel
    }


    fun getPunch_map_view(): SoldaTraView? {
        return punch_map_view
    }
    fun setPunch_map_view(soldaTraView: SoldaTraView?) {
        this.punch_map_view = soldaTraView
    }


    fun getEnforcedScheduleView(): View? {
        return enforcedScheduleView
    }
    fun setEnforcedScheduleView(enforcedScheduleView: View?) {
        this.enforcedScheduleView = enforcedScheduleView
    }

    fun getBorderColor(): Int? {
        return borderColor
    }
    fun setBorderColor(borderColor: Int?) {
        this.borderColor = borderColor
    }

    fun getContainerScrollView(): GhNestedScrollView? {
        return containerScrollView
    }
    fun setContainerScrollView(containerScrollView: GhNestedScrollView?) {
        this.containerScrollView = containerScrollView
    }


    fun getPunchSyncView(): ConstraintLayout? {
        return punchSyncView
    }
    fun setPunchSyncView(punchSyncView: ConstraintLayout?) {
        this.punchSyncView = punchSyncView
    }

    fun getPunchOfflineView(): ConstraintLayout? {
        return punchOfflineView
    }
    fun setPunchOfflineView(punchOfflineView: ConstraintLayout?) {
        this.punchOfflineView = punchOfflineView
    }

    fun getPunchStatusView(): PunchStatusView? {
        return punchStatusView
    }
    fun setPunchStatusView(punchStatusView: PunchStatusView?) {
        this.punchStatusView = punchStatusView
    }

    fun getDefaultOptionsView(): ConstraintLayout? {
        return defaultOptionsView
    }
    fun setDefaultOptionsView(defaultOptionsView: ConstraintLayout?) {
        this.defaultOptionsView = defaultOptionsView
    }

    fun getClockInView(): PunchActionView? {
        return clockInView
    }
    fun setClockInView(clockInView: PunchActionView?) {
        this.clockInView = clockInView
    }

    fun getBreakView(): PunchActionView? {
        return breakView
    }
    fun setBreakView(breakView: PunchActionView?) {
        this.breakView = breakView
    }

    fun getJobResumeView(): PunchActionView? {
        return jobResumeView
    }
    fun setJobResumeView(jobResumeView: PunchActionView?) {
        this.jobResumeView = jobResumeView
    }

    fun getJobTransferView(): PunchActionView? {
        return jobTransferView
    }
    fun setJobTransferView(jobTransferView: PunchActionView?) {
        this.jobTransferView = jobTransferView
    }

    fun getMoreOptionsView(): ConstraintLayout? {
        return moreOptionsView
    }
    fun setMoreOptionsView(moreOptionsView: ConstraintLayout?) {
        this.moreOptionsView = moreOptionsView
    }

    fun getShowMoreOptionsButton(): TextView? {
        return showMoreOptionsButton
    }
    fun setShowMoreOptionsButton(showMoreOptionsButton: TextView?) {
        this.showMoreOptionsButton = showMoreOptionsButton
    }

    fun getMainView(): View? {
        return mainView
    }
    fun setMainView(mainView: View?) {
        this.mainView = mainView
    }

    fun getLocationUnavailableView(): View? {
        return locationUnavailableView
    }
    fun setLocationUnavailableView(locationUnavailableView: View?) {
        this.locationUnavailableView = locationUnavailableView
    }

    fun getExpandedAlignTopView(): View? {
        return expandedAlignTopView
    }
    fun setExpandedAlignTopView(expandedAlignTopView: View?) {
        this.expandedAlignTopView = expandedAlignTopView
    }

    fun getCollapsedAlignTopView(): View? {
        return collapsedAlignTopView
    }
    fun setCollapsedAlignTopView(collapsedAlignTopView: View?) {
        this.collapsedAlignTopView = collapsedAlignTopView
    }

    fun getContainerView(): ConstraintLayout? {
        return containerView
    }
    fun setContainerView(containerView: ConstraintLayout?) {
        this.containerView = containerView
    }

    fun getCustomFieldArrow(): View? {
        return customFieldArrow
    }
    fun setCustomFieldArrow(customFieldArrow: View?) {
        this.customFieldArrow = customFieldArrow
    }

    /**
     * Only resets the shared flag; the panes change on the next setupViews or expandOrCollapse
     * call.
     */
    fun collapseOptions() {
        isExpanded = false
    }

    companion object {
        /**
         * Lives in the companion, so every instance of every subclass shares one expanded state,
         * and it lasts across fragment recreation for as long as the process runs.
         */
        var isExpanded = false

    }
}
