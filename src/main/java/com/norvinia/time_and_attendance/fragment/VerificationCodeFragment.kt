/*
 * Runs the verification-code step of sign-in: it shows the stored phone number, sends the typed
 * code or a resend request through ghDataService, and passes each result to the presenter built
 * around this fragment. Outcomes land in the overridden view methods. gotoNextScreen moves on to
 * the main screen or company selection, verificationFailed counts failures in failedCount, and
 * resendCodeSuccessful clears the spinner. A submit shows the spinner and locks the inputs first,
 * and the outcome methods undo this.
 */
package com.norvinia.time_and_attendance.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.reflect.TypeToken
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

import app.support.AppUtils
import callback.PresenterErrorCallback
import callback.PresenterSuccessCallback
import callback.ResendSuccessCallback
import config.AppConfig
import contract.VerificationView
import presenter.VerificationPresenter
import app.ui3.setOnDebouncedClickListener
import util.NetworkUtils
import util.ResendErrorCallback

class VerificationCodeFragment : BaseFragment(), VerificationView {
    /**
     * The fragment is this presenter's view, and the same instance goes into every success and
     * error callback, so request results come back through it.
     */
    private val presenter = VerificationPresenter(this)
    /**
     * Counts verificationFailed calls for the life of this fragment instance, so earlier failures
     * carry over between retries.
     */
    private var failedCount = 0

    /**
     * The code field and Done button are switched together, so no second submit can start while a
     * request is running.
     */
    private fun enableUI(enable: Boolean) {
        requireView().findViewById<AppCompatEditText>(R.id.verification_code).isEnabled = enable
        requireView().findViewById<Button>(R.id.done_button).isEnabled = enable
    }

    override fun gotoNextScreen() {
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui), getString(R.string.gotonextscreen), getString(R.string.verificationcodefragment))
        // With exactly one company the user goes straight to NavigationActivity. Otherwise the app
        // navigates to company selection with titleBar set to true.
        if (AppConfig.companyCount() == 1) {
            val intent = Intent(activity, NavigationActivity::class.java)
            var data = activity?.intent?.extras
            if (data != null) {
                val fcmData = data.getString("fcm_data")
                // The TypeToken makes the parse yield a Map<String?, String?>. If the map is null
                // or has no entity_id key, entityId stays null and no payload is forwarded.
                val dataMap: Map<String?, String?>? = a9.k_2().a().e(fcmData, object : TypeToken<Map<String?, String?>?>() {}.type)
                val entityId: String? = dataMap?.get("entity_id")
                // Forward the push payload only when it belongs to the current entity
                if (entityId != null && entityId.compareTo(AppConfig.entityId!!) == 0) {
                    intent.putExtra("fcm_data", fcmData)
                }
            }

            // The login state is set and the host activity finished after the launch, so the
            // verification screen is not left behind it.
            startActivity(intent)
            AppUtils.setLoginState(true)
            activity?.finish()
        } else {
            // The action id and the bundle carrying titleBar=true are handed to the
            // company-selection navigation.
            w.d_2.n(this).g()
            val bundle = Bundle()
            bundle.putBoolean("titleBar", true)
            w.d_2.n(this).e(R.id.action_login_to_selectCompanyFragment, bundle, null)
        }
        // Hidden on both branches, because the spinner shown at submit stays up until this point.
        hideDialogSpinner()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verification_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar has to stop being translucent and draw its own background, or the
        // statusBarColor set below has no effect.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = b0.a_2.b(requireActivity(), R.color.COLOR_BAR)

        val verifyCodeLayout = requireView().findViewById<ConstraintLayout>(R.id.verify_code_layout)
        verifyCodeLayout.visibility = View.VISIBLE

        val verificationPhoneText = requireView().findViewById<TextView>(R.id.verification_phone_text)
        verificationPhoneText.text = AppConfig.phoneNumber

        requireView().findViewById<AppCompatEditText>(R.id.verification_code).requestFocus()

        val doneButton = requireView().findViewById<Button>(R.id.done_button)
        // Clicks within 1000 ms are ignored. The keyboard is hidden first. An empty code and an
        // offline device each show a message without sending anything.
        doneButton.setOnDebouncedClickListener(1000L) {
            val code = requireView().findViewById<AppCompatEditText>(R.id.verification_code).text.toString()
            val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            if (code.isNotEmpty()) {
                if (NetworkUtils.isConnected(MyApplication.instance.networkReceiver)) {
                    showDialogSpinner("", false)
                    enableUI(false)
                    // A missing userId or sessionId is sent as an empty string instead of null.
                    MyApplication.instance.ghDataService.verifyCode(
                        AppConfig.userId ?: "",
                        AppConfig.sessionId ?: "",
                        code
                    )
                        .e(za.a_2.a)
                        .b(PresenterSuccessCallback(presenter, 10),
                            PresenterErrorCallback(presenter, 10))
                } else {
                    showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
                }
            } else {
                showMessage(getString(R.string.app_name), getString(R.string.missing_verification_code))
            }
        }

        // The close button and the OK button both run the same navigation call.
        val closeButton = requireView().findViewById<AppCompatImageButton>(R.id.close_button)
        closeButton.setOnDebouncedClickListener(1000L) {
            w.d_2.n(this).g()
        }

        val okButton = requireView().findViewById<Button>(R.id.ok_button)
        okButton.setOnDebouncedClickListener(1000L) {
            w.d_2.n(this).g()
        }

        val resendCodeText = requireView().findViewById<TextView>(R.id.resend_code_text)
        // The spinner is shown but the inputs stay enabled, and unlike Done there is no
        // connectivity check before the resend.
        resendCodeText.setOnDebouncedClickListener(1000L) {
            showDialogSpinner("", false)
            MyApplication.instance.ghDataService.resendCode(AppConfig.userId ?: "", AppConfig.sessionId ?: "")
                .e(za.a_2.a)
                .b(ResendSuccessCallback(presenter, 10),
                    ResendErrorCallback(presenter, 10))
        }
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui), getString(R.string.onviewcreated), getString(R.string.verificationcodefragment))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Example: failures one and two clear the field, hide the spinner, re-enable the inputs and
     * show the message. The third failure hides the spinner and swaps in the failure layout with
     * no message, and the inputs stay disabled.
     */
    override fun verificationFailed(message: String?) {
        failedCount++
        // Up to two failures allow a retry; the third swaps in the failure layout
        if (failedCount < 3) {
            activity?.runOnUiThread {
                requireView().findViewById<AppCompatEditText>(R.id.verification_code).setText("")
                hideDialogSpinner()
                enableUI(true)
            }
            showMessage(getString(R.string.app_name), message)
        } else {
            activity?.runOnUiThread {
                hideDialogSpinner()
                val verifyCodeLayout = requireView().findViewById<ConstraintLayout>(R.id.failed_verify_code_layout)
                verifyCodeLayout.visibility = View.VISIBLE

                val verifyLayout = requireView().findViewById<ConstraintLayout>(R.id.verify_code_layout)
                verifyLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Only the spinner is hidden. The entered code and failedCount are left as they were.
     */
    override fun resendCodeSuccessful() {
        activity?.runOnUiThread {
            hideDialogSpinner()
        }
    }
}
