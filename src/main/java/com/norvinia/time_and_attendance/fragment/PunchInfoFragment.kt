/*
 * Shows a list of punches under a header with total, synced and unsynced counts, and lets the user
 * send pending punches to the server. onCreate attaches observers to the activity's
 * PunchViewModel; onViewCreated builds the adapter, and each later observer update refreshes the
 * adapter and the header. A sync starts either from the sync button, whose GetPunchesTask reports
 * back through asyncTaskGetPunchesFinished, or from the "autoSyncPunches" argument. Both paths
 * show the spinner and call syncPunches, which chains into uploadUnSyncedPunches, and background
 * callbacks switch to the UI thread before touching views or the spinner.
 */
package com.norvinia.time_and_attendance.fragment

import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.database.GetPunchesTask
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R

import app.ui2.PunchInfoAdapter
import listeners.PunchCallback
import databinding.FragmentPunchInfoBinding
import app.ui3.ClickDebounce
import app.punch.Punch
import app.punch.PunchManager
import app.support.AppUtils
import viewmodel.PunchViewModel

/**
 * Implements PunchCallback so that GetPunchesTask, which is given this fragment, can deliver its
 * result to asyncTaskGetPunchesFinished.
 */
class PunchInfoFragment : BaseFragment(), PunchCallback {

    private lateinit var binding: FragmentPunchInfoBinding
    private lateinit var viewModel: PunchViewModel

    /**
     * The observer instances are kept in fields so that onDestroy can remove exactly the ones
     * registered in onCreate.
     */
    private var punchListObserver: Observer<List<Punch>>? = null
    private var unsyncedPunchListObserver: Observer<List<Punch>>? = null
    private lateinit var viewAdapter: PunchInfoAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager

    override fun getFragmentPageId(): Int = R.id.punchInfoFragment

