/*
 * Runs a native email-and-password sign-in screen: both fields gate the login button, and
 * submitting stores the credentials on the hosting LoginNativeActivity, shows a spinner and asks
 * the activity to reload its web view. The real next step waits for a WebViewReadyEvent on the
 * shared EventBus subject, where one pending flag (forgot password, registration or login) picks
 * the action. The login path either checks MFA on an io thread or calls verifyMFAAccount(true),
 * and login(true) then signs in through the activity or opens a portal child fragment whose back
 * listener is this fragment's onClick. The presenter calls back through the LoginFlowCallbacks
 * methods to move the screen on. binding is inflated in onCreateView and presenter.activity is set
 * in onViewCreated, so both must happen before any callback or click handler runs.
 */
package com.norvinia.time_and_attendance.fragment.login

import app.ui2.ServerListAdapter
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import events.EventBus
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import contract.LoginFlowCallbacks
import contract.PageCallbacks
import databinding.LoginNativeBinding
import events.WebViewReadyEvent
import app.ui3.setOnDebouncedClickListener
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import model.LoginType
import app.login.LoginPresenter
import app.login.LoginResponseHandler
import app.login.LoginErrorHandler
import app.login.MfaVerifyResponseHandler
import app.login.ServerErrorHandler
import app.session.UserSession
import app.ui.DialogState
import app.support.AppUtils
import app.support.Sextuple as ServerItem

/**
 * Implements LoginFlowCallbacks so LoginPresenter can drive the screen, and View.OnClickListener
 * so a portal login child fragment can hand control back through onClick.
 */
class LoginNativeFragment : BaseFragment(), LoginFlowCallbacks, View.OnClickListener, PageCallbacks {

    /**
     * Clears the spinner and inline error before leaving, so they are not still shown if the user
     * navigates back; titleBar true is passed to the company picker.
     */
    override fun selectCompany() {
        presenter.activity?.hideDialogSpinner()
        binding.loginErrorContainer.visibility = View.GONE
        val bundle = bundleOf("titleBar" to true)
        findNavController().navigate(R.id.action_login_to_selectCompanyFragment, bundle, null)
    }

    private var hideContent = false

    /**
     * Set by checkInputLogin and consumed once by the WebViewReadyEvent handler in registerEvents,
     * which checks it only after the forgot-password and registration flags.
     */
    private var gotoLogin = false

    /**
     * Held so registerEvents can drop an earlier subscription before making a new one, and
     * onDestroyView can end it; an undisposed subscription keeps this fragment reachable from the
     * global EventBus subject.
     */
    private var eventSubscription: Disposable? = null

    /**
     * Posts to the UI thread so it can be called from a background subscriber; reset becomes
     * login's hasMFA2, so true takes the domain or activity sign-in path and false the direct API
     * login.
     */
    override fun verifyMFAAccount(reset: Boolean) {
        activity?.runOnUiThread {
            binding.loginErrorContainer?.visibility = View.GONE
            login(reset)
        }
    }

    /**
     * Hides the inline error and spinner first, then opens the MFA code entry destination with no
     * arguments.
     */
    override fun verifyCode() {
        binding.loginErrorContainer.visibility = View.GONE
        presenter.activity?.hideDialogSpinner()
        findNavController().navigate(R.id.verifyMFACode, null, null)
    }

    override fun gotoNextScreen() {
        // Analytics
        AppUtils.logAnalyticsEvent(
            0L,
            MyApplication.instance.getString(R.string.category_ui),
            MyApplication.instance.getString(R.string.gotonextscreen),
            MyApplication.instance.getString(R.string.loginfragment)
        )
        // Both flags are cleared before the session checks so the next visit to this screen starts
        // from a clean state.
        fetchingESSData = false
        hideContent = false

        // A user flagged as ESS but with no accesses is treated as ESS only: isTa is turned off
        // and saved, and the app is marked as logged in.
        if (UserSession.isEss && UserSession.userAccesses.size == 0) {
            UserSession.isTa = false
            UserSession.saveToPreferences()
            AppUtils.setLoginState(true)
        }

        // The spinner is dismissed 500 ms after startNavigationActivity below is called, so it
        // stays up while the next activity starts.
        Handler(Looper.getMainLooper()).postDelayed({
            presenter.activity?.hideDialogSpinner()
            portalLoginBackListener?.onClick(view)
        }, 500)

        presenter.activity?.startNavigationActivity()
    }

