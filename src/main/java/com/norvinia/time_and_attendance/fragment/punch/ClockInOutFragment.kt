/*
 * Hosts the clock in/out screen and shows one of three child views in a shared container, chosen
 * by GhModelEmployee.last_punch_status. "clock_out" shows the clock-out view, "break" shows the
 * break view, and any other value shows the work view. determineViewToShow runs on every onStart
 * and from showPunchNotification. After a punch, showPunchNotification also opens a full-screen,
 * non-cancelable dialog with the employee's photo, a status line and the current time, driven by
 * an AutoExitTimer. resetOptions is a one-shot flag: when it is set, the next determineViewToShow
 * collapses the chosen child's options and then clears it.
 */
package com.norvinia.time_and_attendance.fragment.punch

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider

import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

import de.hdodenhof.circleimageview.CircleImageView

import app.support.AppUtils

import viewmodel.NavigationViewModel

import databinding.ButtonBinding

import app.session.UserSession

import app.ui3.setOnDebouncedClickListener

import app.ui.AutoExitTimer
import app.ui.DialogHolder

class ClockInOutFragment : BaseFragment() {
    private lateinit var binding: ButtonBinding
    var viewModel: NavigationViewModel? = null
    /**
     * Each child is created lazily once and reused, so switching views hides and shows the same
     * instances instead of replacing them.
     */
    private val clockOutFragment by lazy { ClockOutFragment() }
    private val breakViewFragment by lazy { BreakViewFragment() }
    private val workViewFragment by lazy { WorkViewFragment() }
    /**
     * Reused by every notification, and each call replaces its dialog and messageView.
     */
    private val punchNotificationDialog by lazy { DialogHolder() }
    /**
     * Starts true, so the first determineViewToShow collapses options, and showPunchNotification
     * sets it true again.
     */
    var resetOptions: Boolean = true

    override fun getFragmentPageId() = R.id.clockinout

    /**
     * Forwards the check only while the status is "clock_out". Reading the lazy property creates
     * the clock-out child if it does not exist yet.
     */
    fun checkScheduleRestriction() {
        if (GhModelEmployee.last_punch_status == "clock_out") {
            if (clockOutFragment != null) {
                clockOutFragment.checkScheduleRestriction()
            }
        }
    }

