/*
 * Shows the device's punch locations in a list under a header of total, synced and unsynced
 * counts, and lets the user send them to the server. onCreate attaches two observers to an
 * activity-scoped LocationViewModel. onCreateView checks the layout's views and builds the
 * binding, and onViewCreated creates the adapter and fills the header from the location manager's
 * current values. A sync tap runs GetLocationsTask, which calls back
 * asyncTaskGetLocationsFinished; that shows the spinner and runs syncLocations, whose callbacks
 * close it. binding must be set by onCreateView before any header update touches it.
 */
package com.norvinia.time_and_attendance.fragment

import com.norvinia.time_and_attendance.fragment.punch.isBindingInitialized
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.database.GetLocationsTask
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import com.heartland.mobiletime.R.id as ViewIds
import app.ui2.LocationInfoAdapter
import listeners.LocationCallback
import databinding.LocationInfoBinding
import app.ui3.ClickDebounce
import app.location.LocationInfo
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver as ResultSubscriber
import app.support.AppUtils
import viewmodel.LocationViewModel
import views.ViewFinder

class LocationInfoFragment : BaseFragment(), LocationCallback {
    private lateinit var binding: LocationInfoBinding
    private lateinit var viewModel: LocationViewModel
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Assigned only in onViewCreated, and only when the activity's binding is ready, so readers
     * must check isInitialized as the location observer does.
     */
    private lateinit var viewAdapter: LocationInfoAdapter
    override fun getFragmentPageId(): Int {
        return ViewIds.locationInfoFragment
    }

