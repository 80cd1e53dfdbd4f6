/*
 * Lets the user pick up to three pronouns from seven predefined checkboxes plus an "other"
 * checkbox with a free-text input, and hands the choice back as one comma-separated string.
 * onViewCreated attaches onCheckedChanged to every checkbox, then pre-checks boxes from the
 * incoming pronouns value. onCheckedChanged keeps checkedCount in step with each toggle and
 * disables the unchecked items once three are checked. Both the next button and the back press go
 * to submitPronouns, which validates the other input, builds the string and passes it to callback
 * with the trailing comma removed. pronouns must be set before the view is created to prefill the
 * screen.
 */
package com.norvinia.time_attendance.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import extension.debounceClick
import helper.AppUtils
import listener.OtherInputWatcher
import listener.PronounsListener

class PronounsFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {
    /**
     * Comma-separated selection: read in onViewCreated to prefill, then overwritten by
     * submitPronouns, where it keeps its trailing comma or becomes null.
     */
    var pronouns: String? = null
    /**
     * Number of currently checked boxes, the "other" box included; it drives the three-item limit
     * in onCheckedChanged.
     */
    private var checkedCount: Int = 0
    /**
     * Receives the submitted value, or null when nothing is checked.
     */
    var callback: PronounsListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showStatusBar(false)

