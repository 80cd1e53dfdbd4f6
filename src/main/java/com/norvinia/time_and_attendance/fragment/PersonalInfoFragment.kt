/*
 * Lets the user view and edit a preferred first name and a list of pronouns, then send both to the
 * server. loadData copies UserSession into the name field and into currentPronouns. The pronouns
 * are shown translated into the app language, and a child picker fragment returns a new choice
 * through callBack. On submit the comma list becomes a JSON array, is sent through the data
 * service, and on success is written back to UserSession and reported to NavigationActivity. The
 * toolbar's right button acts as submit and turns on only after an edit.
 */
package com.norvinia.time_and_attendance.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import events.EventBus
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import databinding.FragmentPersonalInfoBinding
import events.AccessDeniedEvent
import events.PasswordChangedEvent
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import io.reactivex.rxjava3.schedulers.Schedulers
import localization.LocalizedStrings
import org.json.JSONObject
import app.session.UserSession
import app.ui3.ClickDebounce
import app.support.AppUtils
import java.util.Locale

/**
 * Implements CallBackStringListener so that the PronounsFragment it opens can hand the chosen
 * pronouns back through callBack.
 */
class PersonalInfoFragment : BaseFragment(), CallBackStringListener {

    private lateinit var binding: FragmentPersonalInfoBinding
    /**
     * True from the moment the picker is opened until callBack runs; the outside reads it through
     * isPronounsScreenShowing.
     */
    private var isPronounsShowing = false
    /**
     * The working comma-separated pronoun list, without brackets, in whatever language it was
     * stored or picked in. This raw value is what gets submitted, not the translated text on
     * screen.
     */
    private var currentPronouns: String? = null

    fun isPronounsScreenShowing(): Boolean {
        return isPronounsShowing
    }

    private fun arePronounsEnglish(pronounsArray: List<String>): Boolean {
        return arePronounsForLocale(pronounsArray, "en")
    }

    private fun arePronounsFrench(pronounsArray: List<String>): Boolean {
        return arePronounsForLocale(pronounsArray, "fr")
    }

    private fun arePronounsSpanish(pronounsArray: List<String>): Boolean {
        return arePronounsForLocale(pronounsArray, "es")
    }

    /**
     * Builds the seven localized pronoun entries for one language code, in a fixed order. With no
     * attached context each entry is an empty string.
     */
    private fun arePronounsForLocale(pronounsArray: List<String>, locale: String): Boolean {
        val allPronouns = listOf(
            context?.let { LocalizedStrings.getLocalizedString(it, R.string.pronouns_item_he, locale) } ?: "",
            context?.let { LocalizedStrings.getLocalizedString(it, R.string.pronouns_item_she, locale) } ?: "",
            context?.let { LocalizedStrings.getLocalizedString(it, R.string.pronouns_item_they, locale) } ?: "",
            context?.let { LocalizedStrings.getLocalizedString(it, R.string.pronouns_item_per, locale) } ?: "",
            context?.let { LocalizedStrings.getLocalizedString(it, R.string.pronouns_item_ve, locale) } ?: "",
            context?.let { LocalizedStrings.getLocalizedString(it, R.string.pronouns_item_xe, locale) } ?: "",
            context?.let { LocalizedStrings.getLocalizedString(it, R.string.pronouns_item_ze, locale) } ?: ""
        )

        return arePronounsInTheLocale(pronounsArray, allPronouns)
    }

    private fun arePronounsInTheLocale(
        pronounsArray: List<String>, allPronouns: List<String>
    ): Boolean {
        // Only the first three localized entries are compared, and a single match makes the whole
        // list count as that language. For example, ["x", "y"] returns true when "y" equals the
        // third entry for the locale.
        for (pronoun in pronounsArray) {
            if (pronoun.compareTo(allPronouns[0]) == 0 || pronoun.compareTo(
                    allPronouns[1]
                ) == 0 || pronoun.compareTo(allPronouns[2]) == 0
            ) return true
        }
        return false
    }

