/*
 * Builds the screen where a user chooses one of three feedback paths: app feedback, fixing
 * incorrect information, or contacting a supervisor. Tapping an option's container or its radio
 * button funnels through handleFeedbackSelection, which highlights that option, unchecks the other
 * two and enables Next. Next then opens a FeedbackFragment in a child container or hands a JSON
 * parameter map to the activity to open chat. A SelectViewModel scoped to the activity holds
 * whether the selection view is showing; it is set to true on view creation and to false when a
 * feedback screen is added.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import databinding.FragmentFeedbackSelectionBinding
import app.session.UserSession
import app.support.AppUtils
import app.ui3.setOnDebouncedClickListener
import viewmodel.SelectViewModel
import com.google.gson.GsonBuilder

/** The supervisor contacts and the account owner of the employee, under the names this screen reads. */
private val GhModelEmployee.contactIds get() = contactIdList
private val GhModelEmployee.accountOwnerId get() = hcmAccountOwnerId

/**
 * Must be hosted by a NavigationActivity, since the activity is cast to it without a check.
 */
class FeedbackSelectionFragment : BaseFragment() {

    private lateinit var viewModel: SelectViewModel
    /**
     * Name given to the child back-stack entry; clearChildBackStack pops by this same name.
     */
    private val mobileAppFeedbackTag = "mobileAppFeedback"
    private val fixInformationFeedbackTag = "fixInformationFeedback"
    private lateinit var binding: FragmentFeedbackSelectionBinding

    override fun getFragmentPageId() = R.id.feedback

    override fun onCreate(savedInstanceState: Bundle?) {

        // Scoping the provider to requireActivity() shares one SelectViewModel with the activity
        // and its other fragments, and it is assigned before super.onCreate so it exists before
        // any later lifecycle call reads it.
        viewModel = ViewModelProvider(requireActivity()).get(SelectViewModel::class.java)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return layoutInflater.inflate(R.layout.fragment_feedback_selection, container, false)
            .apply {
                binding = FragmentFeedbackSelectionBinding.bind(this)
            }
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_FeedbackSelection_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Return if binding in activity is not initialized
        if (!(activity as NavigationActivity).isBindingInitialized()) {
            // Returning here also skips the visibility rules and every listener below, so the
            // options stay inert for this view.
            return
        }

        (activity as NavigationActivity).binding?.toolbar?.findViewById<TextView>(R.id.toolbar_title)
            ?.let { titleText -> titleText.text = getString(R.string.send_feedback) }

        (activity as NavigationActivity).binding?.toolbar?.findViewById<TextView>(R.id.right_text_button)
            ?.let { rightButton -> rightButton.visibility = View.GONE }
        with(binding) {
            showStatusBar(true)
            setSelectFeedbackShowingStatus(true)

            // For example, a T&A user on the owner account gets false and the option is hidden,
            // while an ESS-only user gets true and sees it.
            if ((UserSession.isTa && !GhModelEmployee.isOwnerAccount()) || (UserSession.isEss && !UserSession.isTa)) {
                fixInfoFeedbackContainer.visibility = View.VISIBLE
            } else {
                fixInfoFeedbackContainer.visibility = View.GONE
            }

            if (GhModelEmployee.canContactManager()) {
                contactSupervisorContainer.visibility = View.VISIBLE
            } else {
                contactSupervisorContainer.visibility = View.GONE
            }

            // Hide footer links
            footer.footerLink1.visibility = View.GONE
            footer.footerLink2.visibility = View.GONE

            // Reset the selection shortly after the view is created
            Handler(Looper.getMainLooper()).postDelayed({
                // This runs after onViewCreated returns, so whatever checked state the views hold
                // 100 ms later is cleared and Next starts disabled.
                resetFeedbackSelection()
            }, 100.toLong())

            // Mobile App Feedback click listeners
            mobileAppFeedbackContainer.setOnDebouncedClickListener(1000L) {
                selectMobileAppFeedback()
            }
            // The radio button gets a plain listener while its container is debounced by 1000 ms;
            // both paths call the same select method.
            mobileAppFeedbackCheckBox.setOnClickListener {
                selectMobileAppFeedback()
            }

            // Fix Incorrect Information click listeners
            fixInfoFeedbackContainer.setOnDebouncedClickListener(1000L) {
                selectFixInformationFeedback()
            }
            fixInfoFeedbackCheckBox.setOnClickListener {
                selectFixInformationFeedback()
            }

            // Contact Supervisor click listeners
            contactSupervisorContainer.setOnDebouncedClickListener(1000L) {
                selectContactSupervisor()
            }
            contactSupervisorCheckBox.setOnClickListener {
                selectContactSupervisor()
            }

            // Next button click listener
            nextButton.setOnDebouncedClickListener(1000L) {
                // Only one box can be checked after handleFeedbackSelection, so at most one branch
                // runs; with none checked the tap does nothing.
                when {
                    mobileAppFeedbackCheckBox.isChecked -> showMobileAppFeedback()
                    fixInfoFeedbackCheckBox.isChecked -> showFixInformationFeedback()
                    contactSupervisorCheckBox.isChecked -> gotoChat()
                }
            }

            AppUtils.linkContactPhone(requireActivity(), authenticatedContactsText)
        }
    }