        // The bold span covers as many leading characters of the example text as the
        // pronouns_tips_for_example string has, so the example string is expected to begin with
        // that text.
        val spannable = SpannableString(getString(R.string.pronouns_tips_example))
        val tips = getString(R.string.pronouns_tips_for_example)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            tips.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.pronouns_tips_example).text = spannable

        // Listeners go on before the prefill below, so each programmatic check also runs
        // onCheckedChanged and is counted in checkedCount; setting a box to its current state
        // fires no listener, so false assignments on unchecked boxes change nothing.
        requireView().findViewById<CheckBox>(R.id.pronouns_item_he).setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.pronouns_item_she)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.pronouns_item_they)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.pronouns_item_per)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.pronouns_item_ve).setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.pronouns_item_xe).setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.pronouns_item_ze).setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.pronouns_item_other)
            .setOnCheckedChangeListener(this)


        // Returning false leaves any editor action to its default handling.
        requireView().findViewById<CheckBox>(R.id.pronouns_item_other)
            .setOnEditorActionListener { _, _, _ ->
                false
            }

        requireView().findViewById<EditText>(R.id.pronouns_other_input)
            .addTextChangedListener(OtherInputWatcher(this))

        pronouns?.let {
            if (it.isNotEmpty()) {
                // For example, a value of "A,X" where A is the he string checks only the he box
                // and leaves X for the other input; text such as " A" with a leading space does
                // not match and is treated as other.
                val splitValues = it.split(",")
                val predefinedValues = arrayOf(
                    getString(R.string.pronouns_item_he),
                    getString(R.string.pronouns_item_she),
                    getString(R.string.pronouns_item_they),
                    getString(R.string.pronouns_item_per),
                    getString(R.string.pronouns_item_ve),
                    getString(R.string.pronouns_item_xe),
                    getString(R.string.pronouns_item_ze)
                )

                requireView().findViewById<CheckBox>(R.id.pronouns_item_he).isChecked =
                    splitValues.contains(getString(R.string.pronouns_item_he))
                requireView().findViewById<CheckBox>(R.id.pronouns_item_she).isChecked =
                    splitValues.contains(getString(R.string.pronouns_item_she))
                requireView().findViewById<CheckBox>(R.id.pronouns_item_they).isChecked =
                    splitValues.contains(getString(R.string.pronouns_item_they))
                requireView().findViewById<CheckBox>(R.id.pronouns_item_per).isChecked =
                    splitValues.contains(getString(R.string.pronouns_item_per))
                requireView().findViewById<CheckBox>(R.id.pronouns_item_ve).isChecked =
                    splitValues.contains(getString(R.string.pronouns_item_ve))
                requireView().findViewById<CheckBox>(R.id.pronouns_item_xe).isChecked =
                    splitValues.contains(getString(R.string.pronouns_item_xe))
                requireView().findViewById<CheckBox>(R.id.pronouns_item_ze).isChecked =
                    splitValues.contains(getString(R.string.pronouns_item_ze))

                // Anything that is not a predefined pronoun goes into the "other" input
                val otherValueSet = (splitValues.toSet() - predefinedValues.toSet()).toSet()
                // The set difference also drops duplicates, and the other box is checked only when
                // at least one entry is not predefined.
                requireView().findViewById<CheckBox>(R.id.pronouns_item_other).isChecked =
                    otherValueSet.isNotEmpty()
                // Only the first non-predefined entry, in split order, goes into the input; any
                // further ones are not shown.
                if (requireView().findViewById<CheckBox>(R.id.pronouns_item_other).isChecked) {
                    requireView().findViewById<EditText>(R.id.pronouns_other_input)
                        .setText(otherValueSet.iterator().next())
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pronouns, container, false)
        view.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.pronouns)

        val nextButton = view.findViewById<Button>(R.id.back_to_login)
        // The next button is wired through debounceClick with 1000 milliseconds to call
        // submitPronouns.
        nextButton.debounceClick(1000L) { submitPronouns() }

        return view
    }

    /**
     * Returns false only when the other box is checked, enabled and its input is blank or
     * whitespace; that case shows the error tip and the red border, and every other case hides the
     * tip and restores the plain border.
     */
    private fun validateOtherInput(): Boolean {
        val validate =
            requireView().findViewById<CheckBox>(R.id.pronouns_item_other).isChecked && requireView().findViewById<CheckBox>(
                R.id.pronouns_item_other
            ).isEnabled
        val input = validate && requireView().findViewById<EditText>(R.id.pronouns_other_input)
            .text.isNullOrBlank()
        if (input) {
            requireView().findViewById<TextView>(R.id.pronouns_other_input_error_tips).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(R.id.pronouns_other_input).background =
                resources.getDrawable(
                    R.drawable.roundcorner_color_white_background_red_border
                )
        } else {
            requireView().findViewById<TextView>(R.id.pronouns_other_input_error_tips).visibility =
                View.GONE
            requireView().findViewById<EditText>(R.id.pronouns_other_input).background =
                resources.getDrawable(
                    R.drawable.roundcorner_color_white_background
                )
        }
        return input.not()
    }

    /**
     * Handles both user taps and the programmatic checks made during prefill, so every real state
     * change moves checkedCount by exactly one.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val button = buttonView as CheckBox
        // Assigning the state the box already has does not fire this listener again.
        button.isChecked = isChecked
        val color =
            if (isChecked) R.color.secondary_color1 else R.color.check_box_outline
        val context = requireContext()
        val iconChecked = ResourcesCompat.getColorStateList(context.resources, color, context.theme)
        button.buttonTintList = iconChecked

        // Unchecking any box clears the other input's error state, not just unchecking the other
        // box.
        if (!isChecked) {
            requireView().findViewById<TextView>(R.id.pronouns_other_input_error_tips).visibility =
                View.GONE
            requireView().findViewById<EditText>(R.id.pronouns_other_input).background =
                resources.getDrawable(
                    R.drawable.roundcorner_color_white_background
                )
        }

        if (isChecked) {
            checkedCount++
        } else {
            checkedCount--
        }

        // At most three items can be checked: once reached, only the checked ones stay enabled
        if (checkedCount == 3) {
            setItemEnabled(
                requireView().findViewById(R.id.pronouns_item_he),
                requireView().findViewById<CheckBox>(R.id.pronouns_item_he).isChecked
            )
            setItemEnabled(
                requireView().findViewById(R.id.pronouns_item_she),
                requireView().findViewById<CheckBox>(R.id.pronouns_item_she).isChecked
            )
            setItemEnabled(
                requireView().findViewById(R.id.pronouns_item_they),
                requireView().findViewById<CheckBox>(R.id.pronouns_item_they).isChecked
            )
            setItemEnabled(
                requireView().findViewById(R.id.pronouns_item_per),
                requireView().findViewById<CheckBox>(R.id.pronouns_item_per).isChecked
            )
            setItemEnabled(
                requireView().findViewById(R.id.pronouns_item_ve),
                requireView().findViewById<CheckBox>(R.id.pronouns_item_ve).isChecked
            )
            setItemEnabled(
                requireView().findViewById(R.id.pronouns_item_xe),
                requireView().findViewById<CheckBox>(R.id.pronouns_item_xe).isChecked
            )
            setItemEnabled(
                requireView().findViewById(R.id.pronouns_item_ze),
                requireView().findViewById<CheckBox>(R.id.pronouns_item_ze).isChecked
            )
            setItemEnabled(
                requireView().findViewById(R.id.pronouns_item_other),
                requireView().findViewById<CheckBox>(R.id.pronouns_item_other).isChecked
            )
        } else if (checkedCount < 3) {
            setItemEnabled(requireView().findViewById(R.id.pronouns_item_he), true)
            setItemEnabled(requireView().findViewById(R.id.pronouns_item_she), true)
            setItemEnabled(requireView().findViewById(R.id.pronouns_item_they), true)
            setItemEnabled(requireView().findViewById(R.id.pronouns_item_per), true)
            setItemEnabled(requireView().findViewById(R.id.pronouns_item_ve), true)
            setItemEnabled(requireView().findViewById(R.id.pronouns_item_xe), true)
            setItemEnabled(requireView().findViewById(R.id.pronouns_item_ze), true)
            setItemEnabled(requireView().findViewById(R.id.pronouns_item_other), true)
        }

        // The input can be edited only while the other box is both checked and enabled.
        setItemEnabled(
            requireView().findViewById(R.id.pronouns_other_input),
            requireView().findViewById<CheckBox>(R.id.pronouns_item_other).isChecked
                    && requireView().findViewById<CheckBox>(
                R.id.pronouns_item_other
            ).isEnabled
        )

        // The error tip follows the same condition, so it is dimmed whenever the input cannot be
        // edited.
        setItemEnabled(
            requireView().findViewById(R.id.pronouns_other_input_error_tips),
            requireView().findViewById<CheckBox>(R.id.pronouns_item_other).isChecked
                    && requireView().findViewById<CheckBox>(
                R.id.pronouns_item_other
            ).isEnabled
        )
    }

    /**
     * Disabled views are drawn at 0.5 alpha so the limit is visible, not just enforced.
     */
    private fun setItemEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1.0f else 0.5f
    }

    private fun submitPronouns() {
        // The keyboard is hidden first so the message dialog or the next screen is not covered.
        view?.let { AppUtils.hideKeyboard(it) }

        // On failure nothing is stored and callback is not called, so the user stays on this
        // screen.
        if (validateOtherInput().not()) {
            showMessage(
                getString(R.string.app_name),
                getString(R.string.pronouns_other_input_error_tips)
            )
        } else {
            // Each checked item appends its string and a comma, in the fixed order he, she, they,
            // per, ve, xe, ze, other; for example, with he and they checked, content becomes
            // "he,they," using the resource strings.
            var content = ""
            if (requireView().findViewById<CheckBox>(R.id.pronouns_item_he).isChecked) {
                content = content + getString(R.string.pronouns_item_he) + ','
            }
            if (requireView().findViewById<CheckBox>(R.id.pronouns_item_she).isChecked) {
                content = content + getString(R.string.pronouns_item_she) + ','
            }
            if (requireView().findViewById<CheckBox>(R.id.pronouns_item_they).isChecked) {
                content = content + getString(R.string.pronouns_item_they) + ','
            }
            if (requireView().findViewById<CheckBox>(R.id.pronouns_item_per).isChecked) {
                content = content + getString(R.string.pronouns_item_per) + ','
            }
            if (requireView().findViewById<CheckBox>(R.id.pronouns_item_ve).isChecked) {
                content = content + getString(R.string.pronouns_item_ve) + ','
            }
            if (requireView().findViewById<CheckBox>(R.id.pronouns_item_xe).isChecked) {
                content = content + getString(R.string.pronouns_item_xe) + ','
            }
            if (requireView().findViewById<CheckBox>(R.id.pronouns_item_ze).isChecked) {
                content = content + getString(R.string.pronouns_item_ze) + ','
            }
            if (requireView().findViewById<CheckBox>(R.id.pronouns_item_other).isChecked) {
                val otherText = requireView().findViewById<EditText>(R.id.pronouns_other_input).text
                // With the other box checked and its text empty, nothing is appended for it; blank
                // text with the input enabled has already been rejected by validateOtherInput.
                if (!otherText.isNullOrEmpty()) {
                    content = content + requireView().findViewById<EditText>(
                        R.id.pronouns_other_input
                    ).text + ','
                }
            }

            // An empty selection is stored and reported as null rather than an empty string.
            if (content.isEmpty()) {
                pronouns = null
            } else {
                pronouns = content
            }

            // Drop the trailing separator before handing the value over
            callback?.onPronounsSelected(
                pronouns?.let {
                    if (it.isNotEmpty()) {
                        it.substring(0, it.length - 1)
                    } else {
                        null
                    }
                }
            )
        }
    }

    override fun onResume() {
        // Paired with onPause, so showStatusBar(false) applies only while this fragment is resumed
        // and true is restored when it leaves the foreground.
        super.onResume()
        showStatusBar(false)
    }

    override fun onPause() {
        super.onPause()
        showStatusBar(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when it is destroyed; while active, back runs the same validation
        // and submit as the next button instead of the default back navigation.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    submitPronouns()
                }

            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Zero matches the starting value of checkedCount.
         */
        const val DEFAULT_CHECKED_COUNT = 0
    }

}
