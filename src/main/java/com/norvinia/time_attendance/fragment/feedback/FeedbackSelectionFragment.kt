/*
 * Shows a screen where the user picks one of three feedback options and, on Next, either stacks a
 * FeedbackFragment configured by a Bundle or asks the host NavigationActivity to open a chat
 * module. onCreate fetches an activity-scoped FeedbackViewModel, and setLoading writes to its
 * loading value. onViewCreated then adjusts the shared toolbar, hides options according to
 * FeatureFlags and GhModelEmployee, and wires click handlers. Every container and radio-button
 * handler funnels into updateSelection, which leaves exactly one radio button checked and enables
 * Next; the Next handler then reads which button is checked.
 */
package com.norvinia.time_attendance.fragment.feedback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.gson.GsonBuilder
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import d4.ContactsTextHelper
import i4.setOnClickListenerWithDebounce
import q3.FeatureFlags
import x4.FeedbackViewModel

class FeedbackSelectionFragment : BaseFragment() {
    /**
     * Used as the back-stack name for every FeedbackFragment this screen adds, whichever option
     * was chosen.
     */
    private val mobileAppFeedbackTag = "mobileAppFeedback"
    private val fixInfoFeedbackTag = "fixInformationFeedback"
    /**
     * Assigned in onCreate; setLoading reads it, so it must not run before onCreate or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FeedbackViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_feedback_selection, container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        // Scoping to requireActivity() gives every fragment of the same activity the same
        // FeedbackViewModel instance, so the loading flag set here is the activity's shared one.
        viewModel = ViewModelProviders.of(requireActivity()).get(FeedbackViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar belongs to the host activity; the safe-call chain skips the update when the
        // fragment has no activity or the toolbar lacks a title view.
        var toolbarTitle: TextView? = activity?.findViewById<Toolbar>(R.id.toolbar)?.findViewById(R.id.toolbar_title)
        if (toolbarTitle != null) {
            toolbarTitle.text = getString(R.string.send_feedback)
        }

        // The right-hand toolbar button may have been shown by another screen, so it is hidden
        // here.
        var rightButton: TextView? = activity?.findViewById<Toolbar>(R.id.toolbar)?.findViewById(R.id.right_text_button)
        if (rightButton != null) {
            rightButton.visibility = View.GONE
        }

        showStatusBar(true)

        // Loading is raised while the views are configured and cleared 100 ms later by the
        // main-looper post below.
        setLoading(true)

        // If fixInfoForEmployeesOnly is true, the option shows only for non-owner accounts,
        // whatever fixInfoFeedbackEnabled is; if it is false, the option shows exactly when
        // fixInfoFeedbackEnabled is true. For example, both flags true on an owner account gives
        // GONE.
        requireView().findViewById<LinearLayout>(R.id.fix_info_feedback_container).visibility =
            if ((FeatureFlags.fixInfoForEmployeesOnly && !GhModelEmployee.isOwnerAccount) || (FeatureFlags.fixInfoFeedbackEnabled && !FeatureFlags.fixInfoForEmployeesOnly)) {
                View.VISIBLE
            } else {
                View.GONE
            }

        requireView().findViewById<LinearLayout>(R.id.contact_supervisor_container).visibility =
            if (!GhModelEmployee.canContactManager()) View.GONE else View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.copyright_layout).visibility = View.GONE

        Handler(Looper.getMainLooper()).postDelayed({
            setLoading(false)
        }, 100)

        // Each option has two click targets, its container and its radio button, both registered
        // with a 1000 ms debounce argument. The lists passed to updateSelection put the tapped
        // option first.
        requireView().findViewById<LinearLayout>(R.id.mobile_app_feedback_container).setOnClickListenerWithDebounce(1000L) {
            updateSelection(
                this,
                listOf(
                    requireView().findViewById(R.id.mobile_app_feedback_container),
                    requireView().findViewById(R.id.fix_info_feedback_container),
                    requireView().findViewById(R.id.contact_supervisor_container)
                ),
                listOf(
                    requireView().findViewById(R.id.mobile_app_feedback_check_box),
                    requireView().findViewById(R.id.fix_info_feedback_check_box),
                    requireView().findViewById(R.id.contact_supervisor_check_box)
                )
            )
        }

        requireView().findViewById<RadioButton>(R.id.mobile_app_feedback_check_box).setOnClickListenerWithDebounce(1000L) {
            updateSelection(
                this,
                listOf(
                    requireView().findViewById(R.id.mobile_app_feedback_container),
                    requireView().findViewById(R.id.fix_info_feedback_container),
                    requireView().findViewById(R.id.contact_supervisor_container)
                ),
                listOf(
                    requireView().findViewById(R.id.mobile_app_feedback_check_box),
                    requireView().findViewById(R.id.fix_info_feedback_check_box),
                    requireView().findViewById(R.id.contact_supervisor_check_box)
                )
            )

        }

        // Only the first position matters to updateSelection; the other two are both styled as
        // unselected, so their order is arbitrary.
        requireView().findViewById<LinearLayout>(R.id.fix_info_feedback_container).setOnClickListenerWithDebounce(1000L) {
            updateSelection(
                this,
                listOf(
                    requireView().findViewById(R.id.fix_info_feedback_container),
                    requireView().findViewById(R.id.mobile_app_feedback_container),
                    requireView().findViewById(R.id.contact_supervisor_container)
                ),
                listOf(
                    requireView().findViewById(R.id.fix_info_feedback_check_box),
                    requireView().findViewById(R.id.mobile_app_feedback_check_box),
                    requireView().findViewById(R.id.contact_supervisor_check_box)
                )
            )
        }

        requireView().findViewById<RadioButton>(R.id.fix_info_feedback_check_box).setOnClickListenerWithDebounce(1000L) {
            updateSelection(
                this,
                listOf(
                    requireView().findViewById(R.id.fix_info_feedback_container),
                    requireView().findViewById(R.id.mobile_app_feedback_container),
                    requireView().findViewById(R.id.contact_supervisor_container)
                ),
                listOf(
                    requireView().findViewById(R.id.fix_info_feedback_check_box),
                    requireView().findViewById(R.id.mobile_app_feedback_check_box),
                    requireView().findViewById(R.id.contact_supervisor_check_box)
                )
            )
        }

        requireView().findViewById<LinearLayout>(R.id.contact_supervisor_container).setOnClickListenerWithDebounce(1000L) {
            updateSelection(
                this,
                listOf(
                    requireView().findViewById(R.id.contact_supervisor_container),
                    requireView().findViewById(R.id.mobile_app_feedback_container),
                    requireView().findViewById(R.id.fix_info_feedback_container)
                ),
                listOf(
                    requireView().findViewById(R.id.contact_supervisor_check_box),
                    requireView().findViewById(R.id.mobile_app_feedback_check_box),
                    requireView().findViewById(R.id.fix_info_feedback_check_box)
                )
            )
        }

        requireView().findViewById<RadioButton>(R.id.contact_supervisor_check_box).setOnClickListenerWithDebounce(1000L) {
            updateSelection(
                this,
                listOf(
                    requireView().findViewById(R.id.contact_supervisor_container),
                    requireView().findViewById(R.id.mobile_app_feedback_container),
                    requireView().findViewById(R.id.fix_info_feedback_container)
                ),
                listOf(
                    requireView().findViewById(R.id.contact_supervisor_check_box),
                    requireView().findViewById(R.id.mobile_app_feedback_check_box),
                    requireView().findViewById(R.id.fix_info_feedback_check_box)
                )
            )
        }

        // The checks run in the order app feedback, fix info, supervisor. If no radio button is
        // checked, the click does nothing.
        requireView().findViewById<Button>(R.id.next_button).setOnClickListenerWithDebounce(1000L) {
            if (requireView().findViewById<RadioButton>(R.id.mobile_app_feedback_check_box).isChecked) {
                // App feedback asks the FeedbackFragment to include system info; the fix-info
                // branch below passes the same keys with showSystemInfo false and a different
                // title.
                showFeedbackFragment(Bundle().apply {
                    putBoolean("titleBar", true)
                    putBoolean("showSystemInfo", true)
                    putBoolean("showDisclaimer", false)
                    putString("titleText", getString(R.string.app_feedback))
                })
            }else if (requireView().findViewById<RadioButton>(R.id.fix_info_feedback_check_box).isChecked) {
                showFeedbackFragment(Bundle().apply {
                    putBoolean("titleBar", true)
                    putBoolean("showSystemInfo", false)
                    putBoolean("showDisclaimer", false)
                    putString("titleText", getString(R.string.fix_incorrect_info_title))
                })
            }else if (requireView().findViewById<RadioButton>(R.id.contact_supervisor_check_box).isChecked) {
                handleAdminChatOpening()
            }
        }

        ContactsTextHelper.setupContactsText(requireActivity(), requireView().findViewById(R.id.contacts_text))
        
    }

    /**
     * Builds a map describing the chat to open, serializes it to JSON with Gson, and hands it to
     * NavigationActivity.openModule. The cast throws if the host activity is not a
     * NavigationActivity.
     */
    private fun handleAdminChatOpening() {
        val moduleData: MutableMap<String, Any> = mutableMapOf()
        moduleData["key"] = "chat"
        moduleData["target_page"] = "chat_detail"
        val employee = GhModelEmployee
        // With several contacts, all ids go in one comma-joined target_ids, e.g. contacts [a, b]
        // give "a,b". With one contact, that id is the target_id; with none, the account owner's
        // id is used instead.
        if (employee.contactIds.size > 1) {
            moduleData["target_ids"] =employee.contactIds.joinToString(",")
        } else if (employee.contactIds.size == 1) {
            moduleData["target_id"] = employee.contactIds[0]
        } else {
            moduleData["target_id"] = employee.accountOwnerId
        }
        // "employer" is chosen only when there are no contacts and the owner id is non-empty. An
        // empty owner id with no contacts still yields "employee" with an empty target_id.
        moduleData["target_type"] = if (employee.contactIds.isEmpty() && employee.accountOwnerId.isNotEmpty()) "employer" else "employee"
        // Only the multi-contact case uses a "feedback" room; one contact or the owner fallback
        // gets a "private" room.
        moduleData["target_room_type"] = if (employee.contactIds.size > 1) "feedback" else "private"

        (activity as NavigationActivity).openModule(GsonBuilder().create().toJson(moduleData))
    }