    private fun showFixInformationFeedback() {
        val args = Bundle()
        args.putBoolean("titleBar", true)
        args.putBoolean("showSystemInfo", true)
        args.putBoolean("showDisclaimer", false)
        args.putString("titleText", getString(R.string.fix_incorrect_info_title))
        showFeedbackScreen(args, fixInformationFeedbackTag)
    }

    private fun showMobileAppFeedback() {
        val args = Bundle()
        args.putBoolean("titleBar", true)
        args.putBoolean("showSystemInfo", true)
        args.putBoolean("showDisclaimer", false)
        args.putString("titleText", getString(R.string.app_feedback))
        showFeedbackScreen(args, mobileAppFeedbackTag)
    }

    /**
     * Each select method lists its own container and box first, because handleFeedbackSelection
     * treats index 0 as the chosen option.
     */
    private fun selectMobileAppFeedback() {
        with(binding) {
            val containerList =
                listOf(mobileAppFeedbackContainer, fixInfoFeedbackContainer, contactSupervisorContainer)
            val checkBoxList =
                listOf(mobileAppFeedbackCheckBox, fixInfoFeedbackCheckBox, contactSupervisorCheckBox)
            handleFeedbackSelection(containerList, checkBoxList)
        }
    }

    private fun selectFixInformationFeedback() {
        with(binding) {
            val containerList =
                listOf(fixInfoFeedbackContainer, mobileAppFeedbackContainer, contactSupervisorContainer)
            val checkBoxList =
                listOf(fixInfoFeedbackCheckBox, mobileAppFeedbackCheckBox, contactSupervisorCheckBox)
            handleFeedbackSelection(containerList, checkBoxList)
        }
    }

    private fun selectContactSupervisor() {
        with(binding) {
            val containerList =
                listOf(contactSupervisorContainer, mobileAppFeedbackContainer, fixInfoFeedbackContainer)
            val checkBoxList =
                listOf(contactSupervisorCheckBox, mobileAppFeedbackCheckBox, fixInfoFeedbackCheckBox)
            handleFeedbackSelection(containerList, checkBoxList)
        }
    }

