/*
 * Collects an email address for a password reset, checks it and the network connection, and then
 * runs checkMFA on the IO scheduler. The result goes to VerificationCodePresenter, which holds
 * this fragment as its ForgotPasswordView. The presenter is tied to the host LoginNativeActivity
 * and reset in onViewCreated. The entered email is stored on that activity, so a later arrival
 * with the exceededEmailCode argument can fill the field again. One shared banner and an inline
 * field error show feedback, and both are hidden again as soon as the user edits the email.
 */
package com.norvinia.time_attendance.fragment.login.forgotpassword

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.network.GhDataService
import com.heartland.mobiletime.R
import config.AppConfig
import connectivity.NetworkUtils
import contract.ForgotPasswordView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import presenter.VerificationCodePresenter
import ui.ClickUtils
import utils.AppUtils

class ForgotPasswordFragment : BaseFragment(), ForgotPasswordView {

    /**
     * The presenter is built with this fragment as its view, so the overrides at the bottom of the
     * class are the view side of that contract.
     */
    private val presenter = VerificationCodePresenter(this)
    /**
     * Holds the checkMFA subscription. It is cleared rather than disposed, so it can still accept
     * new subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()
    companion object {
        const val STATE_IDLE = 0
    }
    /**
     * Uses one container for both outcomes: isError picks red text, the exclamation icon and a red
     * border, and otherwise green text, a check icon and a green border. The container is made
     * visible in both cases.
     */
    private fun showMessageBanner(message: String, isError: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.message_error_container).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.message_error_text).text = message
        if (isError) {
            requireView().findViewById<TextView>(R.id.message_error_text)
                .setTextColor(resources.getColor(R.color.COLOR_CLOCKEDOUT))
            requireView().findViewById<ImageView>(R.id.message_icon)
                .setImageResource(R.drawable.exclaim_mark_red_icon)
            requireView().findViewById<LinearLayout>(R.id.message_error_container)
                .setBackgroundResource(R.drawable.roundcorner_color_white_background_red_border)
        } else {
            requireView().findViewById<TextView>(R.id.message_error_text)
                .setTextColor(resources.getColor(R.color.safe_green))
            requireView().findViewById<ImageView>(R.id.message_icon)
                .setImageResource(R.drawable.check_green)
            requireView().findViewById<LinearLayout>(R.id.message_error_container)
                .setBackgroundResource(R.drawable.roundcorner_color_white_background_green_border)
        }
    }
    /**
     * Shows or hides the inline error text and swaps the email field between the error and normal
     * border drawables.
     */
    private fun setEmailFieldError(isError: Boolean) {
        val errorText = requireView().findViewById<TextView>(R.id.code_error_text)
        errorText.visibility = if (isError) View.VISIBLE else View.GONE

        if (isError)
            requireView().findViewById<EditText>(R.id.email_edittext)
                .setBackgroundResource(R.drawable.edit_border_error)
        else
            requireView().findViewById<EditText>(R.id.email_edittext).setBackgroundResource(R.drawable.edit_border)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the translucent status flag and lets the window draw the system bar background,
        // which statusBarColor needs before it has any effect.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.COLOR_BAR)

        // This cast throws if the host is not LoginNativeActivity. It must run before reset and
        // before the stored email is read back further down.
        presenter.activity = activity as LoginNativeActivity
        requireView().findViewById<EditText>(R.id.email_edittext).requestFocus()
        presenter.reset()

        // The result is null only when there are no arguments, and the == true check below treats
        // that as false.
        val isExceededCodeVer = arguments?.getBoolean("exceededEmailCode", false)
        requireView().findViewById<LinearLayout>(R.id.message_error_container).visibility = if (isExceededCodeVer == true) View.VISIBLE else View.GONE
        // Banner visibility serves as the flag here. Only in the exceeded case is the message
        // shown and the stored email restored. The send button is then enabled for any non-blank
        // email, without the format check.
        if (requireView().findViewById<LinearLayout>(R.id.message_error_container).visibility == View.VISIBLE) {
            val errorMsg = getString(R.string.exceeded_email_code_error_text)
            showMessageBanner(errorMsg, true)
            requireView().findViewById<EditText>(R.id.email_edittext).setText(presenter.activity?.email)
            requireView().findViewById<Button>(R.id.send_email_button).isEnabled = !requireView().findViewById<EditText>(R.id.email_edittext).text.isNullOrBlank()
        }

        ClickUtils.setSafeOnClickListener(requireView().findViewById<Button>(R.id.send_email_button), 1000L) {
            val enteredEmail = requireView().findViewById<EditText>(R.id.email_edittext).text.toString()
            // Hides the keyboard before validating, so the banner or the inline error is not
            // covered.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            // Blank or badly formed input goes to the else branch and shows only the inline field
            // error.
            if (AppUtils.isValidEmail(enteredEmail) && enteredEmail.isNotBlank()) {
                val application: MyApplication = MyApplication.instance
                if (NetworkUtils.isConnected(application.connectivity)) {
                    requireView().findViewById<LinearLayout>(R.id.message_error_container).visibility = View.GONE
                    setEmailFieldError(false)
                    // Stored before the request, so a later return to this fragment with
                    // exceededEmailCode can put the address back into the field.
                    presenter.activity?.email = enteredEmail
                    presenter.showLoading()
                    val dataService: GhDataService = application.dataService
                    // subscribeOn moves the request off the main thread. No observeOn is applied
                    // here, so both presenter callbacks run on the thread that emits.
                    val mfaObservable =
                        dataService.checkMFA(enteredEmail).subscribeOn(Schedulers.io())
                    disposables.add(mfaObservable.subscribe(
                        {
                            presenter.onResultCheckMfaSuccess(
                                it,
                                enteredEmail
                            )
                        },
                        { e ->
                            presenter.onResultCheckMfaFail(
                                e,
                                enteredEmail
                            )
                        }))
                } else {
                    // When offline, shows a dialog and leaves the field and banner state as they
                    // are.
                    showMessage(
                        getString(R.string.app_name),
                        getString(R.string.no_internet_connection)
                    )
                }
            } else {
                // Hides the banner so that only the inline error is shown for invalid input.
                requireView().findViewById<LinearLayout>(R.id.message_error_container).visibility = View.GONE
                setEmailFieldError(true)
            }
        }

        ClickUtils.setSafeOnClickListener(requireView().findViewById<TextView>(R.id.more_options_link), 1000L) { }
        ClickUtils.setSafeOnClickListener(requireView().findViewById<TextView>(R.id.terms_link), 1000L) {
            AppUtils.openUrl(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
        }
        ClickUtils.setSafeOnClickListener(requireView().findViewById<TextView>(R.id.privacy_link), 1000L) {
            AppUtils.openUrl(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
        }

        // After each edit, the send button is enabled by the email format check alone, and both
        // error indicators are cleared.
        requireView().findViewById<EditText>(R.id.email_edittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<Button>(R.id.send_email_button).isEnabled = AppUtils.isValidEmail(requireView().findViewById<EditText>(
                    R.id.email_edittext).text.toString())
                setEmailFieldError(false)
                requireView().findViewById<LinearLayout>(R.id.message_error_container).visibility = View.GONE
            }

        })
        AppUtils.setupContactsText(requireActivity(), requireView().findViewById<TextView>(R.id.contacts_text))
        // Back goes through presenter.verify. onResetSuccess triggers this same listener with
        // performClick.
        ClickUtils.setSafeOnClickListener(requireView().findViewById<ConstraintLayout>(R.id.back_layout), 1000L) {
            presenter.verify(view)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }
    override fun onDestroyView() {
        // Cleared before super so that a checkMFA result arriving late is not delivered to a
        // destroyed view.
        disposables.clear()
        super.onDestroyView()
    }
    /**
     * A null email throws at the !! before any request is made. A success is posted to the UI
     * thread, and is dropped if the fragment has no activity by then. A failure calls
     * onRequestFailed on the emitting thread.
     */
    override fun sendResetEmail(email: String?) {
        val application: MyApplication = MyApplication.instance
        val dataService: GhDataService = application.dataService
        val loginResponseObservable =
            dataService.sendHCMForgotPasswordEmail(email!!).subscribeOn(
                Schedulers.io()
            )
        loginResponseObservable.subscribe(
            {
                activity?.runOnUiThread { onResetSuccess(it) }
            },
            {
                onRequestFailed()
            })
    }
    override fun onResetSuccess(email: String?) {
        // The string returned by the reset call is shown as the message text under the app name.
        showMessage(MyApplication.instance.getString(R.string.app_name), email)
        presenter.reset()
        val backLink = view?.findViewById<ConstraintLayout>(R.id.back_layout)
        // The click runs the back listener, so presenter.verify handles navigation after a
        // success. If the view is gone, nothing happens.
        backLink?.performClick()
    }
    override fun onRequestFailed() {
        // The presenter handles the failure first and is only then reset.
        presenter.onRequestFailed()
        presenter.reset()
    }
    override fun onServerMessage(msg: String?) {
        // Keeps the raw message, including null, in AppConfig, while the presenter receives an
        // empty string in place of null.
        AppConfig.serverMessage = msg
        presenter.onServerMessage(msg ?: "")
    }

}