    /**
     * Adds, rather than replaces, a FeedbackFragment over this screen inside
     * feedback_selection_view using the child fragment manager. The back-stack entry lets Back pop
     * it and reveal the selection again.
     */
    private fun showFeedbackFragment(args: Bundle? = null) {
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        // Clears any loading indicator before the new fragment is shown.
        setLoading(false)
        var feedbackFragment: Fragment

        feedbackFragment = FeedbackFragment()

        feedbackFragment.arguments = args

        transaction.add(R.id.feedback_selection_view, feedbackFragment, null)
        transaction.addToBackStack(mobileAppFeedbackTag)
        transaction.commit()
    }

    /**
     * If the view model's loading holder is null, the safe call makes this a no-op.
     */
    private fun setLoading(flag: Boolean) {
        viewModel.loading?.value = flag
    }

    companion object {
        const val DEFAULT_VALUE = 0

        // The first container and radio button belong to the option being selected
        fun updateSelection(
            fragment: FeedbackSelectionFragment,
            containerLayouts: List<LinearLayout>,
            radioButtons: List<RadioButton>
        ) {
            // Each list must hold at least three entries or an IndexOutOfBoundsException is
            // thrown. Index 0 gets the blue selected border; indices 1 and 2 get the gray
            // unselected one.
            containerLayouts[0].setBackgroundResource(R.drawable.roundcorner_color_semi_blue_blue_border_background)
            containerLayouts[1].setBackgroundResource(R.drawable.roundcorner_color_off_white_gray_border_background)
            containerLayouts[2].setBackgroundResource(R.drawable.roundcorner_color_off_white_gray_border_background)
            // Setting isChecked explicitly on all three keeps the options mutually exclusive even
            // though the buttons sit in separate containers.
            radioButtons[0].isChecked = true
            radioButtons[1].isChecked = false
            radioButtons[2].isChecked = false
            // Nothing in this class disables Next again, so it stays enabled once any option has
            // been picked.
            fragment.requireView().findViewById<Button>(R.id.next_button).isEnabled = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getFragmentPageId() = R.id.feedback

}