    /**
     * Replaces any reason starting with "Invalid email" by the localized login error text; for
     * example "Invalid email or password" becomes login_error_text, while "Timeout" is shown
     * unchanged.
     */
    override fun loginFailed(reason: String?) {
        var errorText = reason
        if (reason != null && reason.startsWith("Invalid email")) {
            errorText = getString(R.string.login_error_text)
        }
        // The view work is posted to the UI thread because checkAppUpdate's error callback calls
        // this method on an io thread.
        activity?.runOnUiThread {
            presenter.activity?.hideDialogSpinner()
            enableUI(true)

            // Show error text
            if (ConnectivityChecks.isReachable(MyApplication))
            {
                binding.loginErrorContainer.visibility = View.VISIBLE
                binding.loginErrorText.text = errorText
            }
            else {
                showMessage(
                    MyApplication.instance.getString(R.string.app_name),
                    MyApplication.instance.getString(R.string.no_internet_connection)
                )
            }
        }
    }

    /**
     * Request code handed to requestPermissions for the notification permission request.
     */
    private val REQUEST_NOTIFICATION_PERMISSION = 107


    /**
     * Asks for POST_NOTIFICATIONS only when it is not already granted, so a granted permission
     * never prompts again.
     */
    private fun getNotificationPermission() {
        // Check if permission is already granted
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission is missing; request it
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_NOTIFICATION_PERMISSION)
        }
    }

    /**
     * Copies both fields to the activity before leaving so onViewCreated can restore them when the
     * user comes back.
     */
    private fun gotoRegistration() {
        val email = binding.emailEditText?.text.toString()
        presenter.activity?.userEmail = email

        val password = binding.passwordEditText?.text.toString()
        presenter.activity?.userPassword = password

        presenter.activity?.gotoRegistration()
    }

    /**
     * Saves the typed email and password on the activity the same way as gotoRegistration, then
     * hands over to the activity's forgot-password flow.
     */
    private fun gotoForgotPassword() {
        val email = binding.emailEditText?.text.toString()
        presenter.activity?.userEmail = email

        val password = binding.passwordEditText?.text.toString()
        presenter.activity?.userPassword = password

        presenter.activity?.gotoForgotPassword()
    }

    /**
     * Widens the right padding by the eye button's measured width so typed text does not run under
     * the button; for example 16 px padding and a 48 px button give 64 px. Each call adds the
     * width again, so it runs once, from onViewCreated.
     */
    private fun adjustPasswordFieldRightPadding() {

        // measure eye button
        binding.passwordEyeButton.measure(WRAP_CONTENT, WRAP_CONTENT)

        // reset password edit text right padding
        binding.passwordEditText.setPadding(
            binding.passwordEditText.paddingLeft,
            binding.passwordEditText.paddingTop,
            binding.passwordEditText.paddingRight + binding.passwordEyeButton.measuredWidth,
            binding.passwordEditText.paddingBottom,
        )
    }

    // region View Binding
    private lateinit var binding: LoginNativeBinding
    // endregion View Binding

    private val presenter = LoginPresenter(this)
    /**
     * Back stack name used when the portal login child fragment is added in showPortalLoginDialog.
     */
    private val portalLoginTag = "PortalLogin"
    private var portalLoginBackListener: View.OnClickListener? = null

    override fun getFragmentPageId(): Int {
        return R.id.login_native
    }

    override fun isResizingRequired(): Boolean {
        return false
    }

    /**
     * Shows the login illustration only when the screen is taller than 600 raw pixels (not dp);
     * for example a 1920 px tall display shows it and a 480 px one hides it.
     */
    private fun handleLoginLogoImage() {
        val displayMetrics = DisplayMetrics()
        val windowManager = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Get the height of the screen
        val screenHeightInPx = displayMetrics.heightPixels

        val heightThresholdInPx = 600

        binding.loginIllustration.visibility = if (screenHeightInPx > heightThresholdInPx) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The subscription is disposed before super so no WebViewReadyEvent handler touches views
     * after they are torn down.
     */
    override fun onDestroyView() {
        eventSubscription?.dispose()
        eventSubscription = null
        super.onDestroyView()
    }

    /**
     * binding is lateinit and assigned only here, so any method reading it before onCreateView
     * throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding
        binding = LoginNativeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * When the session already has accesses and both fields are filled, the inputs stay locked as
     * if a login were under way; with no accesses they are always unlocked. With accesses but a
     * blank field, the enabled state is left as it was.
     */
    override fun onResume() {
        super.onResume()
        if (UserSession.userAccesses.size > 0)
        {
            val email = binding.emailEditText.text.toString()
            val password = binding.passwordEditText.text.toString()

            if (email.isNotBlank() && password.isNotBlank()) {
                enableUI(false)
            }
        }
        else {
            enableUI(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleKeyboardInset(binding.root)
        hideregisternowforkeybaord(binding.registrationText)

        // The cast throws if this fragment is hosted by any other activity; the presenter and
        // activity are linked both ways here.
        presenter.activity = activity as LoginNativeActivity
        presenter.activity?.loginPresenter = presenter

        // An authError argument wipes the stored password before it is copied into the field
        // further down.
        if (arguments?.getBoolean("authError", false) == true) {
            presenter.activity?.userPassword = ""
        }

        val errorMessage = arguments?.getString("errorMessage", "")
        // A pending error resource wins over the errorMessage argument and is reset to -1 so it
        // shows only once; with pendingError 0 or -1 the argument text is used.
        val pendingError = UserSession.pendingErrorResource
        val message = if (pendingError > 0) {
            val message = getString(pendingError)
            UserSession.pendingErrorResource = -1
            message
        } else {
            errorMessage
        }

        val bundle = arguments
        // Arguments are cleared so a recreated view does not show the same error or wipe the
        // password again.
        bundle?.clear()

        // The error is only shown when the network is reachable, and after 300 ms.
        if (!message.isNullOrBlank() && ConnectivityChecks.isReachable(MyApplication)) {
            Handler(Looper.getMainLooper()).postDelayed({
                showLoginError(message, true)  // Display error text box
            }, 300L)
        }

        binding.emailEditText.requestFocus()
        binding.footer.hiddenView.visibility = View.GONE

        setupPasswordView()

        binding.footer.termsLink.setOnDebouncedClickListener(1000L) {
            AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
        }

        binding.footer.privacyLink.setOnDebouncedClickListener(1000L) {
            AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
        }

        // Forgot password does not navigate right away: it sets gotoForgotPassword and waits for
        // the reloaded web view to post WebViewReadyEvent, which registerEvents turns into
        // gotoForgotPassword().
        binding.forgotPasswordText.setOnDebouncedClickListener(1000L) {
            val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                activity?.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            if (ConnectivityChecks.isReachable(MyApplication)) {
                presenter.activity?.showDialogSpinner("", false)
                showPassword(false)
                presenter.activity?.reloadWebView()
                checkAppUpdate()
                gotoForgotPassword = true
            } else {
                showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
            }
        }

        setupServerSelectDialog()

        // Values are trimmed before use; the old error is hidden and the password masked before
        // checkInputLogin starts the flow.
        binding.loginButton.setOnDebouncedClickListener(1000L) {

            val email = binding.emailEditText.text.toString().trim()
            val password = binding.passwordEditText.text.toString().trim()

            showLoginError("",false)
            showPassword(false)

            val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                activity?.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            checkInputLogin(email, password)
        }


        // The Done key only hides the keyboard; it does not submit the form.
        binding.passwordEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard(v!!)
                true
            } else {
                false
            }
        }

        // Every edit clears the inline error and re-enables the login button only when both
        // trimmed fields are non-blank; for example "a@b" and "   " keep it disabled.
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val email = binding.emailEditText.text.toString().trim()
                val password = binding.passwordEditText.text.toString().trim()

                showLoginError("",false)
                binding.loginButton.isEnabled = email.isNotBlank() && password.isNotBlank()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val email = binding.emailEditText.text.toString().trim()
                val password = binding.passwordEditText.text.toString().trim()

                showLoginError("",false)
                // The eye button appears only while the password field has any text, spaces
                // included.
                binding.passwordEyeButton.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                binding.loginButton.isEnabled = email.isNotBlank() && password.isNotBlank()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Restores credentials the activity kept from an earlier visit; setText fires the watchers
        // above, so the button state follows the restored values.
        val userEmail = presenter.activity?.userEmail
        val userPassword = presenter.activity?.userPassword
        binding.emailEditText.setText(userEmail)
        binding.passwordEditText.setText(userPassword)

        // A restored non-blank password also makes the field and its eye button visible.
        if (!userPassword.isNullOrBlank()) {
            binding.passwordEditText.setText(userPassword)
            binding.passwordEditText.visibility = View.VISIBLE
            binding.passwordEyeButton.visibility = View.VISIBLE
        }

        // Saves both fields on the activity before opening the feedback screen so they can be
        // restored when the user returns.
        binding.footer.feedbackLink.setOnDebouncedClickListener(1000L) {
            val feedbackBundle = Bundle()
            feedbackBundle.putBoolean("titleBar", true)
            feedbackBundle.putBoolean("showDisclaimer", true)
            feedbackBundle.putBoolean("showSystemInfo", true)
            presenter.activity?.userEmail = binding.emailEditText.text.toString()
            presenter.activity?.userPassword = binding.passwordEditText.text.toString()
            findNavController().navigate(R.id.action_login_to_sendFeedback, feedbackBundle, null)
        }
        binding.footer.feedbackLink.visibility = View.GONE
        // Registration follows the same pattern as forgot password: gotoRegistration is set and
        // the navigation happens when WebViewReadyEvent arrives.
        binding.registrationText.setOnDebouncedClickListener(1000L) {
            AppUtils.hideKeyboard(binding.registrationText)
            if (ConnectivityChecks.isReachable(MyApplication)) {
                presenter.activity?.showDialogSpinner("", false)
                showPassword(false)
                presenter.activity?.reloadWebView()
                gotoRegistration = true
            } else {
                showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
            }
        }

        handleLoginLogoImage()
        adjustPasswordFieldRightPadding()

        getNotificationPermission()
        registerEvents()

        // Analytics
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.onviewcreated),
            getString(R.string.loginfragment)
        )
    }

    /**
     * Calling it with "" and false, as the watchers do, both hides the container and clears its
     * text.
     */
    fun showLoginError(errorText: String?, toShow: Boolean) {
        binding.loginErrorContainer.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.loginErrorText.text = errorText
    }

    /**
     * Any earlier subscription is disposed first so a recreated view does not handle each event
     * twice. Only one flag is acted on per event, in the order forgot password, registration,
     * login, and each flag is cleared before its action so a later event does nothing.
     */
    private fun registerEvents() {

        // Register EventBus
        PunchRecordLoader.initEventBus(MyApplication)
        eventSubscription?.dispose()
        eventSubscription = EventBus.subject.subscribe { event ->
            if (event is WebViewReadyEvent) {
                activity?.runOnUiThread {
                    if (gotoForgotPassword) {
                        println("----> login event webview is ready goto forgot password")
                        gotoForgotPassword = false
                        gotoForgotPassword()
                    } else if (gotoRegistration) {
                        println("----> login event webview is ready goto registration")
                        gotoRegistration = false
                        gotoRegistration()
                    } else if (gotoLogin) {
                        gotoLogin = false
                        val email = presenter.activity?.userEmail ?: ""
                        // Emails ending with this fixed suffix skip the MFA check and go through
                        // verifyMFAAccount(true), which in login opens the portal dialog; any
                        // other email is checked on an io thread and the result goes to
                        // MfaVerifyResponseHandler or LoginErrorHandler.
                        if (email.endsWith("corp.example")) {
                            presenter.view.verifyMFAAccount(true)
                        } else {
                            val mfaRequest = MyApplication.instance.ghDataService.checkMFA(email)
                                .subscribeOn(Schedulers.io())
                            val mfaResponseHandler = MfaVerifyResponseHandler(presenter, email)
                            val mfaErrorHandler = LoginErrorHandler(presenter, email)
                            mfaRequest.subscribe(
                                { mfaResponseHandler(it) },
                                { mfaErrorHandler(it) },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The button label stores the state: a label equal to show_text means the password is masked,
     * so a tap reveals it and showPassword then sets the label to hide_text.
     */
    private fun setupPasswordView() {
        binding.passwordEyeButton.setOnDebouncedClickListener(300L) {
            val showText = getString(R.string.show_text)
            val isShowingPassword = binding.passwordEyeButton.text.toString() == showText
            showPassword(isShowingPassword)
        }
    }

    private fun setupServerSelectDialog() {

        // SERVER_SELECT is a string resource parsed with toBoolean, so only "true" in any case
        // turns on the version text and the hidden server picker.
        if (getString(R.string.SERVER_SELECT).toBoolean()) {
            binding.footer.versionText.visibility = View.VISIBLE
            // The version text is "v", then the package versionName, then the SERVER_ID string.
            binding.footer.versionText.text = "v${activity?.packageManager?.getPackageInfo(activity?.packageName.toString(), 0)?.versionName}${getString(R.string.SERVER_ID)}"
            binding.appNameLogin.setOnClickListener {
                // The third tap on the app name opens the server picker and resets the count, so
                // taps 1 and 2 do nothing and tap 3 opens it.
                selectCount++
                if (selectCount > 2) // Taps
                {
                    selectCount = 0
                    showServerSelectDialog()
                }
            }
        }
    }

    /**
     * true shows the password as plain text and false masks it; the cursor is moved to the end
     * because swapping the transformation method leaves it elsewhere.
     */
    private fun showPassword(isVisible: Boolean) {

        if (isVisible) {
            binding.passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            binding.passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Move cursor to end of input
        binding.passwordEditText.setSelection(binding.passwordEditText.text.length)

        resetPasswordEyeButtonState(isVisible)
    }

    /**
     * Credentials are stored on the activity first so the WebViewReadyEvent handler can read the
     * email; the login itself starts only when gotoLogin is seen there. Offline, only a
     * no-internet message is shown and no flag is set.
     */
    private fun checkInputLogin(email: String, password: String) {

        presenter.activity?.userEmail = email
        presenter.activity?.userPassword = password

        if (ConnectivityChecks.isReachable(MyApplication)) {
            presenter.activity?.showDialogSpinner("", false)

            println("---> reload login webivew go check later")
            presenter.activity?.reloadWebView()
            checkAppUpdate()

            gotoLogin = true
        } else {
            showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
        }
    }

    /**
     * Subscribed on an io thread; a success result is discarded and only a failure has an effect,
     * reporting server_error through loginFailed.
     */
    fun checkAppUpdate() {

        MyApplication.instance.ghDataService.mobileVersionSettings
            .subscribeOn(Schedulers.io())
            .subscribe(
                { _: RestResponse -> },
                { _: Throwable -> loginFailed(getString(R.string.server_error)) },
            )
    }

    private var gotoForgotPassword = false
    private var gotoRegistration = false
    private var fetchingESSData = false
    /**
     * Tap counter for the hidden server picker, reset to 0 after every third tap.
     */
    private var selectCount = 0

    /**
     * Called by the portal login fragment as its back listener: it unlocks and masks the inputs,
     * shows the view's tag as an error after one second, and pops the portal off the child back
     * stack.
     */
    override fun onClick(v: View?) {
        try {

            enableUI(true)
            showPassword(false)

            val message = v?.tag

            // toString() on a null tag yields "null", which this check rejects; for example a tag
            // of "Wrong password" is shown and a null tag is not.
            if (message.toString().isNotBlank() && (message.toString().compareTo("null") != 0)) {
                Handler(Looper.getMainLooper()).postDelayed({
                    showLoginError(message.toString(), true)  // Display error text box
                }, 1000)
            }

            childFragmentManager.popBackStack() // Leave Portal Dialog
        } catch (e: Exception) {
        }
    }

    /**
     * Disabling locks both fields and the button; enabling still keeps the button off until both
     * trimmed fields are non-blank.
     */
    private fun enableUI(enable: Boolean) {

        binding.emailEditText.isEnabled = enable
        binding.passwordEditText.isEnabled = enable
        binding.loginButton.isEnabled = enable

        if (enable) {
            val email = binding.emailEditText.text.toString().trim()
            val password = binding.passwordEditText.text.toString().trim()

            binding.loginButton.isEnabled = email.isNotBlank() && password.isNotBlank()
        }
    }

    /**
     * The label names the action of the next tap: hide_text while the password is visible,
     * show_text while it is masked.
     */
    private fun resetPasswordEyeButtonState(showText: Boolean) {
        if (showText) {
            binding.passwordEyeButton.setText(R.string.hide_text)
        } else {
            binding.passwordEyeButton.setText(R.string.show_text)
        }
    }

    /**
     * Shows or hides the password error text and swaps the field border to the matching error or
     * normal drawable.
     */
    private fun showPasswordError(displayError: Boolean) {

        binding.passwordErrorText.visibility = if (displayError) View.VISIBLE else View.GONE
        if (displayError) {
            binding.passwordEditText.setBackgroundResource(R.drawable.edit_border_error)
        } else {
            binding.passwordEditText.setBackgroundResource(R.drawable.edit_border)
        }
    }

    /**
     * Same rule as showPasswordError, for the email field.
     */
    private fun showUsernameError(displayError: Boolean) {

        binding.emailErrorText.visibility = if (displayError) View.VISIBLE else View.GONE
        if (displayError) {
            binding.emailEditText.setBackgroundResource(R.drawable.edit_border_error)
        } else {
            binding.emailEditText.setBackgroundResource(R.drawable.edit_border)
        }
    }

    // login
    private fun login(hasMFA2: Boolean) {

        val username = binding.emailEditText.text.toString()
        val password = binding.passwordEditText.text.toString()

        // With hasMFA2 true the email is saved on UserSession and, unless it ends with the fixed
        // suffix, the activity signs in with the field values; a matching email opens the portal
        // dialog instead. With false the session is cleared and the API login runs on an io
        // thread.
        if (hasMFA2) {

            UserSession.email = username

            // check the email domain
            if (!username.endsWith("corp.example")) {
                val password = binding.passwordEditText.text.toString()
                presenter.activity?.login(username, password)
            } else {
                // show portal dialog
                presenter.activity?.hideDialogSpinner()
                showPortalLoginDialog(username, password)
            }
        } else {
            enableUI(false)
            // The session is cleared before the request so the response handlers fill a fresh
            // session.
            UserSession.clearSession()
            // The partner id is read from the LoginInfo preferences; a null result is sent as an
            // empty string.
            val partnerId = ResourceCloser.getStringPreference(
                MyApplication,
                R.string.PARTNER_ID,
                PreferencesProvider.getPreferences(MyApplication, "LoginInfo", 0),
                "partner_id"
            )
            val loginRequest = MyApplication.instance.ghDataService.login(username, password, partnerId ?: "")
                .subscribeOn(Schedulers.io())
            val loginResponseHandler = LoginResponseHandler(presenter, username)
            val serverErrorHandler = ServerErrorHandler(presenter)
            loginRequest.subscribe(
                { loginResponseHandler(it) },
                { serverErrorHandler(it) },
            )
        }
    }

    /**
     * Marks the session as ESS, passes email, password and the LoginType ordinal as is_login, and
     * sets this fragment as the back listener so onClick can close the portal.
     * commitAllowingStateLoss lets the commit happen after state is saved instead of throwing.
     */
    private fun showPortalLoginDialog(username: String, password: String, loginType: LoginType = LoginType.LOGIN) {

        val transaction = childFragmentManager.beginTransaction()
        val arguments = Bundle()
        UserSession.isEss = true
        arguments.putString("email", username)
        arguments.putString("password", password)
        val portalLoginDialog = HeartlandPortalLoginFragment()
        arguments.putInt("is_login", loginType.ordinal)
        portalLoginDialog.arguments = arguments
        portalLoginDialog.setPortalLoginBackListener(this)
        transaction.replace(R.id.login_view, portalLoginDialog)
        transaction.addToBackStack(portalLoginTag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Same body as verifyMFAAccount: hides the error on the UI thread and runs login with reset as
     * hasMFA2.
     */
    fun verifyHCMMFAAccount(reset: Boolean) {
        activity?.runOnUiThread {
            binding.loginErrorContainer?.visibility = View.GONE
            login(reset)
        }
    }

    /**
     * Same body again; kept as a separate entry point for callers of the ESS path.
     */
    fun verifyESSAccount(reset: Boolean) {
        activity?.runOnUiThread {
            binding.loginErrorContainer?.visibility = View.GONE
            login(reset)
        }
    }

    /**
     * Builds one ServerItem per entry in servers from six comma-separated lists read by the same
     * index, so entry i of each list belongs to server i; every list needs at least as many
     * entries as servers, or the index lookup throws.
     */
    private fun showServerSelectDialog() {
        val state = DialogState()
        val activity = requireActivity()
        val inflater =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view =
            inflater.inflate(R.layout.dialog_server_list, null)
        // The !! throws if the dialog layout has no server_list view.
        val serverRecyclerView = view.findViewById<RecyclerView>(R.id.server_list)!!

        val servers =
            "https://staging.vendor.example,https://timestaging.vendor.example,https://release.vendor.example,https://vendor.example,https://hr-partner.example,http://10.0.2.2,https://upgrade.vendor.example/".split(
                ","
            )
        val qa =
            "https://aistaging.vendor.example,https://aistaging.vendor.example,https://ai.vendor.example,https://ai.vendor.example,https://ai.vendor.example,http://10.0.2.2,https://ai.vendor.example".split(
                ","
            )

        val domain = "vendor,vendor,vendor,vendor,partner,vendor,upgrade".split(",")

        val essURL =
            "https://ess.tst.partnertest.example/apps/ess-web/index.html#,https://ess.tst.partnertest.example/apps/ess-web/index.html#,https://ess.stg.partnertest.example/apps/ess-web/index.html#,https://ess.tst.partnertest.example/apps/ess-web/index.html#,https://m.partnerview.example/apps/ess-web/index.html#,https://ess.tst.partnertest.example/apps/ess-web/index.html#,https://ess.tst.partnertest.example/apps/ess-web/index.html#".split(
                ","
            )

        val apiURL =
            "https://api.tst.partnertest.example,https://api.tst.partnertest.example,https://api.stg.partnertest.example,https://api.tst.partnertest.example,https://m.partnerview.example,https://api.tst.partnertest.example,https://api.tst.partnertest.example".split(
                ","
            )

        val mfaURL =
            "https://essmobile.tst.partnertest.example/mfa/login,https://essmobile.tst.partnertest.example/mfa/login,https://essmobile.stg.partnertest.example/mfa/login,https://essmobile.tst.partnertest.example/mfa/login,https://essmobile.prod.partnerprod.example/mfa/login,https://essmobile.tst.partnertest.example/mfa/login,https://essmobile.tst.partnertest.example/mfa/login".split(
                ","
            )

        // Shared index into the five parallel lists while iterating servers.
        var i = 0
        val items = state.items
        servers.forEach { entry ->
            val item = ServerItem(
                entry,
                qa[i],
                domain[i],
                essURL[i],
                apiURL[i],
                mfaURL[i],
            )
            items.add(item)
            i++
        }

        // Display servers in dialog
        state.adapter = ServerListAdapter(activity, items, state)
        serverRecyclerView.setHasFixedSize(true)
        serverRecyclerView.layoutManager = LinearLayoutManager(activity)
        serverRecyclerView.adapter = state.adapter
        state.dialog = Dialog(activity)
        state.dialog?.setTitle(MyApplication.instance.resources.getString(R.string.select_server))
        state.dialog?.setContentView(view)
        state.dialog?.setCancelable(true)
        state.dialog?.show()
    }

    /**
     * Hides the registration link while the on-screen keyboard is shown and shows it again when
     * the keyboard closes; the insets are returned unchanged.
     */
    private fun hideregisternowforkeybaord(view: TextView) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                v.visibility = View.GONE  // Hide when the keyboard is visible
            } else {
                v.visibility = View.VISIBLE  // Show when the keyboard is not visible
            }
            insets
        }
    }

    companion object {
        /** The keyboard rule of hideregisternowforkeybaord, for ResourceCloser's inset listener. */
        @JvmStatic
        fun applyInsetsVisibility(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            v.visibility = if (insets.isVisible(WindowInsetsCompat.Type.ime())) View.GONE else View.VISIBLE
            return insets
        }
    }
}
