/*
 * Shows a pronoun picker with seven fixed checkboxes and an "Other" box that has its own text
 * field, and returns the choice as one comma-separated string. The caller sets currentPronouns and
 * callback before the view exists. onCreateView builds the binding. onViewCreated then wires the
 * listeners and calls loadData, which checks the matching boxes and so drives onCheckedChanged.
 * onCheckedChanged keeps selectedPronounsCount in step and dims the unchecked boxes once three are
 * chosen. System back and the toolbar button both run handleBackPressed, which validates the Other
 * text, rebuilds the string in getData and passes it to callback.
 */
package com.norvinia.time_and_attendance.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.heartland.mobiletime.R
import databinding.PronounsBinding
import app.support.AppUtils
import app.ui3.ClickDebounce

class PronounsFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {

    override fun getFragmentPageId() = R.id.pronounsFragment

    /**
     * Changes only in onCheckedChanged, so it matches the number of checked boxes only because
     * every box's listener is attached before loadData checks any of them.
     */
    private var selectedPronounsCount = 0 //record how many pronouns are selected
    /**
     * Input to loadData when the screen opens; after getData it holds the chosen items, each
     * followed by a comma, or null when nothing is chosen.
     */
    var currentPronouns: String? = null
    /**
     * Receives the result of handleBackPressed; if it is null the choice is dropped silently.
     */
    var callback: CallBackStringListener? = null
    private lateinit var binding: PronounsBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment as lifecycle owner, so back presses go to handleBackPressed
        // while the fragment is active and never reach the default back handling here.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })
    }

    /**
     * Handle back button press: validate and return result to caller
     */
    private fun handleBackPressed() {
        view?.let { AppUtils.hideKeyboard(it) }
        // Validation runs first, so a checked and enabled Other box with a blank field blocks the
        // result and the callback is not called.
        if (checkOtherPronounsComplete()) {
            getData()
            // Removes the trailing comma left by getData, for example "A,B," becomes "A,B".
            // getData never leaves an empty string, so the result is either null or a trimmed
            // list.
            val result = currentPronouns?.let {
                if (it.isNotEmpty()) it.substring(0, it.length - 1) else it
            }
            callback?.callBack(result)
        } else {
            showMessage(
                getString(R.string.app_name),
                getString(R.string.pronouns_other_input_error_tips)
            )
        }
    }


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Setting a CompoundButton to the value it already has does not fire its listener again,
        // so this call only updates the tint and error styling.
        changeCheckButtonState(buttonView as CheckBox, isChecked)

        // The count rises and falls with every toggle, including those caused by loadData.
        if (isChecked) {
            selectedPronounsCount++
        } else {
            selectedPronounsCount--
        }
        // At exactly three, checked boxes stay enabled and unchecked ones are dimmed. For example,
        // with He, She and Other checked, Other stays enabled and its field stays usable; with He,
        // She and They checked, Other and its field are disabled.
        if (selectedPronounsCount == 3) {
            setViewEnable(binding.pronounsItemHe, binding.pronounsItemHe.isChecked)
            setViewEnable(binding.pronounsItemShe, binding.pronounsItemShe.isChecked)
            setViewEnable(binding.pronounsItemThey, binding.pronounsItemThey.isChecked)
            setViewEnable(binding.pronounsItemPer, binding.pronounsItemPer.isChecked)
            setViewEnable(binding.pronounsItemVe, binding.pronounsItemVe.isChecked)
            setViewEnable(binding.pronounsItemXe, binding.pronounsItemXe.isChecked)
            setViewEnable(binding.pronounsItemZe, binding.pronounsItemZe.isChecked)
            setViewEnable(binding.pronounsItemOther, binding.pronounsItemOther.isChecked)
        } else if (selectedPronounsCount < 3) {
            setViewEnable(binding.pronounsItemHe, true)
            setViewEnable(binding.pronounsItemShe, true)
            setViewEnable(binding.pronounsItemThey, true)
            setViewEnable(binding.pronounsItemPer, true)
            setViewEnable(binding.pronounsItemVe, true)
            setViewEnable(binding.pronounsItemXe, true)
            setViewEnable(binding.pronounsItemZe, true)
            setViewEnable(binding.pronounsItemOther, true)
        }
        // Enable/disable the other pronouns input based on the "Other" checkbox state
        setViewEnable(
            binding.pronounsOtherInput,
            binding.pronounsItemOther.isChecked && binding.pronounsItemOther.isEnabled
        )
        // The error hint follows the same enable state as the field, so it is dimmed whenever
        // Other cannot be used.
        setViewEnable(
            binding.pronounsOtherInputErrorTips,
            binding.pronounsItemOther.isChecked && binding.pronounsItemOther.isEnabled
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated by hand and each required child is looked up before the binding
        // is built.
        val view = layoutInflater.inflate(R.layout.fragment_pronouns, container, false)

        // Every view of the layout must be present, otherwise fail with the missing id
        fun requireChild(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(id))
            )

        // Some lookups keep no result; they only make onCreateView throw, naming the missing id,
        // if the layout lacks that view.
        val backToLogin = requireChild(R.id.back_to_login) as Button
        requireChild(R.id.current_toolbar) as ConstraintLayout
        val pronounsItemHe = requireChild(R.id.pronouns_item_he) as CheckBox
        requireChild(R.id.pronouns_item_he_layout) as LinearLayout
        requireChild(R.id.pronouns_item_he_text) as TextView
        val pronounsItemOther = requireChild(R.id.pronouns_item_other) as CheckBox
        requireChild(R.id.pronouns_item_other_layout) as LinearLayout
        requireChild(R.id.pronouns_item_other_text) as TextView
        val pronounsItemPer = requireChild(R.id.pronouns_item_per) as CheckBox
        requireChild(R.id.pronouns_item_per_layout) as LinearLayout
        requireChild(R.id.pronouns_item_per_text) as TextView
        val pronounsItemShe = requireChild(R.id.pronouns_item_she) as CheckBox
        requireChild(R.id.pronouns_item_she_layout) as LinearLayout
        requireChild(R.id.pronouns_item_she_text) as TextView
        val pronounsItemThey = requireChild(R.id.pronouns_item_they) as CheckBox
        requireChild(R.id.pronouns_item_they_layout) as LinearLayout
        requireChild(R.id.pronouns_item_they_text) as TextView
        val pronounsItemVe = requireChild(R.id.pronouns_item_ve) as CheckBox
        requireChild(R.id.pronouns_item_ve_layout) as LinearLayout
        requireChild(R.id.pronouns_item_ve_text) as TextView
        val pronounsItemXe = requireChild(R.id.pronouns_item_xe) as CheckBox
        requireChild(R.id.pronouns_item_xe_layout) as LinearLayout
        requireChild(R.id.pronouns_item_xe_text) as TextView
        val pronounsItemZe = requireChild(R.id.pronouns_item_ze) as CheckBox
        requireChild(R.id.pronouns_item_ze_layout) as LinearLayout
        requireChild(R.id.pronouns_item_ze_text) as TextView
        val pronounsOtherInput = requireChild(R.id.pronouns_other_input) as EditText
        val pronounsOtherInputErrorTips = requireChild(R.id.pronouns_other_input_error_tips) as TextView
        requireChild(R.id.pronouns_tips) as TextView
        val pronounsTipsExample = requireChild(R.id.pronouns_tips_example) as TextView
        requireChild(R.id.pronouns_tips_question) as TextView
        requireChild(R.id.pronouns_tips_question_hint) as TextView
        // The root must itself be a ConstraintLayout or this cast throws.
        val root = view as ConstraintLayout
        val toolbarTitle = requireChild(R.id.toolbar_title) as TextView

        binding = PronounsBinding(
            root,
            backToLogin,
            pronounsItemHe,
            pronounsItemOther,
            pronounsItemPer,
            pronounsItemShe,
            pronounsItemThey,
            pronounsItemVe,
            pronounsItemXe,
            pronounsItemZe,
            pronounsOtherInput,
            pronounsOtherInputErrorTips,
            pronounsTipsExample,
            toolbarTitle
        )

        binding.toolbarTitle.text = getString(R.string.pronouns)
        // The toolbar button reaches the same handleBackPressed as system back, registered through
        // ClickDebounce with 1000L.
        ClickDebounce.setOnDebouncedClickListener(binding.backToLogin, 1000L) {
            handleBackPressed()
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the activity's binding is not ready, no listeners are set and no data is loaded, so
        // the boxes stay unchecked and inert.
        if ((activity as NavigationActivity).isBindingInitialized()) {
            handleKeyboardInset(binding.root)
            setupView()
            // This must run after setupView, so that checking boxes here fires onCheckedChanged
            // and both the count and the enable states are set.
            loadData()
        }
    }

    /**
     * Change the pronoun check box status
     */
    private fun changeCheckButtonState(box: CheckBox, isChecked: Boolean) {
        box.isChecked = isChecked
        val color = if (isChecked) R.color.secondary_color1 else R.color.check_box_outline
        box.buttonTintList = ContextCompat.getColorStateList(requireContext(), color)
        // Unchecking any box, not only Other, clears the error hint and the red border.
        if (!isChecked) {
            binding.pronounsOtherInputErrorTips.visibility = View.GONE
            binding.pronounsOtherInput.background =
                resources.getDrawable(R.drawable.roundcorner_color_white_background)
        }
    }

    private fun checkOtherPronounsComplete(): Boolean {
        val input = binding.pronounsOtherInput.text
        // It is an error only when Other is checked, still enabled, and the field is null or holds
        // only whitespace.
        val isError = binding.pronounsItemOther.isChecked &&
                binding.pronounsItemOther.isEnabled &&
                (input == null || input.isBlank())
        if (isError) {
            binding.pronounsOtherInputErrorTips.visibility = View.VISIBLE
            binding.pronounsOtherInput.background =
                resources.getDrawable(R.drawable.roundcorner_color_white_background_red_border)
        } else {
            binding.pronounsOtherInputErrorTips.visibility = View.GONE
            binding.pronounsOtherInput.background =
                resources.getDrawable(R.drawable.roundcorner_color_white_background)
        }
        // True means the input may be submitted.
        return !isError
    }

    /**
     * Get the data from the pronouns fragment
     */
    private fun getData() {

        // Items are appended in fixed order He, She, They, Per, Ve, Xe, Ze, Other, each followed
        // by a comma. For example, She and Other with "abc" give the string value of She followed
        // by ",abc,".
        currentPronouns = ""
        if (binding.pronounsItemHe.isChecked) {
            currentPronouns = currentPronouns!! + getString(R.string.pronouns_item_he) + ","
        }
        if (binding.pronounsItemShe.isChecked) {
            currentPronouns = currentPronouns!! + getString(R.string.pronouns_item_she) + ","
        }
        if (binding.pronounsItemThey.isChecked) {
            currentPronouns = currentPronouns!! + getString(R.string.pronouns_item_they) + ","
        }
        if (binding.pronounsItemPer.isChecked) {
            currentPronouns = currentPronouns!! + getString(R.string.pronouns_item_per) + ","
        }
        if (binding.pronounsItemVe.isChecked) {
            currentPronouns = currentPronouns!! + getString(R.string.pronouns_item_ve) + ","
        }
        if (binding.pronounsItemXe.isChecked) {
            currentPronouns = currentPronouns!! + getString(R.string.pronouns_item_xe) + ","
        }
        if (binding.pronounsItemZe.isChecked) {
            currentPronouns = currentPronouns!! + getString(R.string.pronouns_item_ze) + ","
        }
        // Uses isNullOrEmpty, not blank; whitespace-only text was already rejected by
        // checkOtherPronounsComplete before getData runs.
        if (binding.pronounsItemOther.isChecked && !binding.pronounsOtherInput.text.isNullOrEmpty())
            currentPronouns = currentPronouns!! + binding.pronounsOtherInput.text.toString() + ","
        // With nothing selected the result becomes null rather than an empty string.
        if (currentPronouns!!.isEmpty()) {
            currentPronouns = null
        }
    }

    /**
     * Load the current pronouns into the check boxes
     */
    private fun loadData() {
        // A null or empty string leaves every box unchecked.
        if (currentPronouns.isNullOrEmpty())
            return
        // Split the string into a list
        val pronounsList = currentPronouns!!.split(",")
        // Predefined pronouns list
        val predefinedPronouns = arrayOf(
            getString(R.string.pronouns_item_he),
            getString(R.string.pronouns_item_she),
            getString(R.string.pronouns_item_they),
            getString(R.string.pronouns_item_per),
            getString(R.string.pronouns_item_ve),
            getString(R.string.pronouns_item_xe),
            getString(R.string.pronouns_item_ze)
        )
        // Check the predefined pronouns that are in the list
        binding.pronounsItemHe.isChecked = pronounsList.contains(getString(R.string.pronouns_item_he))
        binding.pronounsItemShe.isChecked = pronounsList.contains(getString(R.string.pronouns_item_she))
        binding.pronounsItemThey.isChecked = pronounsList.contains(getString(R.string.pronouns_item_they))
        binding.pronounsItemPer.isChecked = pronounsList.contains(getString(R.string.pronouns_item_per))
        binding.pronounsItemVe.isChecked = pronounsList.contains(getString(R.string.pronouns_item_ve))
        binding.pronounsItemXe.isChecked = pronounsList.contains(getString(R.string.pronouns_item_xe))
        binding.pronounsItemZe.isChecked = pronounsList.contains(getString(R.string.pronouns_item_ze))

        // Check for custom entries (those not in the predefined list)
        val predefinedSet = predefinedPronouns.toSet()
        // Whatever is left after removing the fixed strings counts as custom. For example,
        // "he,foo" leaves {"foo"}, so Other is checked. A custom text that itself contained commas
        // comes back as several entries.
        val customPronouns = pronounsList.toMutableSet().apply { removeAll(predefinedSet) }

        binding.pronounsItemOther.isChecked = customPronouns.isNotEmpty()
        // toMutableSet keeps the list order, so the earliest custom entry fills the field and any
        // further ones are not shown.
        if (binding.pronounsItemOther.isChecked) {
            // Put the first custom pronoun into the other input
            binding.pronounsOtherInput.setText(customPronouns.iterator().next())
        }
    }

    private fun setViewEnable(view: View, enable: Boolean) {
        view.isEnabled = enable
        // Disabled views are drawn at half opacity so the limit is visible to the user.
        view.alpha = if (enable) 1.0f else 0.5f
    }

    private fun setupView() {
        showStatusBar(false)

        val examplesText = SpannableString(getString(R.string.pronouns_tips_example))
        val example = getString(R.string.pronouns_tips_for_example)
        val styleSpan = StyleSpan(Typeface.BOLD)
        // Bolds the leading part of the example text. pronouns_tips_example must start with
        // pronouns_tips_for_example and be at least as long, or setSpan throws.
        examplesText.setSpan(styleSpan, 0, example.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.pronounsTipsExample.text = examplesText

        binding.pronounsItemHe.setOnCheckedChangeListener(this)
        binding.pronounsItemShe.setOnCheckedChangeListener(this)
        binding.pronounsItemThey.setOnCheckedChangeListener(this)
        binding.pronounsItemPer.setOnCheckedChangeListener(this)
        binding.pronounsItemVe.setOnCheckedChangeListener(this)
        binding.pronounsItemXe.setOnCheckedChangeListener(this)
        binding.pronounsItemZe.setOnCheckedChangeListener(this)
        binding.pronounsItemOther.setOnCheckedChangeListener(this)
        // Done hides the keyboard and consumes the action; other actions return false and keep
        // their default handling.
        binding.pronounsOtherInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard(v!!)
                true
            } else {
                false
            }
        }

        binding.pronounsOtherInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Revalidates on every edit, so the red border and hint clear as soon as non-blank
                // text is typed.
                checkOtherPronounsComplete()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Hides the status bar again on each resume, then records a page event through AppUtils.
        showStatusBar(false)
        AppUtils.trackPendoEvent("HCM_Mobile_Pronouns_Page")
    }

    override fun onPause() {
        super.onPause()
        // Restores the status bar when the screen leaves the foreground.
        showStatusBar(true)
    }
}