    /**
     * Spans as many leading characters as count has digits, sized 1.1 times and bold, so text must
     * begin with the number itself. For count 12 the span covers characters 0 to 2, the "12"; for
     * count 7 it covers only the first character.
     */
    private fun getFormattedText(text: String, count: Int): SpannableString {
        val spannableText = SpannableString(text)

        val numDigits = count.toString().length

        // Set the size for the number
        spannableText.setSpan(RelativeSizeSpan(1.1f), 0, numDigits, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Set the style (bold) for the number
        spannableText.setSpan(StyleSpan(Typeface.BOLD), 0, numDigits, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableText
    }

    /**
     * Pulls punch locations from the location manager and subscribes with a callback observer
     * whose first argument handles errors and second handles completion. Both callbacks hop to the
     * UI thread for the dialog and message, and both do nothing when the fragment has no activity.
     * Callers show dialogSpinner before calling this, and these callbacks are what close it.
     */
    private fun syncLocations() {
        // On failure the spinner is hidden and the no-connection message is shown
        val onSyncError: (Throwable) -> Unit = { _ ->
            activity?.runOnUiThread {
                dialogSpinner.dismissDelayed(2000L)
                showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
            }
        }
        MyApplication.instance.ghLocationManager.fetchPunchLocations().subscribe(ResultSubscriber(
            onSyncError,
            {
                activity?.runOnUiThread {
                    // On success only the spinner is closed, after the same two-second delay; no
                    // message is shown.
                    dialogSpinner.dismissDelayed(2000L)
                }
            }
        ))
    }

    /**
     * Total is the size of the manager's pendingLocations, 0 when its value is null, and synced is
     * total minus unsyncedCount; for example 10 pending and 3 unsynced give 7 synced. Callers pass
     * either the locationHistory size or the size of the unsynced list.
     */
    private fun updateLocationInfoHeader(unsyncedCount: Int) {
        val pendingLocations = MyApplication.instance.ghLocationManager.pendingLocations.value
        var totalPunches = 0
        if (pendingLocations != null) {
            totalPunches = pendingLocations.size
        }


        var text = getString(R.string.punch_total, totalPunches)
        binding.locationTotal.text = getFormattedText(text, totalPunches)

        var syncedCount =  totalPunches - unsyncedCount

        text = getString(R.string.punch_synced, syncedCount)
        binding.locationSynced.text = getFormattedText(text, syncedCount)

        text = getString(R.string.punch_unsynced, unsyncedCount)
        binding.locationUnsynced.text = getFormattedText(text, unsyncedCount)


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is fetched with the activity as owner, so it is shared with other
        // fragments of that activity and outlives this fragment.
        viewModel = ViewModelProvider(requireActivity()).get(LocationViewModel::class.java)

          // Replaces the adapter's whole list and refreshes it, then recomputes the header using
          // the manager's locationHistory size as the unsynced count. The adapter check is needed
          // because the adapter is created only in onViewCreated, and not at all when the activity
          // binding isn't ready.
          locationListObserver = Observer<List<LocationInfo>> { newLocations ->
            if (::viewAdapter.isInitialized) {
                viewAdapter.locations = newLocations
                viewAdapter.notifyDataSetChanged()
            }

            val reportedLocations = MyApplication.instance.ghLocationManager.locationHistory.value
            var reportedCount = 0
            if (reportedLocations != null) {
                reportedCount = reportedLocations.size
            }


            updateLocationInfoHeader(reportedCount)
        }

        // Passes the unsynced list's size directly as the unsynced count, so the header shows
        // whichever of the two observers fired last.
        unsyncedLocationListObserver = Observer<List<LocationInfo>> { newLocations ->
            updateLocationInfoHeader(newLocations.size)
        }

        // Both observers are bound to the fragment's lifecycle, not its view's, so they stay
        // registered across view re-creation until onDestroy removes them; a null LiveData skips
        // both the registration here and the removal there.
        viewModel.locations?.observe(this, locationListObserver!!)

        viewModel.unsyncedLocations?.observe(this, unsyncedLocationListObserver!!)
    }

    /**
     * Declared after onCreate but set to null at construction; onCreate assigns both before the
     * non-null assertions in onCreate and onDestroy read them.
     */
    private var locationListObserver: Observer<List<LocationInfo>>? = null

    private var unsyncedLocationListObserver: Observer<List<LocationInfo>>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater, not the inflater passed in.
        val v = layoutInflater.inflate(R.layout.fragment_location_info, container, false)
        // Every view of the layout must be present, otherwise the first missing id is reported
        var missingId = ViewIds.location_info_header_layout
        if ((ViewFinder.findChildViewById(ViewIds.location_info_header_layout, v) as LinearLayout?) != null) {
            missingId = ViewIds.location_info_list
            val locationInfoList = ViewFinder.findChildViewById(ViewIds.location_info_list, v) as RecyclerView?
            if (locationInfoList != null) {
                missingId = ViewIds.location_synced
                val locationSynced = ViewFinder.findChildViewById(ViewIds.location_synced, v) as TextView?
                if (locationSynced != null) {
                    missingId = ViewIds.location_total
                    val locationTotal = ViewFinder.findChildViewById(ViewIds.location_total, v) as TextView?
                    if (locationTotal != null) {
                        missingId = ViewIds.location_unsynced
                        val locationUnsynced = ViewFinder.findChildViewById(ViewIds.location_unsynced, v) as TextView?
                        if (locationUnsynced != null) {
                            missingId = ViewIds.sync_button_layout
                            if ((ViewFinder.findChildViewById(ViewIds.sync_button_layout, v) as ConstraintLayout?) != null) {
                                // sync_text is only checked for presence and is not kept in the
                                // binding; if it is missing, missingId is set to it just below
                                // before falling through to the throw.
                                if ((ViewFinder.findChildViewById(ViewIds.sync_text, v) as TextView?) != null) {
                                    // The layout's root must be a ConstraintLayout or this cast
                                    // throws.
                                    val root = v as ConstraintLayout
                                    binding = LocationInfoBinding(
                                        locationInfoList,
                                        locationSynced,
                                        locationTotal,
                                        locationUnsynced
                                    )

                                    val syncButton = root.findViewById<ConstraintLayout>(ViewIds.sync_button_layout)
                                    // The click handler is wrapped in a debounced listener with a
                                    // 1000 ms window.
                                    syncButton?.setOnClickListener(ClickDebounce.DebouncedClickListener(1000L) {
                                        // When reachable, the location DAO and this fragment as
                                        // callback go to GetLocationsTask with the company
                                        // employee id, and its result comes back in
                                        // asyncTaskGetLocationsFinished; otherwise only the
                                        // no-connection message is shown.
                                        if (ConnectivityChecks.isReachable(MyApplication)) {
                                            // The non-null assertion makes a missing database
                                            // throw here.
                                            val appDb = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
                                            appDb.getUserSessionDao()
                                            appDb.getEmployeeDao()
                                            appDb.getSettingsDao()
                                            GetLocationsTask(appDb.getLocationDao(), this).execute(GhModelEmployee.companyEmployeeId)

                                        }else{
                                            showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
                                        }
                                    })
                                    // The autoSyncLocations argument starts a sync at once when
                                    // reachable, showing the spinner that syncLocations later
                                    // closes; when unreachable the message is shown instead, and
                                    // the root is returned either way.
                                    if (arguments?.getBoolean("autoSyncLocations", false) == true) {
                                        if (ConnectivityChecks.isReachable(MyApplication)) {
                                            val punchSpinner = dialogSpinner
                                            punchSpinner.show(requireActivity(), null, false, 0)
                                            syncLocations()
                                            return root
                                        }
                                        showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
                                    }
                                    return root
                                }
                                missingId = ViewIds.sync_text
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the same observer instances added in onCreate, because they were bound to the
        // fragment and not to its view.
        viewModel.locations?.removeObserver(locationListObserver!!)

        viewModel.unsyncedLocations?.removeObserver(unsyncedLocationListObserver!!)
    }

    override fun onResume() {
        super.onResume()
        // Sends the page event on every resume, not just the first.
        AppUtils.trackPendoEvent("HCM_Mobile_LocationInfo_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All setup runs only when the host NavigationActivity's binding is ready; otherwise no
        // adapter, layout manager or header values are set. The cast throws if the host is another
        // activity type.
        if ((activity as NavigationActivity).isBindingInitialized) {
            // Each view creation asks the location manager to send both history and pending
            // locations.
            MyApplication.instance.ghLocationManager.sendLocationHistory()
            MyApplication.instance.ghLocationManager.sendPendingLocations()
            showStatusBar(true)
            (activity as NavigationActivity).supportActionBar?.show()
            val navigationBinding = (activity as NavigationActivity).binding
            if (navigationBinding != null) {
                val toolbar = navigationBinding.toolbar
                val title = toolbar.findViewById<TextView>(ViewIds.toolbar_title);
                title?.text = getString(R.string.location_info_title)
            }
            // Seeded with the current pending list, or an empty one, so the list shows data before
            // the locations observer replaces it.
            viewAdapter = LocationInfoAdapter(
                activity as Context,
                MyApplication.instance.ghLocationManager.pendingLocations.value ?: emptyList()
            )
            viewManager = LinearLayoutManager(activity)

            // Added once per created view, since onCreateView inflates a new RecyclerView each
            // time.
            binding.locationInfoList.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            binding.locationInfoList.apply {
                setHasFixedSize(true)
                layoutManager = viewManager
                adapter = viewAdapter
            }

            // The header starts with the locationHistory size as the unsynced count, 0 when there
            // is no value yet.
            val locationHistory = MyApplication.instance.ghLocationManager.locationHistory.value
            if (locationHistory != null) {
                updateLocationInfoHeader(locationHistory.size)
            } else {
                updateLocationInfoHeader(0)
            }


            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.oncreateview),
                getString(R.string.punchinfofragment)
            )
         }
    }

    /**
     * Callback from GetLocationsTask. A result of 0 shows the no_location_sync message and stops;
     * any other value, null included, shows the spinner and runs syncLocations, whose callbacks
     * close it.
     */
    override fun asyncTaskGetLocationsFinished(result: Int?) {

        if (result == 0) {
            showMessage(getString(R.string.app_name), getString(R.string.no_location_sync))
            return
        }
        val punchSpinner = dialogSpinner
        punchSpinner.show(requireActivity(), null, false, 0)

        syncLocations()
    }
}