    /**
     * Looks the submit button up by id in the activity toolbar on every call, so nothing happens
     * if it is absent. Besides toggling it, the button is greyed out while disabled.
     */
    private fun enableRightButton(enable: Boolean) {
        (activity as NavigationActivity).binding.toolbar.findViewById<TextView>(
            R.id.right_text_button
        )?.isEnabled = enable
        (activity as NavigationActivity).binding.toolbar.findViewById<TextView>(
            R.id.right_text_button
        )?.setTextColor(resources.getColor(if (enable) R.color.color_blue else R.color.lightGray))
    }

    /**
     * Keys each pronoun's text in country1 to its text in country2. If two ids have the same
     * source text, mapOf keeps the later pair. Without a context, keys and values are null.
     */
    private fun pronounMap(country1: String, country2: String): Map<String?, String?> {
        val pairs = listOf(
            R.string.pronouns_item_he,
            R.string.pronouns_item_she,
            R.string.pronouns_item_they,
            R.string.pronouns_item_per,
            R.string.pronouns_item_ve,
            R.string.pronouns_item_xe,
            R.string.pronouns_item_ze
        ).map { id ->
            val value1 = context?.let { LocalizedStrings.getLocalizedString(it, id, country1) }
            val value2 = context?.let { LocalizedStrings.getLocalizedString(it, id, country2) }
            Pair(value1, value2)
        }.toTypedArray()

        return mapOf(*pairs)
    }

    /**
     * Entries with no mapping pass through unchanged. Joining with commas and then dropping the
     * last character turns ["a", "b"] into "a,b," and then "a,b". The list comes from
     * String.split, which always returns at least one element, so the string is never empty before
     * the substring. [""] yields ",", which becomes "".
     */
    private fun translatePronouns(pronouns: List<String>, from: String, to: String): String {
        var newPronouns = ""

        val pronounMap = pronounMap(from, to)
        for (pronoun in pronouns) {
            val value = pronounMap[pronoun] ?: pronoun
            newPronouns += "$value,"
        }

        return newPronouns.substring(0, newPronouns.length - 1)
    }

    private fun getPronounsFromEnglishToFrench(pronounsArray: List<String>): String {
        return translatePronouns(pronounsArray, "en", "fr")
    }

    private fun getPronounsFromEnglishToSpanish(pronounsArray: List<String>): String {
        return translatePronouns(pronounsArray, "en", "es")
    }

    private fun getPronounsFromFrenchToEnglish(pronounsArray: List<String>): String {
        return translatePronouns(pronounsArray, "fr", "en")
    }

    private fun getPronounsFromFrenchToSpanish(pronounsArray: List<String>): String {
        return translatePronouns(pronounsArray, "fr", "es")
    }

    private fun getPronounsFromSpanishToEnglish(pronounsArray: List<String>): String {
        return translatePronouns(pronounsArray, "es", "en")
    }

    private fun getPronounsFromSpanishToFrench(pronounsArray: List<String>): String {
        return translatePronouns(pronounsArray, "es", "fr")
    }

    /**
     * The target language comes from the app language code: "es", "fr" or anything else, which is
     * treated as English. The source language is guessed by testing the other two locales in a
     * fixed order, and the first match wins. If neither matches, for instance when the text is
     * already in the target language, the input string is returned as is.
     */
    private fun getTranslatedPronouns(pronouns: String): String {
        val pronounsArray =
            pronouns.split(",")
        if (AppUtils.getLanguageCode() == "es") {
            if (arePronounsEnglish(pronounsArray)) {
                return getPronounsFromEnglishToSpanish(pronounsArray)
            } else if (arePronounsFrench(pronounsArray)) {
                return getPronounsFromFrenchToSpanish(pronounsArray)
            }
        } else if (AppUtils.getLanguageCode() == "fr") {
            if (arePronounsEnglish(pronounsArray)) {
                return getPronounsFromEnglishToFrench(pronounsArray)
            } else if (arePronounsSpanish(pronounsArray)) {
                return getPronounsFromSpanishToFrench(pronounsArray)
            }
        } else {
            if (arePronounsSpanish(pronounsArray)) {
                return getPronounsFromSpanishToEnglish(pronounsArray)
            } else if (arePronounsFrench(pronounsArray)) {
                return getPronounsFromFrenchToEnglish(pronounsArray)
            }
        }
        return pronouns
    }