    companion object {
        /** Redraws the punch list on the UI thread (ErrorHandlerAdapter, after the punches changed). */
        @JvmStatic
        fun notifyAdapterOnUiThread(fragment: PunchInfoFragment) {
            // This needs viewAdapter to have been set in onViewCreated first, and it does nothing
            // when the fragment has no activity.
            fragment.activity?.runOnUiThread { fragment.viewAdapter.notifyDataSetChanged() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to the activity, so it outlives this fragment and is shared
        // with anything else in that activity that asks for PunchViewModel.
        viewModel = ViewModelProvider(requireActivity()).get(PunchViewModel::class.java)

        // onCreate runs before onViewCreated, so the adapter may not exist yet when this fires.
        // The header's unsynced count comes from the punch manager's pending list, not from the
        // observed list.
        punchListObserver = Observer { punchList ->
            if (::viewAdapter.isInitialized) {
                viewAdapter.punchList = punchList
                viewAdapter.notifyDataSetChanged()
            }
            updatePunchInfoHeader(MyApplication.getInstance().ghPunchManager.getPendingPunches().value?.size ?: 0)
        }

        unsyncedPunchListObserver = Observer { punchList ->
            updatePunchInfoHeader(punchList.size)
        }

        // Because the owner is this fragment, LiveData delivers updates only while the fragment is
        // at least started. A null LiveData registers nothing.
        viewModel.punches?.observe(this, punchListObserver!!)

        viewModel.unsyncedPunches?.observe(this, unsyncedPunchListObserver!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        binding = FragmentPunchInfoBinding.inflate(layoutInflater, container, false)
        val view = binding.root
        // The layout may not contain the button, so it is looked up by id and checked for null.
        val syncButtonLayout = view.findViewById<ConstraintLayout>(R.id.sync_button_layout)
        if (syncButtonLayout != null) {
            syncButtonLayout.setOnClickListener(ClickDebounce.DebouncedClickListener(1000L) {
                if (ConnectivityChecks.isReachable(MyApplication)) {
                    val applicationContext = MyApplication.getInstance().applicationContext
                    // The !! throws if the provider returns no database.
                    val dataBase = AppDataBase.DatabaseProvider.getDatabase(applicationContext)!!
                    val punchDao = dataBase.getUserSessionDao()
                    dataBase.getEmployeeDao()
                    dataBase.getLocationDao()
                    dataBase.getSettingsDao()
                    // The task reports back through asyncTaskGetPunchesFinished
                    GetPunchesTask(punchDao, this).execute(GhModelEmployee.companyEmployeeId)
                } else {
                    showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
                }
            })
        }
        // A missing bundle, or a false or absent "autoSyncPunches" flag, skips the automatic sync.
        val bundle1 = arguments
        if (bundle1 != null && bundle1.getBoolean("autoSyncPunches", false)) {
            if (ConnectivityChecks.isReachable(MyApplication)) {
                dialogSpinner.show(requireActivity(), null, false, 0)
                syncPunches()
            } else {
                showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
            }
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both observers are always set in onCreate, so !! does not fail here.
        viewModel.punches?.removeObserver(punchListObserver!!)
        viewModel.unsyncedPunches?.removeObserver(unsyncedPunchListObserver!!)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_PunchInfo_Page")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The cast throws if the host is not a NavigationActivity. When its binding is not ready,
        // no adapter or list setup happens, and later calls that use viewAdapter depend on it.
        if ((activity as NavigationActivity).isBindingInitialized()) {

            MyApplication.getInstance().ghPunchManager.loadSettings()
            MyApplication.getInstance().ghPunchManager.syncPendingPunches()

            showStatusBar(true)

            (activity as AppCompatActivity).supportActionBar?.show()

            val toolbarTitle: TextView? = (activity as NavigationActivity).binding.toolbar
                .findViewById<TextView>(R.id.toolbar_title)
            toolbarTitle?.setText(getString(R.string.punch_info_title))

            // The adapter starts from the current value, or an empty list; later changes arrive
            // through punchListObserver.
            viewAdapter = PunchInfoAdapter(
                (activity as Context),
                viewModel.punches?.value ?: emptyList()
            )

            viewManager = LinearLayoutManager(getActivity())

            val punchInfoList = binding.punchInfoList
            punchInfoList.setHasFixedSize(true)
            punchInfoList.setLayoutManager(viewManager)
            punchInfoList.setAdapter(viewAdapter)

            updatePunchInfoHeader(
                MyApplication.getInstance().ghPunchManager.getPendingPunches()
                    .value?.size ?: 0
            )

            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.oncreateview),
                getString(R.string.punchinfofragment)
            )
        }
    }

    /**
     * A null or nonzero result starts a sync; for example, 3 shows the spinner and calls
     * syncPunches. Only 0 shows the no-punch message.
     */
    override fun asyncTaskGetPunchesFinished(result: Int?) {
        if (result == null || result != 0) {
            dialogSpinner.show(requireActivity(), null, false, 0)
            syncPunches()
        } else {
            showMessage(getString(R.string.app_name), getString(R.string.no_punch_sync))
        }
    }

    /**
     * Two independent streams start here. syncPendingPunchesAsync runs on the io scheduler,
     * ignores its errors, and calls uploadUnSyncedPunches on completion. fetchPunchLocations is
     * subscribed with no scheduler given. Its error shows the no-internet message and either
     * outcome dismisses the spinner after 2000 ms, so the spinner can be asked to dismiss more
     * than once per sync.
     */
    private fun syncPunches() {
        // The pending punches are reloaded from Room, then uploaded.
        MyApplication.getInstance().ghPunchManager.syncPendingPunchesAsync()
            .subscribeOn(Schedulers.io())
            .subscribe(CallbackCompletableObserver({ _ -> }, { uploadUnSyncedPunches() }))

        MyApplication.instance.ghLocationManager.fetchPunchLocations().subscribe(
            CallbackCompletableObserver(
                { _ ->
                    activity?.runOnUiThread {
                        dialogSpinner.dismissDelayed(2000L)
                        showMessage("", resources.getString(R.string.no_internet_connection))
                    }
                },
                {
                    activity?.runOnUiThread {
                        dialogSpinner.dismissDelayed(2000L)
                    }
                }
            )
        )
    }

    /**
     * punchNum is the unsynced count, while the total always comes from the view model's punch
     * list.
     */
    private fun updatePunchInfoHeader(punchNum: Int) {
        val punches = viewModel.punches?.value
        val totalPunchNum = punches?.size ?: 0

        // The total is the listed punches' count (the view model's), and synced is derived as total
        // minus unsynced; with 10 punches and 3 pending the header reads 10, 7 and 3.
        binding.punchTotal.setText(getFormattedText(getString(R.string.punch_total, totalPunchNum), totalPunchNum))
        binding.punchSynced.setText(
            getFormattedText(
                getString(R.string.punch_synced, totalPunchNum - punchNum),
                totalPunchNum - punchNum
            )
        )
        binding.punchUnsynced.setText(getFormattedText(getString(R.string.punch_unsynced, punchNum), punchNum))
    }

    /**
     * The bold, 1.1x style covers the first numberLength characters, so the text must begin with
     * the number. For example, a number of 12 styles characters 0 to 2, and -1 styles two
     * characters because the sign counts. Text shorter than the number makes setSpan throw.
     */
    private fun getFormattedText(text: String, number: Int): SpannableString {
        val spannableString = SpannableString(text)
        val numberLength = number.toString().length

        // Text inserted at either edge does not take the style.
        spannableString.setSpan(
            RelativeSizeSpan(1.1f),
            0,
            numberLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            numberLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * The !! throws when the pending LiveData holds no value yet. A count of 0 skips the upload
     * and only refreshes the list and dismisses the spinner.
     */
    private fun uploadUnSyncedPunches() {
        val punchNum = MyApplication.getInstance().ghPunchManager.getPendingPunches().value?.size
        if (punchNum!! > 0) {
            // Upload errors show the no-internet message; success redraws the list. In both cases
            // the spinner is dismissed after 2000 ms on the UI thread.
            MyApplication.getInstance().ghPunchManager.uploadPendingPunchesAsync()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    CallbackCompletableObserver(
                        { _ ->
                            activity?.runOnUiThread {
                                dialogSpinner.dismissDelayed(2000L)
                                showMessage("", resources.getString(R.string.no_internet_connection))
                            }
                        },
                        {
                            activity?.runOnUiThread {
                                viewAdapter.notifyDataSetChanged()
                                dialogSpinner.dismissDelayed(2000L)
                            }
                        }
                    )
                )
        } else {
            // This can run inside the completion callback of the io-scheduled sync, hence the
            // switch to the UI thread.
            activity?.runOnUiThread {
                viewAdapter.notifyDataSetChanged()

                dialogSpinner.dismissDelayed(2000L)
            }
        }
    }
}

// PunchManager's unsynced punches, read through the getter this screen calls.
private fun PunchManager.getPendingPunches() = pendingPunches
