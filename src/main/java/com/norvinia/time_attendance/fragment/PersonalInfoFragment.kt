/*
 * Shows the user's preferred first name and pronouns on a personal info screen, and borrows the
 * host activity's toolbar for its title and a Submit button. onViewCreated wires listener objects
 * to the views, loads the stored name and pronouns from AppConfig, and renders them.
 * onPronounsChanged later receives a new pronouns value, enables or disables Submit, stores the
 * value in the pronouns field and re-renders. Rendering passes the comma-separated pronouns
 * through formatPronouns, which rewrites entries found in another language into the current app
 * language. The toolbar button is shown in onResume and hidden in onPause, because the toolbar
 * belongs to the activity and outlives this fragment's visibility.
 */
package com.norvinia.time_attendance.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.DialogClickListener
import com.heartland.mobiletime.R

import config.AppConfig

import listener.DefaultEditorActionListener

import localization.getLocalizedString

import personalinfo.BlankPreferredFirstNameInfoClickListener
import personalinfo.BlankPronounsInfoClickListener
import personalinfo.PreferredFirstNameContainerClickListener
import personalinfo.PreferredFirstNameEditorActionListener
import personalinfo.PreferredFirstNameInfoClickListener
import personalinfo.PreferredFirstNameTextWatcher
import personalinfo.PronounsContainerClickListener
import personalinfo.PronounsInfoClickListener
import personalinfo.PronounsListener
import personalinfo.SubmitClickListener

import ui.ClickUtils

import util.AppUtils

/**
 * Fragment for the personal info screen; it also implements PronounsListener, so a pronoun picker
 * can push its result back through onPronounsChanged.
 */
class PersonalInfoFragment : BaseFragment(), PronounsListener {

    /**
     * Current pronouns as one comma-separated string, or null when none are set. onViewCreated
     * fills it from AppConfig with surrounding square brackets removed, onPronounsChanged replaces
     * it, and updatePronounsView reads it to choose between the blank and filled layouts.
     */
    var pronouns: String? = null

