/*
 * Runs a feedback form: the user types feedback (plus an email when logged out), may attach an
 * image from the photo picker, and submits. The message is built by hand as JSON-like text,
 * optionally with account, device, connection, punch and session details, and sent with the Base64
 * image through the application's data service on an IO scheduler. onCreate copies pending
 * punches, location history and synced punches from shared LiveData into the activity-scoped
 * FeedbackViewModel, and sendFeedbackToServer later reads those copies. onViewCreated attaches
 * debounced click handlers, text and focus validation, and link spans. Child screens (screenshot,
 * system info, thank-you, URL viewer) replace the feedback_view container through
 * childFragmentManager with back-stack entries, and onClick pops them.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.ViewUrlFragment
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import databinding.FragmentFeedbackBinding
import io.reactivex.rxjava3.schedulers.Schedulers
import app.punch.PunchManager
import app.session.UserSession
import app.support.AppUtils
import viewmodel.FeedbackViewModel
import app.ui3.ClickDebounce
import widgets.ScrollTouchListener
import app.ui3.TextLinkifier
import java.io.ByteArrayOutputStream
import java.sql.Date
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * Implements View.OnClickListener so child screens that receive this fragment as their callback
 * can close themselves through onClick, which pops the child back stack.
 */
class FeedbackFragment : BaseFragment(), View.OnClickListener {
    /**
     * Read from the "titleBar" argument. It sets toolbar visibility, soft-input mode, status bar
     * state and which link set setupTextLinks builds, and it turns on the email checks in
     * sendFeedbackToServer.
     */
    private var enableTitleBar = false
    /**
     * Tracks toggleFeedbackSize state: false means the feedback box is at its starting height,
     * true means it has been doubled.
     */
    private var isFeedbackSizeMaxed = false
    private lateinit var viewModel: FeedbackViewModel
    /**
     * The picked attachment, or null when none is selected. It is set by the picker, cleared on a
     * size rejection, by resetScreenshotSection and during onViewCreated, and getScreenshot
     * returns "" while it is null.
     */
    private var screenshotImageUri: Uri? = null
    /**
     * The display name of the picked file, also the source of the extension sent with it.
     * resetScreenshotSection does not clear it, but it is only read for sending while
     * screenshotImageUri is non-null.
     */
    private var screenshotFilename = ""
    /**
     * Registered at construction because AndroidX only allows result launchers to be registered
     * before the fragment is created. The callback receives null when the picker is dismissed, and
     * then nothing changes.
     */
    private val pickImage: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let { fileUri ->
                screenshotImageUri = fileUri

                // Reads the size in KB before accepting the file, so an oversized pick never
                // reaches the attachment row.
                val fileSizeInKB = AppUtils.getFileSizeKb(screenshotImageUri!!)

                // Limit of 2200 KB: a 3000 KB file shows the size message and is dropped, while a
                // 2200 KB file is accepted. sendFeedbackToServer checks the same limit again
                // before encoding.
                if (fileSizeInKB > 2200) {
                    showMessage(
                        getString(R.string.app_name),
                        getString(R.string.image_size_too_big)
                    )
                    // Clears the rejected URI so a later submit sends no attachment. return@let
                    // leaves only this lambda, and the previous attachment row stays as it was.
                    screenshotImageUri = null
                    return@let
                }
                screenshotFilename = AppUtils.getFileName(screenshotImageUri!!)
                // Shows the chosen name and reveals the attachment row, which also gives access to
                // the preview and delete controls.
                binding!!.attachmentNameText.text = screenshotFilename
                binding!!.attachmentLayout.visibility = View.VISIBLE
            }
        }
    private lateinit var binding: FragmentFeedbackBinding

    /**
     * Identifies this page as R.id.feedback to BaseFragment.
     */
    override fun getFragmentPageId(): Int {
        return R.id.feedback
    }

    /**
     * Registers the back handler with this fragment as lifecycle owner, so it is active only while
     * the fragment is at least started and is removed when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Route system back presses to the same handling as the back button
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                // System back goes through the same path as the on-screen back button.
                override fun handleOnBackPressed() {
                    proceedToHandleBackPressed()
                }
            })
    }

    /**
     * Closes whichever child screen is on top (screenshot, system info, thank-you or URL viewer)
     * by popping childFragmentManager, then passes true to showStatusBar only when the user is
     * logged out.
     */
    override fun onClick(v: View) {
        childFragmentManager.popBackStack()
        showStatusBar(!AppUtils.isLoggedIn())
    }

    /**
     * The ViewModel is scoped to the activity, so its punch and location values outlive this
     * fragment and are shared with other fragments in the same activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)
        // These observers use the fragment itself as owner, not the view lifecycle owner, so they
        // keep copying values from onCreate until onDestroy, even while the view is torn down.
        PunchManager.pendingPunches.observe(this) { punches ->
            viewModel.punchesLiveData.value = punches
        }
        // Mirrors location history into viewModel.locations; sendFeedbackToServer sends it as
        // "Unsynced Locations".
        PunchLocationManager.locationHistory.observe(this) { locations ->
            viewModel.locations.value = locations
        }
        // Mirrors punches into viewModel.syncedPunches, sent as "Synced Punches".
        PunchManager.punches.observe(this) { punches ->
            viewModel.syncedPunches.value = punches
        }
    }

    /**
     * Inflates with the fragment's own layoutInflater rather than the inflater parameter, and does
     * not attach to the container (false), because the fragment manager adds the returned root
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentFeedbackBinding.inflate(layoutInflater, container, false)
        // The lateinit binding is assigned here, so every later binding access depends on
        // onCreateView having run.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any host that is not LoginNativeActivity is cast to NavigationActivity. If that
        // activity's binding is not ready, setup stops here, and none of the listeners, links or
        // sync calls below are set up for this view.
        if (activity !is LoginNativeActivity) {
            if (!(activity as NavigationActivity).isBindingInitialized()) {
                return;
            }
        }
        // With no arguments the safe call yields null, and null == true is false, so the
        // disclaimer stays GONE.
        val showDisclaimer = getArguments()?.getBoolean("showDisclaimer", false)
        binding.disclaimerLayout.visibility = if (showDisclaimer == true) View.VISIBLE else View.GONE
        val showSystemInfo = getArguments()?.getBoolean("showSystemInfo", false)
        // The system-info switch and its link share one argument. A hidden switchContainer also
        // makes sendFeedbackToServer skip the system-info payload.
        binding.switchContainer.visibility = if (showSystemInfo == true) View.VISIBLE else View.GONE
        binding.viewSystemInfoText.visibility = if (showSystemInfo == true) View.VISIBLE else View.GONE
        // The default of true applies only when arguments exist but lack "titleBar". With no
        // arguments at all the safe call yields null and the elvis gives false. So arguments
        // without the key give true, and no arguments give false.
        enableTitleBar = getArguments()?.getBoolean("titleBar", true) ?: false
        showTitleBar(enableTitleBar)
        // Make sure the feedback text remains scrollable
        binding.feedbackText.overScrollMode = View.OVER_SCROLL_ALWAYS
        // Together with ScrollTouchListener, these settings let the multi-line feedback text
        // scroll inside the outer scroll view.
        binding.feedbackText.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
        binding.feedbackText.isVerticalScrollBarEnabled = true
        binding.feedbackText.setOnTouchListener(ScrollTouchListener())
        // Uses the alternate hint when the system-info switch is not shown.
        if (binding.switchContainer.visibility != View.VISIBLE) {
            binding.feedbackText.hint = getString(R.string.feedback_hint_2)
        }
        // Each debounced listener here ignores repeat taps within 1000 ms, so a quick double tap
        // cannot pop the back stack twice.
        ClickDebounce.setOnDebouncedClickListener(
            binding.backToLoginButton,
            1000
        ) {
            handleBackButton(view)
        }
        // Without a title bar, the activity window is set not to resize or pan for the keyboard.
        // The setting is made on the activity's window, not on this fragment.
        if (!enableTitleBar) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // Each time the view is set up, this asks for a punch sync, touches the location managers
        // and sends location history. Any updated punch and location values reach the ViewModel
        // through the observers registered in onCreate.
        val gh = MyApplication.instance
        val manager = gh!!.ghPunchManager
        manager.syncPunchData()
        manager.touchLocationManagerAll()
        val locationManager = gh!!.ghLocationManager
        locationManager.sendLocationHistory()
        ClickDebounce.setOnDebouncedClickListener(
            binding.viewSystemInfoText,
            1000
        ) { this.showSystemInfo() }
        // The attachment name and the picture icon both open the preview. showScreenshot does
        // nothing when no attachment is set.
        ClickDebounce.setOnDebouncedClickListener(
            binding.attachmentNameText,
            1000
        ) { this.showScreenshotFromView(view) }
        ClickDebounce.setOnDebouncedClickListener(
            binding.pictureIcon,
            1000
        ) { this.showScreenshotFromView(view) }
        ClickDebounce.setOnDebouncedClickListener(
            binding.deleteAttachmentBtn,
            1000
        ) { this.showDeleteScreenshotDialog() }
        ClickDebounce.setOnDebouncedClickListener(
            binding.resizeIcon,
            1000
        ) { this.toggleFeedbackSize() }
        // The scroll area takes 70% of the constrained height when logged in and 85% when logged
        // out. toggleFeedbackSize later switches the logged-in value between 0.9 and 0.7.
        var params = binding.feedbackScrollview.layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintPercentHeight = if (AppUtils.isLoggedIn()) .7f else .85f
        binding.feedbackScrollview.layoutParams = params
        ClickDebounce.setOnDebouncedClickListener(
            binding.attachScreenshotLayout,
            1000
        ) { this.launchImagePicker() }

        // Hides the keyboard before submitting so messages and the spinner are not covered; the
        // 1000 ms debounce stops double submissions from quick taps.
        binding.submitButton.setOnClickListener(
            ClickDebounce.DebouncedClickListener(1000L) {
                AppUtils.hideKeyboard(binding.submitButton)
                sendFeedbackToServer()
            })

        // INVISIBLE keeps the link's space when the switch is turned off, unlike the GONE used
        // when the switch is hidden entirely. The switch state also decides whether
        // sendFeedbackToServer builds the system-info payload.
        binding.includeSystemInfoSwitch.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            binding.viewSystemInfoText.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
        // Runs after each edit of the feedback text to clear error styling, recompute submit
        // enablement and update the counter.
        binding.feedbackText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The red error border is cleared only once text is present; clearing the field
                // keeps whatever border it had.
                if (!s.isNullOrEmpty()) {
                    binding.feedbackText.setBackgroundResource(R.drawable.edit_border)
                }
                // logic to enable/disable next button.
                binding.submitButton.isEnabled = isFeedbackInfoValid
                // Update the character counter
                binding.feedbackTextCounter.text = "${s.toString().length}/1000"
            }
        })
        // Any edit to the email clears both the error border and the error text, even if the new
        // value is still invalid; validation runs again on focus changes.
        binding.emailEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.emailEdittext.setBackgroundResource(R.drawable.edit_border)
                binding.emailErrorText.visibility = View.GONE
                // logic to enable/disable next button.
                binding.submitButton.isEnabled = isFeedbackInfoValid
            }
        })

        // Validate the email when focus changes
        binding.feedbackText.setOnFocusChangeListener { v, hasFocus ->
            onFeedbackTextFocusChanged(v, hasFocus)
        }
        // Checks the email when the email field gains or loses focus; see onEmailFocusChanged for
        // the three cases.
        binding.emailEdittext.setOnFocusChangeListener { v, hasFocus ->
            onEmailFocusChanged(v, hasFocus)
        }

        // Restores the last picked file name into the row text. screenshotImageUri is set to null
        // further down, so no file is attached until the user picks again.
        binding.attachmentNameText.setText(screenshotFilename)
        binding.privacyTermsInfoText.text = getString(R.string.feedback_disclaimer)
        // Logged-in users give no email and see no footer; the same check decides which email
        // rules isFeedbackInfoValid applies.
        binding.emailLayout.visibility = if (AppUtils.isLoggedIn()) View.GONE else View.VISIBLE
        binding.footer.footerContainer.visibility = if (AppUtils.isLoggedIn()) View.GONE else View.VISIBLE
        binding.footer.optionalLink.visibility = View.GONE
        binding.footer.optionalLink.visibility = View.GONE
        binding.footer.optionalNote.visibility = View.GONE
        AppUtils.linkContactPhone(
            requireActivity(),
            binding!!.authenticatedContactsText
        )


        // Must run after privacyTermsInfoText has its text, because the link helper and the
        // payroll check in setupTextLinks look for substrings of that text.
        setupTextLinks()

        showStatusBar(!enableTitleBar)
        // Starts each new view with no attachment selected, even if one was picked before the view
        // was recreated.
        screenshotImageUri = null

        ClickDebounce.setOnDebouncedClickListener(
            binding.footer.termsLink,
            1000
        ) { this.openPayrollTermsClick() }
        ClickDebounce.setOnDebouncedClickListener(
            binding.footer.privacyLink,
            1000
        ) { this.openPayrollPrivacyClick() }

        // Puts focus on the first field the user must fill: the email when logged out, the
        // feedback text otherwise.
        if (!AppUtils.isLoggedIn()) {
            binding!!.emailEdittext.requestFocus()
        } else {
            binding!!.feedbackText.requestFocus()
        }
        AppUtils.linkContactPhone(
            requireActivity(),
            binding!!.footer.contactsText
        )
        // Logs a UI analytics event for this screen each time its view is set up.
        AppUtils.logAnalyticsEvent(
            0, getString(R.string.category_ui), getString(R.string.oncreateview),
            getString(R.string.feedbackfragment)
        )
    }

    override fun onResume() {
        super.onResume()
        // Sends a page-tracking event on every resume, including returns from child screens and
        // other activities.
        AppUtils.trackPendoEvent("HCM_Mobile_Feedback_Page")
    }

    /**
     * Logged out, it needs a non-blank email that passes isValidEmailAddress after trimming, plus
     * non-blank feedback. Logged in, only non-blank feedback counts. For example, a logged-in user
     * with an empty email field and feedback "hi" gets true.
     */
    private val isFeedbackInfoValid: Boolean
        get() {
            if (!AppUtils.isLoggedIn()) {
                if (binding!!.emailEdittext.text.isNullOrBlank()) {
                    return false
                }
                // If feedback email is not valid return.
                if (!AppUtils.isValidEmailAddress(binding!!.emailEdittext.text.toString().trim())) {
                    return false
                }
                return if (binding.feedbackText.text.isNullOrBlank()) {
                    false
                } else true
            }
            return if (binding.feedbackText.text.isNullOrBlank()) {
                false
            } else true
        }

    /**
     * Returns "" with no attachment. Otherwise it loads the image, scales it to exactly 720x1280
     * whatever its shape, compresses it as quality-100 JPEG and Base64-encodes it. A 1080x1920
     * image keeps its proportions, while a 1920x1080 one is stretched into portrait.
     */
    private fun getScreenshot(): String {
        if (screenshotImageUri == null) return ""
        val bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, screenshotImageUri)
        // The filter flag is false, so scaling uses nearest-neighbour sampling, not smoothing.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 720, 1280, false)
        val stream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val imageBytes = stream.toByteArray()
        // Base64.DEFAULT wraps the output with line breaks, unlike NO_WRAP.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT)
    }

    /**
     * Logged out, the host is cast to LoginNativeActivity, which then handles the return to login.
     * Logged in, it hides the keyboard, removes the top entry of the parent fragment manager's
     * back stack and shows the status bar again.
     */
    fun handleBackButton(view: View) {
        if (!AppUtils.isLoggedIn()) {
            (activity as LoginNativeActivity).backToLogin(view)
        } else {
            AppUtils.hideKeyboard(view)
            parentFragmentManager.popBackStack()
            showStatusBar(true)
        }
    }

    /**
     * view is null before onCreateView and after onDestroyView; a back press in those windows is
     * ignored.
     */
    private fun proceedToHandleBackPressed() {
        val feedbackBackView = view ?: return
        handleBackButton(feedbackBackView)
    }

    /**
     * When the feedback box gains focus, an invalid email gets the error border and error text.
     * The check runs whether or not the email row is visible.
     */
    private fun onFeedbackTextFocusChanged(v: View, hasFocus: Boolean) {
        // Validate email when the feedback text gains focus
        if (hasFocus) {
            if (!AppUtils.isValidEmailAddress(binding.emailEdittext.text.toString().trim())) {
                binding.emailEdittext.setBackgroundResource(R.drawable.edit_border_no_focus_error)
                binding.emailErrorText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Three cases. A non-empty email losing focus gets the no-focus error border and the error
     * text if invalid. A non-empty email gaining focus gets only the focused error border if
     * invalid. An empty email gets the error border only when the error text is already showing.
     */
    private fun onEmailFocusChanged(v: View, hasFocus: Boolean) {
        if (!binding.emailEdittext.text.toString().isNullOrEmpty()) {
            // Validate email when focus is lost
            if (!hasFocus) {
                if (!AppUtils.isValidEmailAddress(binding.emailEdittext.text.toString().trim())) {
                    binding.emailEdittext.setBackgroundResource(R.drawable.edit_border_no_focus_error)
                    binding.emailErrorText.visibility = View.VISIBLE
                }
            } else {
                if (!AppUtils.isValidEmailAddress(binding.emailEdittext.text.toString().trim())) {
                    binding.emailEdittext.setBackgroundResource(R.drawable.edit_border_error)
                }
            }
        } else {
            if (!AppUtils.isValidEmailAddress(binding.emailEdittext.text.toString().trim())) {
                if (binding.emailErrorText.visibility == View.VISIBLE) {
                    binding.emailEdittext.setBackgroundResource(R.drawable.edit_border_error)
                }
            }
        }
    }

    /**
     * Removes the attachment so getScreenshot returns "" and nothing is sent; used after a
     * confirmed delete and after a successful send.
     */
    private fun resetScreenshotSection() {
        binding.attachmentNameText.text = ""
        screenshotImageUri = null
        binding!!.attachmentLayout.visibility = View.GONE
    }

    /**
     * The Disposable from subscribe is not kept, and the lint warning for that is suppressed. The
     * request is not cancelled when the fragment goes away, so both result handlers check activity
     * before touching the UI.
     */
    @SuppressLint("CheckResult")
    private fun sendFeedback(feedback: String, base64Image: String, imageExt: String) {
        val gh = MyApplication.instance
        val dataService = gh!!.ghDataService
        // subscribeOn(Schedulers.io()) without observeOn means both callbacks run on an IO thread,
        // which is why the handlers switch to the UI thread.
        dataService.sendFeedback(feedback, base64Image, imageExt)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { restResponse: RestResponse? ->
                    onSendSuccess(
                        restResponse
                    )
                }
            ) { throwable: Throwable? -> onSendError(throwable!!) }
    }

    /**
     * Any emitted response counts as success; its contents are not inspected. If the fragment is
     * no longer attached, activity is null and nothing happens.
     */
    fun onSendSuccess(restResponse: RestResponse?) {
        activity?.runOnUiThread { onSendSuccessUi() }
    }

    /**
     * Clearing both fields fires the text watchers, which disable submit again. Borders are reset,
     * the switch is re-checked, the attachment is removed and the thank-you screen is pushed on
     * top.
     */
    private fun onSendSuccessUi() {
        hideDialogSpinner()
        binding.feedbackText.text.clear()
        binding.emailEdittext.text.clear()
        binding.feedbackText.clearFocus()
        binding.emailEdittext.clearFocus()
        binding.emailEdittext.setBackgroundResource(R.drawable.edit_border)
        binding.feedbackText.setBackgroundResource(R.drawable.edit_border)
        binding.includeSystemInfoSwitch.setChecked(true)
        resetScreenshotSection()
        showThankYou()
    }

    /**
     * The throwable is not inspected; every failure shows the same server-error message.
     */
    private fun onSendError(throwable: Throwable) {
        activity?.runOnUiThread { onSendFailureUi() }
    }

    private fun onSendFailureUi() {
        // Hides the spinner that sendFeedbackToServer showed before sending.
        hideDialogSpinner()
        showMessage(getString(R.string.app_name), resources.getString(R.string.server_error))
    }

    /**
     * Validation runs in order and stops at the first failure: a missing email (only with a title
     * bar while logged out), blank feedback, then an invalid non-blank email (only with a title
     * bar). Reachability is checked next, and only then is the message built.
     */
    private fun sendFeedbackToServer() {
        // Resets both borders first, so only the field that fails in this attempt ends up red.
        binding.feedbackText.setBackgroundResource(R.drawable.edit_border)
        binding.emailEdittext.setBackgroundResource(R.drawable.edit_border)
        if (binding.emailEdittext.text.isNullOrBlank() && enableTitleBar && !AppUtils.isLoggedIn()) {
            binding.emailEdittext.setBackgroundResource(R.drawable.edit_red_border)
            showMessage(
                getString(R.string.app_name), resources.getString(
                    R.string.please_provide_email
                )
            )
        } else if (binding.feedbackText.text.isNullOrBlank()) {
            // Blank means empty or whitespace only, so "   " is rejected here.
            binding.feedbackText.setBackgroundResource(R.drawable.edit_red_border)
            showMessage(
                getString(R.string.app_name), resources.getString(
                    R.string.please_include_feedback
                )
            )
        } else if (!binding.emailEdittext.text.isNullOrBlank() &&
            !AppUtils.isValidEmailAddress(binding.emailEdittext.text.toString().trim()) && enableTitleBar
        ) {
            // Reached only with a title bar; without one, an invalid typed email passes validation
            // and is sent as written.
            binding.emailEdittext.setBackgroundResource(R.drawable.edit_red_border)
            showMessage(
                getString(R.string.app_name), resources.getString(
                    R.string.feedback_invalid_email
                )
            )
        } else {
            val gh = MyApplication.instance
            // A null reachable value fails this check the same way as false.
            if (gh!!.ghConnectivityManager.reachable != true) {
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.no_internet_connection)
                )
                return
            }
            // The message is built by hand as text. This prefix opens the outer object and the
            // "App Info" object and inserts the feedback text with backslashes and quotes escaped.
            // The final message is this prefix plus appInfo plus "}}", which closes both objects.
            val appInfoPrefix = StringBuilder().append("{").append("\"App Info\": {")
                .append("\"").append(getString(R.string.feedback_text))
                .append("\": \"").append(binding!!.feedbackText.editableText?.toString()?.replace("\\", "\\\\")?.replace("\"", "\\\"")).append("\",")
                .toString()
            // Starts empty. The system-info branch or the plain email branch fills it, and it
            // becomes the part placed between the prefix and the closing "}}".
            var feedbackBuilder: StringBuilder = StringBuilder()
            // The system-info payload is built only when the switch is on and its container is
            // visible, which depends on the "showSystemInfo" argument.
            if (binding!!.includeSystemInfoSwitch.isChecked && binding!!.switchContainer.visibility == View.VISIBLE) {
                var email = binding.emailEdittext.text.toString().trim()
                val model = GhModelEmployee
                val isPunchEnabled = model.hasValidHCMConfig()
                val ghLocationManager = gh!!.ghLocationManager
                val lastSeenLocation = ghLocationManager.lastLocation.value
                // Fallback order for the email: typed text, then UserSession.email, then
                // UserSession.essEmail, then "".
                if (email.isEmpty()) {
                    email = UserSession.email ?: ""
                    if (email.isEmpty()) {
                        email = UserSession.essEmail ?: ""
                    }
                }
                // First version of "Account Info", built from session names; here "Employee Id" is
                // written as an empty string.
                feedbackBuilder = feedbackBuilder.append("\"Account Info\": {")
                    .append("\"Company\": ").append("\"") //session company name
                    .append(UserSession.companyName).append("\",\"").append("Employee Name")
                    .append("\": ").append("\"").append(UserSession.firstName) //session first name
                    .append(" ").append(UserSession.lastName) //session last name
                    .append("\",").append("\"Employee Id").append("\": ").append("\"")
                    .append("\", ")
                    .append("\"Email\": ").append("\"") // Employee email
                    .append(email).append("\"").append("},")
                val tabBarOptions = model.tabBarOptions
                // For a TA session whose model has a non-empty tabBarOptions list, the account
                // block is rebuilt from the model's first and last name and company_employee_id in
                // place of the session names.
                if (UserSession.isTa && null != tabBarOptions) {
                    if (tabBarOptions!!.size > 0) { //session company name
                        feedbackBuilder = StringBuilder()
                        feedbackBuilder.append("\"Account Info\": {").append("\"Company\": ")
                            .append("\"").append(UserSession.companyName).append("\",").append("\"")
                            .append("Employee Name").append("\": ").append("\"")
                            .append(model.fname).append(" ")
                            .append(model.lname).append("\",").append("\"Employee Id")
                            .append("\": ").append("\"").append(model.company_employee_id)
                            .append("\", ").append("\"Email\": ").append("\"")
                            .append(email).append("\"").append("},")
                    }
                }
                val packageManager = gh!!.packageManager
                // Flags 0 requests basic package info; versionName may be null and is then written
                // as "null".
                val packageInfo: PackageInfo? = packageManager.getPackageInfo(gh!!.packageName, 0)
                val versionName = packageInfo?.versionName
                // A WebView is created only to read its user-agent string, which the WebView Info
                // section includes.
                val webview = WebView(gh!!.applicationContext)
                val userAgent = webview.settings.userAgentString
                val connectivityManager =
                    gh!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null when there is no default network, which gives "Device
                // Disconnected" and a connection type of "None" below.
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                val isConnected =
                    activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
                val manufacturer = Build.MANUFACTURER
                val brand = Build.BRAND
                val device = Build.DEVICE
                val model1 = Build.MODEL
                val versionRelease = Build.VERSION.RELEASE
                val appname = gh!!.getString(R.string.app_name)
                // "hh" and ":a" give 12-hour time with an AM/PM marker.
                val dateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss:a")
                val time = dateFormat.format(Date(System.currentTimeMillis()))
                val dateTimeFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy hh.mm.ss:a")
                val settings = gh!!.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
                val prefs: SharedPreferences = settings
                // server_time is stored in seconds; when it is missing, the current time in
                // seconds is used, and it is multiplied by 1000 before formatting because Date
                // takes milliseconds.
                val timeStamp = prefs.getLong("server_time", System.currentTimeMillis() / 1000L)
                val dateTimeString = dateTimeFormat.format(Date(1000L * timeStamp))
                // Opens "Device Data". The WebView Info, Connection Info, Battery, Language,
                // Memory and Permissions entries that follow stay inside it until the closing
                // brace appended below.
                feedbackBuilder = feedbackBuilder.append(" ").append("\"Device Data\": {").append("\"Manufacturer\": \"")
                    .append(manufacturer).append("\", ").append("\"Brand\": \"")
                    .append(brand).append("\",").append("\"Device\": \"")
                    .append(device).append("\", ").append("\"Model\": \"")
                    .append(model1).append("\", ").append("\"OS\": \"")
                    .append(versionRelease).append("\",").append("\"App Version\": \"")
                    .append(versionName).append("\", ").append("\"App Name\":\"")
                    .append(appname).append("\",").append("\"Time\": \"") // Friendly Date
                    .append(time).append("\",").append("\"Server Time\": \"")
                    .append(dateTimeString)
                    .append("\",")
                try {
                    // Looks up the WebView package by name; if it is not installed,
                    // NameNotFoundException skips the whole WebView Info section and building
                    // continues.
                    val webViewPackage = packageManager.getPackageInfo(
                        "com.google.android.webview",
                        0
                    )
                    val webViewVersionName = webViewPackage.versionName
                    val webViewVersionCode = webViewPackage.versionCode
                    feedbackBuilder = feedbackBuilder.append("\"WebView Info\": {")
                        .append("\"Version Name")
                        .append("\": ").append("\"").append(webViewVersionName).append("\", ")
                        .append("\"Version Code").append("\": ").append("\"").append(webViewVersionCode)
                        .append("\",").append("\"User Agent").append("\": ")
                        .append("\"").append(userAgent)
                        .append("\"").append("},")
                } catch (e: PackageManager.NameNotFoundException) {
                    // WebView package is not installed
                }
                // The connection object is left open here; each branch below writes the type value
                // and closes it with "},".
                feedbackBuilder = feedbackBuilder
                    .append("\"Connection Info\": {")
                    .append("\"Connection\": ")
                    .append(if (isConnected) "\"Device Connected\"," else "\"Device Disconnected\",")
                    .append("\"Connection Type\": ")
                if (activeNetworkInfo != null) {
                    // Wi-Fi and mobile connections add a signal strength entry; any other type
                    // writes only its typeName, such as "ETHERNET".
                    if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        feedbackBuilder = feedbackBuilder
                            .append("\"WIFI\", \"Signal Strength\": \"")
                            .append(AppUtils.getSignalStrengthText())
                            .append("\"},")
                    } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                        feedbackBuilder = feedbackBuilder
                            .append("\"Mobile Data\", \"Signal Strength\": \"")
                            .append(AppUtils.getSignalStrengthText())
                            .append("\"},")
                    } else {
                        feedbackBuilder = feedbackBuilder
                            .append("\"").append(activeNetworkInfo.typeName).append("\"},")
                    }
                } else {
                    feedbackBuilder = feedbackBuilder.append("\"None\"},")
                }

                // Battery, language, storage and permission values are inserted as quoted strings
                // exactly as AppUtils returns them.
                feedbackBuilder.append("\"Battery Info\": \"")
                    .append(AppUtils.getBatteryStatus())
                    .append("\",")

                feedbackBuilder.append("\"Language\\Region Info\": \"")
                    .append(AppUtils.getLanguageAndCountry())
                    .append("\",")

                feedbackBuilder.append("\"Memory Info\": \"")
                    .append(AppUtils.getStorageInfo())
                    .append("\",")

                feedbackBuilder.append("\"Permissions Info\": \"")
                    .append(AppUtils.getPermissionsStatus())
                    .append("\",")

                // Closes "Device Data", so the objects written since it was opened end up nested
                // inside it.
                feedbackBuilder.append("}")
                    .append(",")
                // Uses the HCM check made before building started. Without a valid config, the
                // location, last punch, authentication, session and employee sections are skipped.
                if (isPunchEnabled) {
                    // Add location information for in shift clock types.
                    if (model.last_punch_status != "clock_out" && model.doCaptureLocation()) {
                        // Add last seen location lat and lng.
                        feedbackBuilder = feedbackBuilder
                            .append("\"Location Info\": {")
                            .append("\"Latitude\": \"")
                            .append(lastSeenLocation?.latitude.toString())
                            .append("\", \"Longitude\": \"")
                            .append(lastSeenLocation?.longitude.toString())
                            .append("\"},")
                    }
                    val status = model.last_punch_status
                    // last_punch_time is in seconds and is scaled to milliseconds; when it is
                    // null, 0 is used, so epoch zero is formatted.
                    val punchTime = AppUtils.formatDate((model.last_punch_time ?: 0L) * 1000L)
                    val address = model.last_punch_address
                    // Built as "lat, lng"; null coordinates become "null".
                    val latlng =
                        model.last_punch_latitude.toString() + ", " + model.last_punch_longitude
                    feedbackBuilder = feedbackBuilder
                        .append("\"Last Punch Info\": {")
                        .append("\"Status\": \"")
                        .append(status)
                        .append("\",")
                        .append("\"Time\": \"")
                        .append(punchTime)
                        .append("\",")
                        .append("\"Location\": \"")
                        .append(address)
                        .append("\",")
                        .append("\"Lat\\Lng\": \"")
                        .append(latlng)
                        .append("\"},")

                    // Only reports whether each token, signature and authorization is present and
                    // non-empty ("Valid" or "Invalid"); the values themselves are not written.
                    feedbackBuilder.append("\"Authentication States\": {")
                    if (UserSession.ghAccessToken != null && !UserSession.ghAccessToken!!.isEmpty()) {
                        feedbackBuilder.append("\"Access Token\": \"Valid\",")
                    } else {
                        feedbackBuilder.append("\"Access Token\": \"Invalid\",")
                    }

                    if (UserSession.ghSignature != null && !UserSession.ghSignature!!.isEmpty()) {
                        feedbackBuilder.append("\"Access Signature\": \"Valid\",")
                    } else {
                        feedbackBuilder.append("\"Access Signature\": \"Invalid\",")
                    }

                    if (UserSession.ghAuthorization != null && !UserSession.ghAuthorization!!.isEmpty()) {
                        feedbackBuilder.append("\"Access Authorization\": \"Valid\"")
                    } else {
                        feedbackBuilder.append("\"Access Authorization\": \"Invalid\"")
                    }

                    feedbackBuilder.append("},")

                    feedbackBuilder.append(AppUtils.getSessionInfoJson())

                    // employeeDebugData!! throws if the model has no debug data. The replacements
                    // turn serialized JSON stored as strings back into nested JSON:
                    // {\"a\":\"[1]\"} becomes {"a":"[1]"}, then {"a":[1]"}, then {"a":[1]}.
                    val json = model.employeeDebugData!!
                    val cleanedJson = json.replace("\\\"", "\"")
                        .replace("\"[", "[")
                        .replace("]\"", "]")
                        .replace("\"{", "{")
                        .replace("}\"", "}")
                    feedbackBuilder.append("\"Employee Info\": ")
                        .append(cleanedJson)
                        .append(",")
                }

                if (AppUtils.isLoggedIn()) {
                    // Logged-in ESS users get an ESS Info object of flags and names, followed by
                    // getHpsTokenJson. The has* entries record only whether stored values are
                    // non-empty; a null store writes "null".
                    if (UserSession.isEss) {
                        feedbackBuilder.append("\"ESS Info\": {")
                            .append("\"isESS\": \"")
                            .append(UserSession.isEss)
                            .append("\", ")
                            .append("\"isESSSupervisor\": \"")
                            .append(UserSession.isEssSupervisor)
                            .append("\", ")
                            .append("\"isESSManager\": \"")
                            .append(UserSession.isEssManager)
                            .append("\",")
                            .append("\"hasESSPermission\": \"")
                            .append(UserSession.hasEssPermission)
                            .append("\",")
                            .append("\"ESS company name\": \"")
                            .append(UserSession.companyName)
                            .append("\",")
                            .append("\"ESS username\": \"")
                            .append(UserSession.essFirstName)
                            .append(" ")
                            .append(UserSession.essLastName)
                            .append("\",")
                            .append("\"ESS client code\": \"")
                            .append(UserSession.companyCode)
                            .append("\",")
                            .append("\"hasSessionStorage\": \"")
                            .append(UserSession.essSessionStorage?.isNotEmpty())
                            .append("\", ")
                            .append("\"hasLocalStorage\": \"")
                            .append(UserSession.essLocalStorage?.isNotEmpty())
                            .append("\",")
                            .append("\"hasHPSToken\": \"")
                            .append(UserSession.hpsToken?.isNotEmpty())
                            .append("\", ")
                            .append("\"hasIdToken\": \"")
                            .append(UserSession.essIdToken?.isNotEmpty())
                            .append("\"},")
                            .append(AppUtils.getHpsTokenJson())
                    } else {
                        // Logged in without ESS, this removes the last character, the trailing
                        // comma of the previous section; for example, a builder ending in "},"
                        // ends in "}".
                        feedbackBuilder.delete(
                            feedbackBuilder.length - 1,
                            feedbackBuilder.length - 0
                        )
                    }
                } else {
                    // Logged out, the HPS token JSON from AppUtils is added in place of the ESS
                    // block.
                    feedbackBuilder.append(AppUtils.getHpsTokenJson())
                }
                // A separator comma after the last section; when the last section already ended
                // with a comma this makes ",,", which is trimmed later.
                feedbackBuilder.append(",")
                var appInfo = feedbackBuilder.toString()
                // The punch and location lists are written as quoted strings. If toJsonItems gives
                // text starting with "[" and ending with "]", the later replace of "\"[" and "]\""
                // turns "Unsynced Punches": "[...]" into a real array.
                if (model.hasValidHCMConfig()) {
                    appInfo += "\"Unsynced Punches\": \"" + AppUtils.toJsonItems(viewModel.punchesLiveData.value) + "\","
                    appInfo += "\"Unsynced Locations\": \"" + AppUtils.toJsonEntries(viewModel.locations.value) + "\","
                    appInfo += "\"Synced Punches\": \"" + AppUtils.toJsonItems(viewModel.syncedPunches.value) + "\""
                }
                // Replaces the builder with the finished text so the shared code below treats both
                // branches alike.
                feedbackBuilder = StringBuilder("").append(appInfo)
            } else {
                // Without system info, the payload is just the email, with the same fallback order
                // as above, e.g. "Email": "name@host" inside App Info.
                var feedbackEmail = binding.emailEdittext.text.toString().trim()
                if (binding.emailEdittext.text.toString().isEmpty()) {
                    feedbackEmail = UserSession.email ?: ""
                    if (feedbackEmail.isBlank()) {
                        feedbackEmail = UserSession.essEmail ?: ""
                    }
                }
                feedbackBuilder.append("\"Email\": \"").append(feedbackEmail).append("\"")
            }


            var imageExtension = ""
            var screenshot = ""
            // The size limit is checked again because the file could have changed since it was
            // picked. An oversized file stops the submit before the spinner is shown, and nothing
            // is sent.
            if (screenshotImageUri != null) {
                val fileSizeInKB = AppUtils.getFileSizeKb(screenshotImageUri!!)
                if (fileSizeInKB > 2200) {
                    showMessage(
                        getString(R.string.app_name),
                        getString(R.string.image_size_too_big)
                    )
                    return
                } else {
                    screenshot = getScreenshot()
                }
                // The extension is the text after the last "." in the file name: "shot.png" gives
                // "png". With no dot, lastIndexOf returns -1, so substring(0) sends the whole
                // name, e.g. "image".
                val extension =
                    screenshotFilename.lastIndexOf(".") // Get the index of the last period
                imageExtension =
                    screenshotFilename.substring(extension + 1, screenshotFilename.length)
            }
            var appInfo = feedbackBuilder.toString()
            // Trims a trailing ",," so the closing "}}" follows the last value directly.
            if (appInfo.endsWith(",,", false))
                appInfo = appInfo.substring(0, appInfo.length - 2)

            if (appInfo.isNotEmpty()) {
                // Applies the string-unwrapping replacements to all of appInfo and removes each
                // remaining ",," pair wherever it occurs. The prefix is not touched, so the
                // escaped quotes in the feedback text remain.
                appInfo = appInfo.replace("\\\"", "\"")
                    .replace("\"[", "[")
                    .replace("]\"", "]")
                    .replace("\"{", "{")
                    .replace("}\"", "}")
                    .replace(",,","");
            }

            var message = "";
            // The prefix ends with a comma, so appInfo supplies the next entry; without system
            // info this gives {"App Info": {"<feedback key>": "text","Email": "x"}}.
            message = appInfoPrefix + appInfo
            message += "}}"

            // The spinner is hidden by both the success and failure UI handlers.
            showDialogSpinner("", false)
            sendFeedback(message, screenshot, imageExtension)
        }
    }

    /**
     * Four cases. With a title bar: terms and privacy open in the browser, and the system-info
     * link opens the system-info screen. When the text contains the payroll privacy phrase: five
     * links. A TA session without ESS permission gets in-app terms and privacy viewers. A non-TA
     * session with ESS permission gets browser pages. Other combinations get no links.
     */
    private fun setupTextLinks() {
        var url: String
        var privacyURl: String
        if (enableTitleBar) {
            TextLinkifier.makeLinks(
                binding.privacyTermsInfoText,
                arrayOf(
                    Pair(
                        getString(R.string.terms_of_service_link),
                        View.OnClickListener { view ->
                            openPayrollTermsFromRow(view)
                        }),
                    Pair(
                        getString(R.string.account_system_info),
                        View.OnClickListener { showSystemInfo() }),
                    Pair(
                        getString(R.string.privacy_policy_link),
                        View.OnClickListener {
                            // Returns early so the server-based URLs below are built only when
                            // there is no title bar.
                            openPayrollPrivacyClick()
                        }),
                ),
                R.color.view_color
            )
            return
        }
        val gh = MyApplication.instance
        // The stored server_url falls back to the SERVER_URL resource.
        val preferences = gh!!.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        val serverUrl =
            preferences.getString("server_url", gh!!.getString(R.string.SERVER_URL))
        // A TERMS_URL that already starts with "http" is used as is; a relative one is appended to
        // the server URL. Then "?locale=" and the language code are added.
        url = if (getString(R.string.TERMS_URL)
                .startsWith("http") || getString(R.string.TERMS_URL)
                .startsWith("https")
        ) getString(R.string.TERMS_URL) else serverUrl + getString(
            R.string.TERMS_URL
        )
        url = "$url?locale=${AppUtils.getLanguageCode()}"
        // Built the same way as the terms URL, from the PRIVACY_URL resource.
        privacyURl =
            if (getString(R.string.PRIVACY_URL)
                    .startsWith("http") || getString(R.string.PRIVACY_URL)
                    .startsWith("https")
            ) getString(R.string.PRIVACY_URL) else serverUrl + getString(
                R.string.PRIVACY_URL
            )
        privacyURl += "?locale=${AppUtils.getLanguageCode()}"
        // The five-link set is chosen only when the disclaimer text contains the payroll privacy
        // phrase: payroll pages open in the browser, and time terms and privacy open in the in-app
        // viewer.
        if (binding.privacyTermsInfoText.text.contains(
                getString(R.string.heartland_payroll_pp),
                false
            )
        ) {
            TextLinkifier.makeLinks(
                binding.privacyTermsInfoText,
                arrayOf(
                    Pair(
                        getString(R.string.account_system_info),
                        View.OnClickListener { showSystemInfo() }),
                    Pair(
                        getString(R.string.heartland_payroll_tos),
                        View.OnClickListener { openPayrollTermsClick() }),
                    Pair(
                        getString(R.string.heartland_payroll_pp),
                        View.OnClickListener { openPayrollPrivacyClick() }),
                    Pair(
                        getString(R.string.heartland_time_tos),
                        View.OnClickListener { openTermsUrlClick(url) }),
                    Pair(
                        getString(R.string.heartland_time_pp),
                        View.OnClickListener { openPrivacyUrlClick(privacyURl) }),
                ),
                R.color.view_color
            )
        } else if (UserSession.isTa == true && !UserSession.hasEssPermission) {
            TextLinkifier.makeLinks(
                binding.privacyTermsInfoText,
                arrayOf(
                    Pair(
                        getString(R.string.terms_of_service_link),
                        View.OnClickListener { openTermsUrlClick(url) }),
                    Pair(
                        getString(R.string.account_system_info),
                        View.OnClickListener { showSystemInfo() }),
                    Pair(
                        getString(R.string.privacy_policy_link),
                        View.OnClickListener { openPrivacyUrlClick(privacyURl) }),
                ),
                R.color.view_color
            )
        } else if (!UserSession.isTa && UserSession.hasEssPermission) {
            TextLinkifier.makeLinks(
                binding.privacyTermsInfoText,
                arrayOf(
                    Pair(
                        getString(R.string.terms_of_service_link),
                        View.OnClickListener { openTermsPage() }),
                    Pair(
                        getString(R.string.account_system_info),
                        View.OnClickListener { openSystemInfoLink() }),
                    Pair(
                        getString(R.string.privacy_policy_link),
                        View.OnClickListener { openPrivacyPage() }),
                ),
                R.color.view_color
            )
        }
    }

    /**
     * Confirm clears the attachment; cancel does nothing.
     */
    private fun showDeleteScreenshotDialog() {
        showMessage(
            getString(R.string.delete_attachment),
            getString(R.string.delete_attachment_text),
            getString(R.string.confirm),
            getString(R.string.cancel),
            { resetScreenshotSection() },
            { })
    }

    /**
     * A null URI does nothing. Otherwise the preview replaces feedback_view on the child stack,
     * this fragment is its callback, and back or onClick returns to the form.
     */
    private fun showScreenshot(imageUri: Uri?) {
        if (imageUri == null) return
        val f: Fragment = ScreenshotFragment()
        val fm = childFragmentManager
        val ft = fm.beginTransaction() as FragmentTransaction
        (f as ScreenshotFragment).callback = this
        f.imageUri = imageUri
        showStatusBar(false)
        ft.replace(R.id.feedback_view, f)
        ft.addToBackStack(getString(R.string.screenshotfragment))
        ft.commit()
    }

    /**
     * Opens the system-info screen on the child stack with this fragment as its callback; the
     * status bar is hidden while it shows.
     */
    fun showSystemInfo() {
        val f: Fragment = SystemInfoFragment()
        val fm = childFragmentManager
        val ft = fm.beginTransaction() as FragmentTransaction
        (f as SystemInfoFragment).callback = this
        showStatusBar(false)
        ft.replace(R.id.feedback_view, f)
        ft.addToBackStack(getString(R.string.system_information))
        ft.commit()
    }

    /**
     * The thank-you screen gets no callback from here; it is pushed on the child back stack like
     * the other screens.
     */
    private fun showThankYou() {
        val f: Fragment = ThankYouFragment()

        // Replace fragment
        val fm = childFragmentManager
        val ft = fm.beginTransaction() as FragmentTransaction
        showStatusBar(false)
        ft.replace(R.id.feedback_view, f)
        ft.addToBackStack(getString(R.string.thank_you))
        ft.commit()
    }

    private fun showTitleBar(visible: Boolean) {
        binding.toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Logs the URL to analytics, then shows it in an in-app viewer on the child stack, with the
     * title as back-stack name.
     */
    private fun showUrl(url: String, title: String) {
        // Replace fragment
        AppUtils.logAnalyticsEvent(
            0, getString(R.string.category_ui), getString(R.string.showurl) + " " + url,
            getString(R.string.feedbackfragment)
        )
        val f: Fragment = ViewUrlFragment()
        val fm = childFragmentManager
        val ft = fm.beginTransaction() as FragmentTransaction
        (f as ViewUrlFragment).pageUrl = url
        f.title = title
        f.callback = this
        showStatusBar(false)
        ft.replace(R.id.feedback_view, f)
        ft.addToBackStack(title)
        ft.commit()
    }

    /**
     * Doubles the height, then halves it on the next call: a fixed 300 px becomes 600 px, then 300
     * px again. A height of 0 stays 0, so no change is seen.
     */
    private fun toggleFeedbackSize() {
        var params = binding.feedbackText.layoutParams as ConstraintLayout.LayoutParams
        params.height =
            if (isFeedbackSizeMaxed) params.height / 2 else params.height * 2 // Toggle between normal and double height
        binding.feedbackText.layoutParams = params

        isFeedbackSizeMaxed = !isFeedbackSizeMaxed

        // Only logged-in layouts change the scroll area, between 0.9 and 0.7; logged out, the
        // starting 0.85 is kept.
        if (AppUtils.isLoggedIn()) {
            params = binding.feedbackScrollview.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentHeight = if (isFeedbackSizeMaxed) 0.9f else 0.7f
            binding.feedbackScrollview.layoutParams = params
        }
    }

    private fun launchImagePicker() {
        // The result comes back through the pickImage callback, which checks the size and updates
        // the attachment row.
        pickImage.launch(PickVisualMediaRequest()) // Opens the photo picker to select a screenshot
    }

    /**
     * Opens the given terms URL in the in-app viewer.
     */
    fun openTermsUrlClick(pageUrl: String) {
        showUrl(pageUrl, getString(R.string.terms_of_service_link))
    }

    /**
     * Opens the given privacy URL in the in-app viewer.
     */
    fun openPrivacyUrlClick(pageUrl: String) {
        showUrl(pageUrl, getString(R.string.privacy_policy_link))
    }

    /**
     * Payroll terms open in an external browser, not in the in-app viewer.
     */
    fun openPayrollTermsClick() {
        val url = getString(R.string.PAYROLL_TERMS_URL)
        AppUtils.openUrlInBrowser(requireContext(), url)
    }

    /**
     * Payroll privacy opens in an external browser.
     */
    fun openPayrollPrivacyClick() {
        val url = getString(R.string.PAYROLL_PRIVACY_URL)
        AppUtils.openUrlInBrowser(requireContext(), url)
    }

    /**
     * The view argument is not used; it opens the same page as openPayrollTermsClick.
     */
    fun openPayrollTermsFromRow(view: View) {
        val url = getString(R.string.PAYROLL_TERMS_URL)
        AppUtils.openUrlInBrowser(requireContext(), url)
    }

    /**
     * Used by the ESS link set; it opens the same screen as the other system-info links.
     */
    private fun openSystemInfoLink() {
        showSystemInfo()
    }

    private fun openTermsPage() {
        val url = getString(R.string.PAYROLL_TERMS_URL)
        AppUtils.openUrlInBrowser(requireContext(), url)
    }

    private fun openPrivacyPage() {
        val url = getString(R.string.PAYROLL_PRIVACY_URL)
        AppUtils.openUrlInBrowser(requireContext(), url)
    }

    /**
     * Hides the keyboard first so it does not cover the preview; with no attachment only the
     * keyboard is hidden.
     */
    internal fun showScreenshotFromView(view: View) {
        AppUtils.hideKeyboard(view)
        showScreenshot(screenshotImageUri)
    }

    companion object {
        /** Hands a send-feedback result to its handler (ErrorHandlerAdapter kind 2 calls it). */
        @JvmStatic
        fun dispatchFeedbackResult(handler: (Any?) -> Any?, response: Any?) {
            // The handler's return value is discarded; this function returns Unit.
            handler.invoke(response)
        }

        /**
         * Hands a punch list a request returned to the screen (activity/ResponseFunction kind 1):
         * it becomes the unsynced punches the system-info payload sends.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun postFeedbackItemsList(fragment: FeedbackFragment, items: List<Any>): Any {
            // postValue may be called from any thread and applies the list on the main thread
            // later. The cast is unchecked, so elements are not verified as Punch here. viewModel
            // must already be set by onCreate, or the lateinit access throws.
            fragment.viewModel.punchesLiveData.postValue(items as List<app.punch.Punch>)
            // Returns Unit typed as Any for callers that expect a value.
            return Unit
        }
    }
}