    private fun loadData() {
        binding.preferredFirstName.setText(
            UserSession.preferredFirstName ?: ""
        )
        // The blank-name layout replaces the field when the session name is null or contains only
        // whitespace.
        showBlankPreferredNameTitle(
            UserSession.preferredFirstName == null || UserSession.preferredFirstName!!.isBlank()
        )
        currentPronouns = UserSession.pronouns
        if (currentPronouns != null && currentPronouns!!.isNotEmpty()) {
            // A stored value wrapped in square brackets loses its first and last characters, so
            // "[a,b]" becomes "a,b" before it is split and displayed.
            if (UserSession.pronouns!!.get(0) == '[' && UserSession.pronouns!!.get(
                    UserSession.pronouns!!.length - 1
                ) == ']'
            ) {
                currentPronouns = UserSession.pronouns!!.substring(
                    1, UserSession.pronouns!!.length - 1
                )
            }
        }
        // setupView has already attached the text watcher by this point. The setText call above
        // therefore fires it, and since the field then equals the session name, the submit button
        // stays disabled.
        updatePronouns()
    }

    private fun setupToolBar() {
        showStatusBar(true)
        // Submit starts disabled and is turned on only by the name watcher or by callBack.
        enableRightButton(false)

        (activity as NavigationActivity).binding.toolbar.findViewById<TextView>(
            R.id.right_text_button
        )?.visibility = View.VISIBLE

        (activity as NavigationActivity).binding.toolbar.findViewById<TextView>(
            R.id.toolbar_title
        )?.text = getString(R.string.personal_info)
        (activity as NavigationActivity).binding.toolbar.findViewById<TextView>(
            R.id.right_text_button
        )?.text = getString(R.string.submit)
        (activity as NavigationActivity).binding.toolbar.findViewById<TextView>(
            R.id.right_text_button
        )?.also { view ->
            ClickDebounce.setOnDebouncedClickListener(view, 1000L) {
                // The 1000 ms debounce drops repeated taps, so quick double taps do not send
                // duplicate requests.
                onSubmitClicked()
            }
        }
    }

    /**
     * Moves focus to a non-editable view and hides the keyboard, checks reachability, validates
     * the name, then sends the request.
     */
    private fun onSubmitClicked() {
        // Collapse keyboard
        binding.personalTips.requestFocus()
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Network check
        if (MyApplication.getInstance().ghConnectivityManager.reachable == true) {
            val preferredName = binding.preferredFirstName.text.toString()
            // A blank name is refused only when the session already holds a non-blank one. A user
            // who never had a preferred name may submit it empty.
            if (UserSession.preferredFirstName != null && !UserSession.preferredFirstName!!.isBlank() && preferredName.isBlank()) {
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.enter_preferred_first_name)
                )
                return
            }

            // The spinner is hidden again in handleSubmitResponse or reportSubmitError.
            showDialogSpinner("", false)

            var commaSeparatedString = ""
            // "a,b" becomes the JSON text ["a","b"]. Null or empty pronouns are sent as an empty
            // string instead of an empty array.
            if (currentPronouns != null && currentPronouns!!.isNotEmpty()) {
                val pronounArray =
                    currentPronouns!!.split(",")

                val pronouns = JsonArray()
                pronounArray.forEach { pronoun ->
                    val skyPronounType =
                        if (pronoun == null) JsonNull.INSTANCE else JsonPrimitive(pronoun)
                    pronouns.add(skyPronounType)
                }
                commaSeparatedString = pronouns.toString()
            }

