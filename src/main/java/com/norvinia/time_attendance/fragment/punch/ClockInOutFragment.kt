/*
 * Shows a clock-in/out screen whose body is one of three child views (break, clock-out or work),
 * chosen from the employee's last punch status each time the fragment starts. The three child
 * fragments are created lazily once and reused, so switching status reuses an instance that may
 * already be attached and only resets its views. A shared first-run flag makes the chosen child
 * collapse its options on the first pass only. The punch view model is scoped to the host
 * activity, so the dashboard button's trigger reaches whatever else in that activity holds the
 * same model.
 */
package com.norvinia.time_attendance.fragment.punch

import a3.AppUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import b3.PunchAdapter
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment
import com.norvinia.time_and_attendance.fragment.punch.BreakViewFragment
import com.norvinia.time_and_attendance.fragment.punch.ClockOutFragment
import com.norvinia.time_and_attendance.fragment.punch.WorkViewFragment
import f3.onDebouncedClick
import n2.AppConfig
import u3.PunchViewModel

class ClockInOutFragment : BaseFragment() {

    val clockOutFragment: ClockOutFragment by lazy { ClockOutFragment() }
    val breakViewFragment : BreakViewFragment by lazy { BreakViewFragment() }
    val workViewFragment : WorkViewFragment by lazy { WorkViewFragment() }
    val adapter: PunchAdapter by lazy { PunchAdapter() }

    /**
     * Cleared at the end of the first showFragmentForStatus call, so only the very first view
     * chosen gets collapseOptions.
     */
    var firstRun = true
    var viewModel: PunchViewModel? = null

    // Shows the child fragment matching the employee's last punch status
    fun showFragmentForStatus(){
        val trans = childFragmentManager.beginTransaction()
        val baseFragment: BaseViewFragment
        // Any status other than "break" or "clock_out", including null, falls through to the work
        // view.
        when(GhModelEmployee.last_punch_status) {
            "break" -> {
                baseFragment = breakViewFragment
                if(firstRun) {
                    breakViewFragment.collapseOptions()
                }
                // Each branch destroys the timers of the views it is not showing; the clock-out
                // branch stops both the break and the work timers.
                workViewFragment.destroyTimer()
                AppUtils.logEvent(getString(R.string.category_ui),getString(R.string.category_ui) + getString(R.string.determineviewtoshow) + " " + getString(
                    R.string.type_break), getString(
                    R.string.breakviewfragment), 0);
            }
            "clock_out" -> {
                baseFragment = clockOutFragment
                if(firstRun) {
                    clockOutFragment.collapseOptions()
                }
                breakViewFragment.destroyTimer()
                workViewFragment.destroyTimer()
                AppUtils.logEvent(getString(R.string.category_ui),getString(R.string.category_ui) + getString(R.string.determineviewtoshow) + " " + getString(
                    R.string.type_clockout), getString(
                    R.string.clockoutfragment), 0);
            }
            else -> {
                baseFragment = workViewFragment
                if(firstRun) {
                    workViewFragment.collapseOptions()
                }
                breakViewFragment.destroyTimer()
                AppUtils.logEvent(getString(R.string.category_ui),getString(R.string.category_ui) + getString(R.string.determineviewtoshow) + " " + getString(
                    R.string.type_work), getString(
                    R.string.workviewfragment), 0);
            }
        }
        // A reused child that is still attached only has its views reset instead of being handed
        // to the transaction with the container again.
        if(baseFragment.isAdded) {
            baseFragment.resetViews()
        } else {
            trans.f(R.id.clockinout_view, baseFragment)
        }
        trans.h()
        firstRun = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Getting the model from requireActivity() shares one instance with other fragments of the
        // same activity; it throws if the fragment is not yet attached.
        viewModel = ViewModelProviders.of(requireActivity()).get(PunchViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_clockinout, container, false)
        return root
    }

    override fun onStart() {
        super.onStart()
        (activity as AppCompatActivity).supportActionBar?.u()
        activity?.findViewById<Toolbar>(R.id.toolbar)?.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.clockInOut)
        // Running this in onStart re-evaluates the status every time the screen returns to the
        // foreground.
        showFragmentForStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        showStatusBar(true)
        // The dashboard button is only shown when both flags are set
        view?.findViewById<Button>(R.id.dashboard_button)?.isVisible = AppConfig.IS_TABLET && AppConfig.IS_DASHBOARD_ENABLED
        view?.findViewById<Button>(R.id.dashboard_button)?.onDebouncedClick(1000L) {
            viewModel?.resetTrigger?.k(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
    }

}