    fun determineViewToShow() {
        val fragment: BaseViewFragment
        val transaction = childFragmentManager.beginTransaction()
        val employee = GhModelEmployee
        val punchStatus = employee.last_punch_status

        // Timers of children that are not shown are destroyed: the clock-out path stops both
        // others, the break path stops only the work timer, and the work path stops only the break
        // timer. For example, "transfer" falls to the else branch and shows the work view.
        if (punchStatus == "clock_out") {
            fragment = clockOutFragment
            if (resetOptions) {
                clockOutFragment.collapseOptions()
            }
            breakViewFragment.destroyTimer()
            workViewFragment.destroyTimer()

            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.determineviewtoshow) + " " + getString(
                    R.string.type_clockout),
                getString(R.string.clockoutfragment))
        } else if (punchStatus == "break") {
            fragment = breakViewFragment
            if (resetOptions) {
                breakViewFragment.collapseOptions()
            }
            workViewFragment.destroyTimer()

            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.determineviewtoshow) + " " + getString(
                    R.string.type_break),
                getString(R.string.breakviewfragment))
        } else {
            fragment = workViewFragment
            if (resetOptions) {
                workViewFragment.collapseOptions()
            }
            breakViewFragment.destroyTimer()

            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.determineviewtoshow) + " " + getString(
                    R.string.type_work),
                getString(R.string.workviewfragment))
        }

        // The first time a child is chosen it is added to the container. Later it is already
        // added, so resetViews refreshes it in place.
        if (!fragment.isAdded) {
            transaction.add(R.id.clockinout_view, fragment)
        } else {
            fragment.resetViews()
        }
        // The children share one container: only the chosen one is shown.
        listOf(clockOutFragment, breakViewFragment, workViewFragment)
            .filter { it !== fragment && it.isAdded }.forEach { transaction.hide(it) }
        transaction.show(fragment)

        // Allowing state loss lets the commit go through even after the activity has saved its
        // state, at the cost of the change not being restored with it.
        transaction.commitAllowingStateLoss()
        // Cleared so later onStart calls keep whatever options the user has expanded.
        resetOptions = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the same NavigationViewModel instance is shared with the
        // activity and its other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(
            NavigationViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ButtonBinding.inflate(layoutInflater, parent, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Sessions without the isTa flag get no toolbar change and no child view.
        if (!UserSession.isTa) return

        (activity as AppCompatActivity).supportActionBar?.show()
        (activity as NavigationActivity).binding?.toolbar
            ?.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.clockInOut)
        // Re-evaluated on each start so the shown view matches a status that changed while the
        // fragment was stopped.
        determineViewToShow()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activityRef = activity as NavigationActivity
        if (!activityRef.isBindingInitialized) return

        activity?.apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        // Only the soft-input mode above applies to sessions without isTa.
        if (!UserSession.isTa) {
            return
        }
        showStatusBar(true)
        // The button needs both the dashboard permission and the punch permission.
        binding.button.visibility =
            if (UserSession.ableToViewDashboard && UserSession.ableToDoPunch) View.VISIBLE else View.GONE
        binding.button.setOnDebouncedClickListener(1000L) {
            // postValue delivers the tab change to observers on the main thread later, not
            // synchronously.
            viewModel?.selectedTab?.postValue(0)
        }

    }

    fun refreshCurrentView() {
        // Takes the last child in the container that is not hidden. This relies on
        // determineViewToShow hiding every other child.
        val fragment = childFragmentManager.fragments
            .lastOrNull { it.id == R.id.clockinout_view && !it.isHidden }
        if (fragment != null) {
            (fragment as BaseViewFragment).resetViews()
        }
    }

    fun resetBannerStates() {
        val employee = GhModelEmployee
        // Applies only to the three work statuses. An unknown status reaches the work view in
        // determineViewToShow but skips this reset.
        if (employee.last_punch_status == "clock_in" || employee.last_punch_status == "transfer" || employee.last_punch_status == "resume_work") {
            if (workViewFragment != null) {
                workViewFragment.resetTrackingBannerState()
            }
        }
    }

    fun showPunchNotification() {
        // Forces the chosen child to collapse its options and refresh before the dialog appears.
        resetOptions = true
        determineViewToShow()

        // Without an attached activity the child view is still updated, but no dialog is shown.
        val ctx = activity ?: return
        val dialogHolder = punchNotificationDialog

        val employee = GhModelEmployee
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.gh_punch_notification_dialog, null)
        var statusText = ""
        // An unrecognised status keeps this break colour and an empty status text.
        var borderColor = ctx.getColor(R.color.COLOR_ONBREAK)

        val profileImage = contentView.findViewById<CircleImageView>(R.id.profile_image_view)
        profileImage.setImageBitmap(employee.punchImage)
        contentView.findViewById<TextView>(R.id.employee_name).text = employee.name

        val punchStatus = employee.last_punch_status
        when (punchStatus) {
            "clock_in" -> {
                statusText = MyApplication.instance.applicationContext.getString(R.string.clocked_in_at_text)
                borderColor = ctx.getColor(R.color.COLOR_CLOCKEDIN)
            }
            "resume_work" -> {
                statusText = MyApplication.instance.applicationContext.getString(R.string.resumed_work_at_text)
                borderColor = ctx.getColor(R.color.COLOR_CLOCKEDIN)
            }
            "transfer" -> {
                statusText = MyApplication.instance.applicationContext.getString(R.string.transferred_at_text)
                borderColor = ctx.getColor(R.color.COLOR_CLOCKEDIN)
            }
            "clock_out" -> {
                statusText = MyApplication.instance.applicationContext.getString(R.string.clocked_out_at_text)
                borderColor = ctx.getColor(R.color.COLOR_CLOCKEDOUT)
            }
            "break" -> {
                statusText = MyApplication.instance.applicationContext.getString(R.string.breaked_at_text)
                borderColor = ctx.getColor(R.color.COLOR_ONBREAK)
            }
        }

        profileImage.borderColor = borderColor

        contentView.findViewById<TextView>(R.id.action_text).text = statusText

        // Prints the device's time when the dialog is built in 12-hour form, for example "02:05
        // PM".
        contentView.findViewById<TextView>(R.id.time_text).text =
            DateTimeFormat.forPattern("hh:mm aa").print(DateTime())

        dialogHolder.messageView = contentView.findViewById(R.id.time_to_disappear_text)

        // The timer is created before the dialog is assigned to the holder, but it is started only
        // after the dialog is shown.
        val timer = AutoExitTimer(dialogHolder)
        dialogHolder.dialog = Dialog(ctx, R.style.NewDialog).apply {
            // The cast assumes the hosting activity is an AppCompatActivity.
            ownerActivity = ctx as AppCompatActivity
        }

        dialogHolder.dialog?.window?.apply {
            // Content is drawn under the system bars. The insets listener below adds the bar
            // height to the bottom padding: with a 16 px margin and a 48 px navigation bar, the
            // padding becomes 64 px.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With this flag the dialog window never takes key input focus.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        dialogHolder.dialog?.setContentView(contentView)
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, insets ->
            val bottomMargin = (v.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            v.updatePadding(
                bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + bottomMargin
            )
            insets
        }
        // Back presses and outside taps cannot dismiss the dialog.
        dialogHolder.dialog?.setCancelable(false)
        dialogHolder.dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        dialogHolder.dialog?.show()
        timer.start()
    }

    fun updateProfileImage() {
        // Only children already added are updated, which avoids creating views just to refresh a
        // photo.
        if (workViewFragment.isAdded) {
            workViewFragment.setStatusProfileImage()
        }
        if (breakViewFragment.isAdded) {
            breakViewFragment.setStatusProfileImage()
        }
    }
}