    private fun gotoChat() {
        // LinkedHashMap keeps insertion order, so Gson writes the JSON keys in the order they are
        // put here.
        val trampolineParams: MutableMap<String, String> = LinkedHashMap()
        trampolineParams["key"] = "chat"
        trampolineParams["target_page"] = "chat_detail"

        // Two contacts ["a","b"] give target_ids "a,b" with type employee and room feedback; one
        // contact ["a"] gives target_id "a", employee, private. With no contacts and an account
        // owner "x", the result is target_id "x", employer, private.
        if (GhModelEmployee.contactIds.size > 1) {
            trampolineParams["target_ids"] = GhModelEmployee.contactIds.joinToString(",")
        } else if (GhModelEmployee.contactIds.size == 1) {
            trampolineParams["target_id"] = GhModelEmployee.contactIds[0]
        } else {
            trampolineParams["target_id"] = GhModelEmployee.accountOwnerId
        }

        trampolineParams["target_type"] =
            if (GhModelEmployee.contactIds.isEmpty() && GhModelEmployee.accountOwnerId.isNotEmpty()) {
                "employer"
            } else {
                "employee"
            }
        trampolineParams["target_room_type"] =
            if (GhModelEmployee.contactIds.size > 1) "feedback" else "private"

        val navigationActivity = activity as NavigationActivity
        // The module path is the parameter map serialized to JSON
        val modulePath: String = GsonBuilder().create().toJson(trampolineParams)
        // The activity receives the whole parameter map as a JSON string rather than as separate
        // values.
        navigationActivity.onGotoModule(modulePath, true)
    }

    /**
     * Both lists must hold at least three entries in matching order, or indexing throws; entry 0
     * is highlighted and checked, and the rest are greyed out and unchecked.
     */
    private fun handleFeedbackSelection(
        containerList: List<View>,
        checkBoxList: List<RadioButton>,
    ) {
        containerList[0].setBackgroundResource(R.drawable.roundcorner_color_semi_blue_blue_border_background)
        containerList[1].setBackgroundResource(R.drawable.roundcorner_color_off_white_gray_border_background)
        containerList[2].setBackgroundResource(R.drawable.roundcorner_color_off_white_gray_border_background)
        checkBoxList[0].isChecked = true
        checkBoxList[1].isChecked = false
        checkBoxList[2].isChecked = false
        // Next is enabled only here and disabled only in resetFeedbackSelection.
        binding.nextButton.isEnabled = true
    }

    /**
     * Puts every option back to the unselected grey style and disables Next until an option is
     * chosen again.
     */
    private fun resetFeedbackSelection() {
        binding.mobileAppFeedbackContainer?.setBackgroundResource(R.drawable.roundcorner_color_off_white_gray_border_background)
        binding.fixInfoFeedbackContainer?.setBackgroundResource(R.drawable.roundcorner_color_off_white_gray_border_background)
        binding.contactSupervisorContainer?.setBackgroundResource(R.drawable.roundcorner_color_off_white_gray_border_background)
        binding.mobileAppFeedbackCheckBox?.isChecked = false
        binding.fixInfoFeedbackCheckBox?.isChecked = false
        binding.contactSupervisorCheckBox?.isChecked = false
        binding.nextButton?.isEnabled = false
    }

    private fun showFeedbackScreen(args: Bundle, tag: String) {
        with(childFragmentManager) {
            beginTransaction().run {
                // postValue delivers on the main thread later, so getSelectFeedbackShowingStatus
                // may still return true right after this call.
                setSelectFeedbackShowingStatus(false)

                val fragment = FeedbackFragment()
                fragment.arguments = args
                // The feedback screen is added over the selection views in feedback_selection_view
                // rather than replacing them, and the back-stack entry lets it be popped again.
                add(R.id.feedback_selection_view, fragment)
                addToBackStack(mobileAppFeedbackTag)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * POP_BACK_STACK_INCLUSIVE removes the named entry as well as any entries added after it.
     */
    fun clearChildBackStack() {
        with(childFragmentManager) {
            popBackStack(mobileAppFeedbackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun getSelectFeedbackShowingStatus(): Boolean {
        // Gives false when the LiveData or its value is null.
        return viewModel.selectFeedbackShowing?.value ?: false
    }

    private fun setSelectFeedbackShowingStatus(status: Boolean) {
        viewModel.selectFeedbackShowing?.postValue(status)
    }
}