    companion object {
        /**
         * Zero, used both as the first list index and as the compareTo result that means two
         * strings are equal.
         */
        const val NONE = 0

        /**
         * Builds and shows a one-button info dialog from the shared dialog_message layout, with
         * the app name as title and the pronouns example text as body. The first N characters of
         * the example are bolded, where N is the length of the separate "for example" string. The
         * example string must therefore be at least that long, or setSpan throws. The dialog
         * closes on back press but not on a touch outside it.
         */
        @JvmStatic
        fun showPronounsTipsDialog(fragment: PersonalInfoFragment) {
            val builder = AlertDialog.Builder(fragment.requireContext())
            val dialog = builder.create()
            val view = fragment.layoutInflater.inflate(R.layout.dialog_message, null)
            val cancelButton = view.findViewById<Button>(R.id.cancel_button)
            val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
            val dialogText = view.findViewById<TextView>(R.id.dialog_text)

            val span = SpannableString(fragment.getString(R.string.pronouns_tips_example))
            val contentStr = fragment.getString(R.string.pronouns_tips_for_example)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either
            // edge of the range.
            span.setSpan(StyleSpan(Typeface.BOLD), 0, contentStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            dialogTitle.text = fragment.getString(R.string.app_name)
            dialogText.text = span

            cancelButton.visibility = View.VISIBLE

            val twoButtonsLayout =view.findViewById<View>(R.id.more_buttons_layout)
            // Hiding more_buttons_layout leaves the cancel button as the only action in the
            // dialog.
            twoButtonsLayout.visibility = View.GONE
            dialog.setView(view)
            // The rounded white drawable replaces the window's default background so the dialog's
            // corners show; the safe call skips this when there is no window yet.
            dialog.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)

            cancelButton.setOnClickListener(DialogClickListener(dialog, 1))

            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * Tells whether any entry in pronounsList exactly matches one of the English pronoun strings.
     * The strings are fetched with getLocalizedString for "en" regardless of the device locale.
     * With no attached context every reference becomes "", so only an empty entry could match.
     */
    fun isEnglishPronouns(pronounsList: List<String>): Boolean {
        return containsAnyPronoun(
            pronounsList,
            listOf(
                context?.getLocalizedString("en", R.string.pronouns_item_he) ?: "",
                context?.getLocalizedString("en", R.string.pronouns_item_she) ?: "",
                context?.getLocalizedString("en", R.string.pronouns_item_they) ?: "",
                context?.getLocalizedString("en", R.string.pronouns_item_per) ?: "",
                context?.getLocalizedString("en", R.string.pronouns_item_ve) ?: "",
                context?.getLocalizedString("en", R.string.pronouns_item_xe) ?: "",
                context?.getLocalizedString("en", R.string.pronouns_item_ze) ?: ""
            ))
    }

    /**
     * Same check as isEnglishPronouns, but against the strings resolved for the "fr" locale.
     */
    fun isFrenchPronouns(pronounsList: List<String>): Boolean {
        return containsAnyPronoun(
            pronounsList,
            listOf(
                context?.getLocalizedString("fr", R.string.pronouns_item_he) ?: "",
                context?.getLocalizedString("fr", R.string.pronouns_item_she) ?: "",
                context?.getLocalizedString("fr", R.string.pronouns_item_they) ?: "",
                context?.getLocalizedString("fr", R.string.pronouns_item_per) ?: "",
                context?.getLocalizedString("fr", R.string.pronouns_item_ve) ?: "",
                context?.getLocalizedString("fr", R.string.pronouns_item_xe) ?: "",
                context?.getLocalizedString("fr", R.string.pronouns_item_ze) ?: ""
            ))
    }

    /**
     * Returns true if any item equals one of the references at indices 0, 1 or 2; compareTo == 0
     * means an exact, case-sensitive match. Only those three indices are read, so genderRefList
     * must hold at least three items, and matching entries from index 3 onward do not count.
     * Example: with references [he, she, they, per, …], the list ["per"] gives false and ["x",
     * "she"] gives true.
     */
    fun containsAnyPronoun(pronounsList: List<String>, genderRefList: List<String>): Boolean {
        val result = pronounsList.any { pronounsItem ->
            (pronounsItem.compareTo(genderRefList[NONE]) == NONE || pronounsItem.compareTo(genderRefList[1]) == NONE
                    || pronounsItem.compareTo(genderRefList[2]) == NONE)
        }
        return result
    }

    fun setSubmitEnabled(enabled: Boolean) {
        // The Submit control is the right_text_button inside the activity's toolbar; if the
        // fragment is detached or the toolbar is missing, the safe calls make this method do
        // nothing.
        val toolbarRightTextView = (activity?.findViewById<Toolbar?>(R.id.toolbar)
            ?.findViewById<TextView>(R.id.right_text_button))
        toolbarRightTextView?.isEnabled = enabled

        val toolbarRightTextView_ = (activity?.findViewById<Toolbar?>(R.id.toolbar)
            ?.findViewById<TextView>(R.id.right_text_button))
        // Enabled state is also shown by color: blue when enabled, light gray when disabled.
        if (enabled){
            toolbarRightTextView_?.setTextColor(getResources().getColor(R.color.color_blue))
        } else {
            toolbarRightTextView_?.setTextColor(getResources().getColor(R.color.lightGray))
        }
    }

    /**
     * Splits pronouns on commas and, depending on AppUtils.getLanguageCode(), rewrites entries
     * from another language into the current one: "es" maps English or French entries to Spanish,
     * "fr" maps English or Spanish entries to French, and any other code maps Spanish or French
     * entries to English. The source language is the first whose check finds a match. Entries
     * missing from the chosen map stay as they are, and when no language matches, the input is
     * returned unchanged.
     */
    fun formatPronouns(pronouns: String): String {
        var formattedPronouns = pronouns
        // No trimming happens, so in "a, b" the second entry is " b" with its leading space and
        // will not match any pronoun string.
        val pronounsList = pronouns.split(",")
        var pronounsText = ""
        // compareTo(...) == NONE is an exact string equality test on the language code.
        if (AppUtils.getLanguageCode().compareTo("es") == NONE) {
            if (isEnglishPronouns(pronounsList)) {
                pronounsText = ""
                // Map from each English pronoun string to the Spanish string for the same
                // resource. Keys and values are nullable, so without a context every key is null
                // and no lookup hits.
                val pronounsTransMap = mapOf(
                    context?.getLocalizedString("en", R.string.pronouns_item_he) to context?.getLocalizedString("es",
                        R.string.pronouns_item_he),
                    context?.getLocalizedString("en", R.string.pronouns_item_she) to context?.getLocalizedString("es",
                        R.string.pronouns_item_she),
                    context?.getLocalizedString("en", R.string.pronouns_item_they) to context?.getLocalizedString("es",
                        R.string.pronouns_item_they),
                    context?.getLocalizedString("en", R.string.pronouns_item_per) to context?.getLocalizedString("es",
                        R.string.pronouns_item_per),
                    context?.getLocalizedString("en", R.string.pronouns_item_ve) to context?.getLocalizedString("es",
                        R.string.pronouns_item_ve),
                    context?.getLocalizedString("en", R.string.pronouns_item_xe) to context?.getLocalizedString("es",
                        R.string.pronouns_item_xe),
                    context?.getLocalizedString("en", R.string.pronouns_item_ze) to context?.getLocalizedString("es",
                        R.string.pronouns_item_ze))
                // Each entry is replaced by its translation when the map has one, otherwise kept,
                // and always followed by a comma. Example: ["a", "b"] where only "a" maps to "a2"
                // builds "a2,b,".
                for (pronounsItem in pronounsList) {
                    pronounsText += (pronounsTransMap[pronounsItem]
                        ?: pronounsItem) + ","
                }
                // split always returns at least one element, so pronounsText ends in at least one
                // comma, and dropping the last character is always in range. The "a2,b," example
                // becomes "a2,b".
                formattedPronouns = pronounsText.substring(0, pronounsText.length - 1)
            } else if (isFrenchPronouns(pronounsList)) {
                pronounsText = ""
                // French-to-Spanish map, used only when no English entry was found first.
                val pronounsTransMap = mapOf(
                    context?.getLocalizedString("fr", R.string.pronouns_item_he) to context?.getLocalizedString("es",
                        R.string.pronouns_item_he),
                    context?.getLocalizedString("fr", R.string.pronouns_item_she) to context?.getLocalizedString("es",
                        R.string.pronouns_item_she),
                    context?.getLocalizedString("fr", R.string.pronouns_item_they) to context?.getLocalizedString("es",
                        R.string.pronouns_item_they),
                    context?.getLocalizedString("fr", R.string.pronouns_item_per) to context?.getLocalizedString("es",
                        R.string.pronouns_item_per),
                    context?.getLocalizedString("fr", R.string.pronouns_item_ve) to context?.getLocalizedString("es",
                        R.string.pronouns_item_ve),
                    context?.getLocalizedString("fr", R.string.pronouns_item_xe) to context?.getLocalizedString("es",
                        R.string.pronouns_item_xe),
                    context?.getLocalizedString("fr", R.string.pronouns_item_ze) to context?.getLocalizedString("es",
                        R.string.pronouns_item_ze))
                // Same translate-or-keep loop as the English-to-Spanish case.
                for (pronounsItem in pronounsList) {
                    pronounsText += (pronounsTransMap[pronounsItem]
                        ?: pronounsItem) + ","
                }
                // Removes the trailing comma added by the loop.
                formattedPronouns = pronounsText.substring(0, pronounsText.length - 1)
            }
        } else if (AppUtils.getLanguageCode().compareTo("fr") == NONE) {
            if (isEnglishPronouns(pronounsList)) {
                pronounsText = ""
                // English-to-French map for an app running in French.
                val pronounsTransMap = mapOf(
                    context?.getLocalizedString("en", R.string.pronouns_item_he) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_he),
                    context?.getLocalizedString("en", R.string.pronouns_item_she) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_she),
                    context?.getLocalizedString("en", R.string.pronouns_item_they) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_they),
                    context?.getLocalizedString("en", R.string.pronouns_item_per) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_per),
                    context?.getLocalizedString("en", R.string.pronouns_item_ve) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_ve),
                    context?.getLocalizedString("en", R.string.pronouns_item_xe) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_xe),
                    context?.getLocalizedString("en", R.string.pronouns_item_ze) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_ze))
                // Same translate-or-keep loop, now targeting French.
                for (pronounsItem in pronounsList) {
                    pronounsText += (pronounsTransMap[pronounsItem]
                        ?: pronounsItem) + ","
                }
                // Removes the trailing comma added by the loop.
                formattedPronouns = pronounsText.substring(0, pronounsText.length - 1)
            } else if (containsAnyPronoun(
                    pronounsList,
                    listOf(
                        context?.getLocalizedString("es", R.string.pronouns_item_he) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_she) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_they) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_per) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_ve) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_xe) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_ze) ?: ""
                    ))) {
                pronounsText = ""
                // Spanish-to-French map; its keys match the Spanish reference strings checked just
                // above.
                val pronounsTransMap = mapOf(
                    context?.getLocalizedString("es", R.string.pronouns_item_he) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_he),
                    context?.getLocalizedString("es", R.string.pronouns_item_she) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_she),
                    context?.getLocalizedString("es", R.string.pronouns_item_they) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_they),
                    context?.getLocalizedString("es", R.string.pronouns_item_per) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_per),
                    context?.getLocalizedString("es", R.string.pronouns_item_ve) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_ve),
                    context?.getLocalizedString("es", R.string.pronouns_item_xe) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_xe),
                    context?.getLocalizedString("es", R.string.pronouns_item_ze) to context?.getLocalizedString("fr",
                        R.string.pronouns_item_ze))
                // Same translate-or-keep loop, targeting French.
                for (pronounsItem in pronounsList) {
                    pronounsText += (pronounsTransMap[pronounsItem]
                        ?: pronounsItem) + ","
                }
                // Removes the trailing comma added by the loop.
                formattedPronouns = pronounsText.substring(0, pronounsText.length - 1)
            }
        } else {
            // Any language other than "es" or "fr" takes this branch and translates into English;
            // Spanish input is checked before French.
            if (containsAnyPronoun(
                    pronounsList,
                    listOf(
                        context?.getLocalizedString("es", R.string.pronouns_item_he) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_she) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_they) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_per) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_ve) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_xe) ?: "",
                        context?.getLocalizedString("es", R.string.pronouns_item_ze) ?: ""
                    ))) {
                pronounsText = ""
                // Spanish-to-English map.
                val pronounsTransMap = mapOf(
                    context?.getLocalizedString("es", R.string.pronouns_item_he) to context?.getLocalizedString("en",
                        R.string.pronouns_item_he),
                    context?.getLocalizedString("es", R.string.pronouns_item_she) to context?.getLocalizedString("en",
                        R.string.pronouns_item_she),
                    context?.getLocalizedString("es", R.string.pronouns_item_they) to context?.getLocalizedString("en",
                        R.string.pronouns_item_they),
                    context?.getLocalizedString("es", R.string.pronouns_item_per) to context?.getLocalizedString("en",
                        R.string.pronouns_item_per),
                    context?.getLocalizedString("es", R.string.pronouns_item_ve) to context?.getLocalizedString("en",
                        R.string.pronouns_item_ve),
                    context?.getLocalizedString("es", R.string.pronouns_item_xe) to context?.getLocalizedString("en",
                        R.string.pronouns_item_xe),
                    context?.getLocalizedString("es", R.string.pronouns_item_ze) to context?.getLocalizedString("en",
                        R.string.pronouns_item_ze))
                // Same translate-or-keep loop, targeting English.
                for (pronounsItem in pronounsList) {
                    pronounsText += (pronounsTransMap[pronounsItem]
                        ?: pronounsItem) + ","
                }
                // Removes the trailing comma added by the loop.
                formattedPronouns = pronounsText.substring(0, pronounsText.length - 1)
            } else if (isFrenchPronouns(pronounsList)) {
                pronounsText = ""
                // French-to-English map, used only when no Spanish entry matched.
                val pronounsTransMap = mapOf(
                    context?.getLocalizedString("fr", R.string.pronouns_item_he) to context?.getLocalizedString("en",
                        R.string.pronouns_item_he),
                    context?.getLocalizedString("fr", R.string.pronouns_item_she) to context?.getLocalizedString("en",
                        R.string.pronouns_item_she),
                    context?.getLocalizedString("fr", R.string.pronouns_item_they) to context?.getLocalizedString("en",
                        R.string.pronouns_item_they),
                    context?.getLocalizedString("fr", R.string.pronouns_item_per) to context?.getLocalizedString("en",
                        R.string.pronouns_item_per),
                    context?.getLocalizedString("fr", R.string.pronouns_item_ve) to context?.getLocalizedString("en",
                        R.string.pronouns_item_ve),
                    context?.getLocalizedString("fr", R.string.pronouns_item_xe) to context?.getLocalizedString("en",
                        R.string.pronouns_item_xe),
                    context?.getLocalizedString("fr", R.string.pronouns_item_ze) to context?.getLocalizedString("en",
                        R.string.pronouns_item_ze))
                // Same translate-or-keep loop, targeting English.
                for (pronounsItem in pronounsList) {
                    pronounsText += (pronounsTransMap[pronounsItem]
                        ?: pronounsItem) + ","
                }
                // Removes the trailing comma added by the loop.
                formattedPronouns = pronounsText.substring(0, pronounsText.length - 1)
            }
        }
        // Either the rebuilt string or, when no branch matched, the original input.
        return formattedPronouns
    }

    /**
     * Switches between the two first-name layouts. Passing true shows the blank-state title and
     * hides both the filled title and the name field. Passing false does the reverse.
     * onViewCreated passes true exactly when the stored name is null or blank.
     */
    fun setPreferredFirstNameVisible(visible: Boolean) {
        val blankPreferredFirstNameTitleLayout = requireView().findViewById<ConstraintLayout>(R.id.blank_preferred_first_name_title_layout)
        val preferredFirstNameTitleLayout = requireView().findViewById<ConstraintLayout>(R.id.preferred_first_name_title_layout)
        val preferredFirstName = requireView().findViewById<EditText>(R.id.preferred_first_name)
        if (visible) {
            preferredFirstNameTitleLayout.visibility = View.GONE
            preferredFirstName.visibility = View.GONE
            blankPreferredFirstNameTitleLayout.visibility = View.VISIBLE
        } else {
            preferredFirstNameTitleLayout.visibility = View.VISIBLE
            preferredFirstName.visibility = View.VISIBLE
            blankPreferredFirstNameTitleLayout.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the toolbar's Submit button; it does nothing when the fragment has no
     * activity.
     */
    fun setSubmitVisible(visible: Boolean) {
        val rightTextButton = activity?.findViewById<Toolbar?>(R.id.toolbar)?.findViewById<TextView>(R.id.right_text_button)
        rightTextButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Renders the pronouns field. When it is null or empty, only the blank title layout is shown.
     * Otherwise the value is run through formatPronouns, written to pronouns_value, and the filled
     * title and value are shown. requireView() throws if the view is not created, so this may only
     * run between onViewCreated and onDestroyView.
     */
    fun updatePronounsView() {
        if (this.pronouns.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.blank_pronouns_title_layout).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.pronouns_title_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.pronouns_value).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.pronouns_value).text = formatPronouns(this.pronouns?:"")
            requireView().findViewById<ConstraintLayout>(R.id.blank_pronouns_title_layout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.pronouns_title_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.pronouns_value).visibility = View.VISIBLE
        }
    }

    /**
     * Callback from the pronoun picker with the new selection, which may be null. Submit stays
     * enabled unless the new value is null and the stored AppConfig.pronouns prints as blank. A
     * null stored value prints as "null", which is not blank, so in that case Submit stays
     * enabled. The field is replaced even when the new value is null, so the blank layout is
     * shown.
     */
    override fun onPronounsChanged(pronouns: String?) {
        showStatusBar(true)

        var preferredPronouns = true
        // toString() on a null String? yields "null", so this branch is taken both for null and
        // for the literal text "null".
        if (pronouns.toString() == "null") {
            if (AppConfig.pronouns.toString().isBlank()) {
                preferredPronouns = false
            }
        }

        setSubmitEnabled(preferredPronouns)

        this.pronouns = pronouns
        updatePronounsView()
        childFragmentManager.Z()
    }

    /**
     * Hides the Submit button when the fragment is paused so it does not stay visible on the
     * shared toolbar.
     */
    override fun onPause() {
        super.onPause()
        showStatusBar(false)
        setSubmitVisible(false)
    }

    /**
     * Shows the Submit button again on every resume, matching the hide in onPause.
     */
    override fun onResume() {
        super.onResume()
        showStatusBar(true)
        setSubmitVisible(true)
    }

    /**
     * Sets up the toolbar, attaches every listener, and loads the stored values. Submit starts
     * disabled, and a later call to setSubmitEnabled or onPronounsChanged turns it on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showStatusBar(true)

        setSubmitEnabled(false)
        activity?.findViewById<Toolbar?>(R.id.toolbar)?.findViewById<TextView>(R.id.right_text_button)?.visibility = View.VISIBLE
        activity?.findViewById<Toolbar?>(R.id.toolbar)?.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.personal_info)
        activity?.findViewById<Toolbar?>(R.id.toolbar)?.findViewById<TextView>(R.id.right_text_button)?.text = getString(R.string.submit)
        
        // The Submit click is throttled through ClickUtils with a value of 1000, while the icon
        // and container clicks below use 900. SubmitClickListener receives this fragment to act
        // on.
        activity?.findViewById<Toolbar?>(R.id.toolbar)?.findViewById<TextView>(R.id.right_text_button)?.let {
            ClickUtils.setThrottledClickListener(it, 1000, SubmitClickListener(this))
        }
        
        
        // Requesting focus on the tips text makes focus start there rather than in the name field.
        requireView().findViewById<TextView>(R.id.personal_tips).requestFocus()
        requireView().findViewById<EditText>(R.id.preferred_first_name).setOnEditorActionListener(DefaultEditorActionListener.INSTANCE)
        // PreferredFirstNameTextWatcher is given this fragment and sees every edit to the name
        // field.
        requireView().findViewById<EditText>(R.id.preferred_first_name).addTextChangedListener(PreferredFirstNameTextWatcher(this))
        requireView().findViewById<EditText>(R.id.preferred_first_name).setOnEditorActionListener(PreferredFirstNameEditorActionListener(this))

        // The two info icons for the first name, one per layout state, get separate listener
        // classes; only one of the two icons is visible at a time, as set by
        // setPreferredFirstNameVisible.
        ClickUtils.setThrottledClickListener(requireView().findViewById<ImageView>(R.id.blank_preferred_first_name_title_info), 900, BlankPreferredFirstNameInfoClickListener(this))
        ClickUtils.setThrottledClickListener(requireView().findViewById<ImageView>(R.id.preferred_first_name_title_info), 900, PreferredFirstNameInfoClickListener(this))

        // The same pairing for pronouns: one listener for the blank-state icon and one for the
        // filled-state icon, switched by updatePronounsView.
        ClickUtils.setThrottledClickListener(requireView().findViewById<ImageView>(R.id.blank_pronouns_title_info), 900, BlankPronounsInfoClickListener(this))
        ClickUtils.setThrottledClickListener(requireView().findViewById<ImageView>(R.id.pronouns_title_info), 900, PronounsInfoClickListener(this))

        // Tapping either whole container row, not just its icon, is routed to its own throttled
        // listener.
        ClickUtils.setThrottledClickListener(requireView().findViewById<ConstraintLayout>(R.id.preferred_first_name_container), 900, PreferredFirstNameContainerClickListener(this))
        ClickUtils.setThrottledClickListener(requireView().findViewById<ConstraintLayout>(R.id.pronouns_container), 900, PronounsContainerClickListener(this))


        // Prefills the name field from AppConfig; a null stored name becomes an empty field.
        requireView().findViewById<EditText>(R.id.preferred_first_name).setText(AppConfig.preferredFirstName ?: "")
        // A non-blank stored name shows the filled layout with the field; a null or blank name
        // shows the blank layout.
        if (AppConfig.preferredFirstName != null && !AppConfig.preferredFirstName!!.isBlank()) {
            setPreferredFirstNameVisible(false)
        } else {
            setPreferredFirstNameVisible(true)
        }

        // Stored pronouns may be wrapped in square brackets, as a list's string form is. They are
        // stripped only when both the first and last characters are brackets. Example: "[a,b]"
        // becomes "a,b", and "[]" becomes "", which renders as blank.
        pronouns = AppConfig.pronouns
        if (pronouns != null) {
            if (pronouns!!.isNotEmpty()) {
                if (pronouns!![0] == '[' && pronouns!![pronouns!!.length - 1] == ']') {
                    pronouns = pronouns!!.substring(1, pronouns!!.length - 1)
                }
            }
        } 
        // Renders the loaded value; this must come after the bracket stripping so formatPronouns
        // gets bare comma-separated entries.
        updatePronounsView()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates fragment_personal_info without attaching it; the fragment manager adds the
        // returned view to the container.
        return inflater.inflate(
            R.layout.fragment_personal_info, container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