            // subscribeOn(io) is used with no observeOn, so both callbacks run off the main
            // thread. That is why the UI work below is posted with runOnUiThread.
            MyApplication.getInstance().ghDataService
                .submitPersonalInfo(preferredName, commaSeparatedString)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> handleSubmitResponse(response, commaSeparatedString) },   // Success
                    { error -> reportSubmitError(error) }                                   // Error
                )

        } else {
            showMessage(
                getString(R.string.app_name),
                getString(R.string.no_internet_connection)
            )
        }
    }

    private fun handleSubmitResponse(response: RestResponse, commaSeparatedString: String) {
        hideDialogSpinner()

        // A failed response, or one without data, is treated as an error and handled on the UI
        // thread without touching the session.
        if (!response.isSuccess || response.data == null) {
            activity?.runOnUiThread { handleSubmitError(response) }
            return
        }

        try {
            // Update session values
            UserSession.preferredFirstName = binding.preferredFirstName.text.toString()
            UserSession.pronouns = currentPronouns
            // The session is updated and persisted before the activity is notified, so the
            // activity sees the new values.
            UserSession.saveToPreferences()

            // Notify activity of updated info
            val personalInfo = JSONObject().apply {
                put("preferred_first_name", UserSession.preferredFirstName ?: "")
                // The activity receives the same JSON array text that was sent, not the raw comma
                // list.
                put("pronouns", commaSeparatedString)
            }

            (activity as NavigationActivity)
                .onPersonalInfoChanged(personalInfo.toString())

            // UI update
            activity?.runOnUiThread { showPersonalInfoUpdated() }

        } catch (e: Exception) {
            // Any exception during the session update or the activity notification ends in the
            // generic server error message.
            e.printStackTrace()
            activity?.runOnUiThread { showServerErrorMessage() }
        }
    }

    private fun showPersonalInfoUpdated() {
        // After a successful save the form matches the session, so submit is disabled again.
        enableRightButton(false)
        showMessage(
            getString(R.string.app_name),
            getString(R.string.personal_info_update_success)
        )
    }

    private fun showServerErrorMessage() {
        showMessage(
            getString(R.string.app_name),
            MyApplication.getInstance().getString(R.string.server_error)
        )
    }

    private fun handleSubmitError(response: RestResponse) {
        // indexOf gives -1 when the text is absent. A null message makes each check null, which is
        // never equal to -1, so such a response goes to the access-denied branch.
        if (response.message?.indexOf("Access Denied") == -1) {
            if (response.message?.indexOf("It seems your password changed") == -1) {
                showMessage(
                    getString(R.string.app_name),
                    MyApplication.getInstance().getString(R.string.server_error)
                )
                return
            }
            MyApplication.getInstance().ghEventBus
            // A message mentioning a password change publishes PasswordChangedEvent on the shared
            // subject. Other messages that are not access denials only get the server error
            // dialog.
            EventBus.subject.onNext(PasswordChangedEvent(0))
        } else {
            MyApplication.getInstance().ghEventBus
            EventBus.subject.onNext(AccessDeniedEvent(0))
        }
    }

    /**
     * Handles a thrown error from the request stream: it hides the spinner, shows the server error
     * and logs an analytics event. The throwable's message is appended to the label, and a null
     * message appears as "null".
     */
    private fun reportSubmitError(e: Throwable?) {
        activity?.runOnUiThread {
            hideDialogSpinner()
            showMessage(
                getString(R.string.app_name),
                MyApplication.getInstance().getString(R.string.server_error)
            )
            val categoryUI = MyApplication.getInstance().getString(R.string.category_ui)
            AppUtils.logAnalyticsEvent(
                0L,
                categoryUI,
                MyApplication.getInstance().getString(R.string.personal_info) + " " + e?.message,
                MyApplication.getInstance().getString(R.string.submitPersonalInfo)
            )
        }
    }
    /**
     * Must run before loadData so that the toolbar and listeners exist when the field is first
     * filled.
     */
    private fun setupView() {
        setupToolBar()

        // Initial focus
        binding.personalTips.requestFocus()

        // Editor actions
        binding.preferredFirstName.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard(v!!)
                true
            } else {
                false
            }
        }

        // Text watcher
        binding.preferredFirstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The blank-name layout is toggled while typing only when the session has no name
                // at all.
                if (UserSession.preferredFirstName == null) {
                    showBlankPreferredNameTitle(s.isEmpty())
                }

                // Submit is enabled whenever the trimmed text differs from the session name. A
                // null session name compares as the text "null", so any other input enables it.
                enableRightButton(
                    s.toString().trim().toString()
                        .compareTo(UserSession.preferredFirstName.toString()) != 0
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Capitalizes each word when editing is done
        binding.preferredFirstName.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }

        // Click listeners
        listOf(
            binding.blankPreferredFirstNameTitleInfo,
            binding.blankPreferredFirstNameTitleInfo,
            binding.blankPronounsTitleInfo,
            binding.pronounsTitleInfo,
            binding.preferredFirstNameContainer,
            binding.pronounsContainer
        )
            .forEach { view ->
                ClickDebounce.setOnDebouncedClickListener(view, 900L) {
                    // A single debounced listener is used for every view, and the when picks the
                    // action for the view that was tapped. The 900 ms window ignores repeated
                    // taps.
                    when (view) {
                        binding.blankPreferredFirstNameTitleInfo -> showPreferredNameInfo()
                        binding.blankPronounsTitleInfo -> showPronounsInfoIcon()
                        binding.pronounsTitleInfo -> showPronounsInfoIcon()
                        binding.preferredFirstNameContainer -> focusPreferredNameField()
                        binding.pronounsContainer -> openPronounsPicker()
                    }
                }
            }
    }

    /**
     * On Done, hides the keyboard and rewrites the field in title case using the default locale.
     * Trace: "jOHN  doe" is lowercased and split into ["john", "", "doe"]. The empty middle word
     * appends a space, and "doe" gets another space before it, giving "John  Doe". The method
     * returns true only for Done, which consumes the action.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(v)

            val preferredName = binding.preferredFirstName.text.toString()
            val preferredFirstName = if (preferredName.isBlank()) "" else {
                val words = preferredName.lowercase(Locale.getDefault())
                    .split(" ")
                val builder = StringBuilder()
                words.forEachIndexed { index, word ->
                    if (index > 0 && word.isNotEmpty()) {
                        builder.append(" ")
                    }
                    if (word.isNotEmpty()) {
                        builder.append(
                            word.substring(0, 1)
                                .uppercase(Locale.getDefault()) + word.substring(1)
                        )
                    } else {
                        builder.append(" ")
                    }
                }
                builder.toString()
            }

            binding.preferredFirstName.setText(preferredFirstName)
            // Replacing the text resets the cursor, so it is moved back to the end of the new
            // text.
            binding.preferredFirstName.setSelection(preferredFirstName.length)

            return true
        }
        return false
    }

    private fun showPreferredNameInfo() {
        showMessage(
            getString(R.string.app_name),
            getString(R.string.preferred_first_name_info)
        )
    }

    private fun showPronounsInfoIcon() {
        showPronounsInfoMessage()
    }

    private fun focusPreferredNameField() {
        // The blank-name layout hides the field, so the field is made visible before it takes
        // focus and the keyboard is shown.
        showBlankPreferredNameTitle(false)
        binding.preferredFirstName.requestFocus()
        val imm =
            binding.preferredFirstName.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.preferredFirstName, 0)
    }

    /**
     * Opens the pronoun picker as a child fragment inside personal_info_view. It passes the
     * translated list and this fragment as the callback. The back stack entry lets callBack close
     * the picker with popBackStack.
     */
    private fun openPronounsPicker() {
        // Move focus away from the name field
        binding.personalTips.requestFocus()

        // Prepare pronouns fragment
        isPronounsShowing = true
        val pronounsFragment = PronounsFragment().apply {
            callback = this@PersonalInfoFragment
            currentPronouns = getTranslatedPronouns(this@PersonalInfoFragment.currentPronouns ?: "")
        }

        // Add pronouns fragment to the back stack
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.personal_info_view, pronounsFragment)
        transaction.addToBackStack(getString(R.string.pronouns))
        transaction.commit()
    }

    /**
     * Switches between two exclusive states: the blank-name prompt, or the title plus the editable
     * field.
     */
    private fun showBlankPreferredNameTitle(isVisible: Boolean) {
        if (isVisible) {
            binding.preferredFirstNameTitleLayout.visibility = View.GONE
            binding.preferredFirstName.visibility = View.GONE
            binding.blankPreferredFirstNameTitleLayout.visibility = View.VISIBLE
        } else {
            binding.preferredFirstNameTitleLayout.visibility = View.VISIBLE
            binding.preferredFirstName.visibility = View.VISIBLE
            binding.blankPreferredFirstNameTitleLayout.visibility = View.GONE
        }
    }

    /**
     * Shows the pronoun tips in the shared dialog_message layout with only a Cancel button.
     * Touches outside the dialog do not close it, but Back and Cancel do.
     */
    private fun showPronounsInfoMessage() {
        // Build dialog
        val alertDialog = AlertDialog.Builder(requireContext())
        val dialog = alertDialog.create().apply {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }

        // Inflate and configure dialog layout
        @SuppressLint("InflateParams")
        val layout = layoutInflater.inflate(R.layout.dialog_message, null).apply {
            val cancelButton = findViewById<Button>(R.id.cancel_button)
            val title = findViewById<TextView>(R.id.dialog_title)
            val message = findViewById<TextView>(R.id.dialog_text)

            // Bold specific portion of message text
            val span = SpannableString(getString(R.string.pronouns_tips_example))
            // Bolds the first N characters, where N is the length of the pronouns_tips_for_example
            // text. The example string is therefore expected to begin with that phrase, and
            // setSpan throws if N exceeds the example's length.
            val forExamplePart = getString(R.string.pronouns_tips_for_example).length
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                forExamplePart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Set texts
            title.text = getString(R.string.app_name)
            message.text = span

            // Show only cancel button
            findViewById<View>(R.id.cancel_button).visibility = View.VISIBLE
            findViewById<View>(R.id.more_buttons_layout).visibility = View.GONE

            // Attach layout and apply rounded background
            dialog.setView(this)
            // The window background is set so the dialog uses the rounded white drawable instead
            // of the default frame.
            dialog.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)

            // Cancel button action
            cancelButton.setOnClickListener { dialog.dismiss() }
        }

        // Show dialog
        dialog.show()
    }

    private fun showRightButton(isVisible: Boolean) {
        (activity as NavigationActivity).binding.toolbar.findViewById<TextView>(
            R.id.right_text_button
        )?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only the displayed text is translated. currentPronouns keeps its original language and is
     * what gets submitted.
     */
    private fun updatePronouns() {
        val pronouns = currentPronouns

        if (pronouns.isNullOrEmpty()) {
            // No pronouns available
            binding.blankPronounsTitleLayout.visibility = View.VISIBLE
            binding.pronounsTitleLayout.visibility = View.GONE
            binding.pronounsValue.visibility = View.GONE
        } else {
            // Pronouns exist
            binding.pronounsValue.text = getTranslatedPronouns(pronouns)
            binding.blankPronounsTitleLayout.visibility = View.GONE
            binding.pronounsTitleLayout.visibility = View.VISIBLE
            binding.pronounsValue.visibility = View.VISIBLE
        }
    }

    override fun callBack(currentPronouns: String?) {
        showStatusBar(true)
        // A null argument becomes the text "null". Submit therefore stays off only when the picker
        // returned null and the session pronouns are an empty or blank string. A null session
        // value also becomes "null", which is not blank, so the button is turned on.
        enableRightButton(
            currentPronouns.toString().compareTo(
                "null"
            ) != 0 || !UserSession.pronouns.toString().isBlank()
        )
        isPronounsShowing = false
        // The picker's value is stored as the working list, replacing the session-based one, and
        // will be sent on the next submit.
        this.currentPronouns = currentPronouns
        updatePronouns()
        // Removes the picker pushed by openPronounsPicker and shows the form again.
        childFragmentManager.popBackStack()
    }


    override fun getFragmentPageId(): Int = R.id.personalInfoFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = this.layoutInflater.inflate(R.layout.fragment_personal_info, container, false)
        // binding is lateinit and must be assigned here, because onViewCreated and every later
        // handler read it.
        this.binding = FragmentPersonalInfoBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup is skipped while the activity binding is not ready, since the toolbar lookups go
        // through it.
        if ((activity as NavigationActivity).isBindingInitialized()) {
            setupView()
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        showStatusBar(true)
        // The submit button sits in the activity toolbar, so it is shown on resume and hidden
        // again in onPause.
        showRightButton(true)
        // Records a page-view event under a fixed name each time the screen resumes.
        AppUtils.trackPendoEvent("HCM_Mobile_PersonalInfo_Page")
    }

    override fun onPause() {
        super.onPause()
        showStatusBar(false)
        showRightButton(false)
    }
}
