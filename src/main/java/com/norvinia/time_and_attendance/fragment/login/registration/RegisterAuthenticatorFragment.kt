/*
 * Shows the authenticator-app registration step of sign-in: it builds a TOTP provisioning URI from
 * the "authSecret" and "email" arguments, draws it as a QR code and shows the secret as text for
 * manual entry, then lets the user submit a six-digit code. onCreateView looks up the views and
 * builds the binding. onViewCreated depends on that binding and on the host being a
 * LoginNativeActivity, which it stores in the presenter. Verify submits the code through that
 * activity only after a connectivity check. showAuthMFAError shows or clears the error state; it
 * is cleared on every edit and before each submission.
 */
package com.norvinia.time_and_attendance.fragment.login.registration

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController

import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.heartland.mobiletime.R

import app.login.LoginActivityHolder
import app.support.AppUtils
import app.ui3.setOnDebouncedClickListener

import databinding.BrandLogoBinding
import databinding.FooterBinding
import databinding.RegisterAuthenticatorBinding

class RegisterAuthenticatorFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView, so calling showAuthMFAError before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RegisterAuthenticatorBinding
    override fun getFragmentPageId() = R.id.registerAuthenticatorFragment
    /**
     * The activity reference is filled in onViewCreated; until then, calls through
     * presenter.activity?. are skipped.
     */
    val presenter: LoginActivityHolder = LoginActivityHolder()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = layoutInflater.inflate(
            R.layout.fragment_register_authenticator, container, false
        )
        // the layout must contain every view looked up here; the first missing one fails
        fun <T : View> findRequiredView(id: Int): T =
            rootView.findViewById<T>(id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        val backButton: ConstraintLayout = findRequiredView(R.id.back_layout)
        findRequiredView<TextView>(R.id.back_to_sign_in_link)
        val brandLogoContainer: View = findRequiredView(R.id.brand_logo_container)
        val brandLogoBinding = BrandLogoBinding.bind(brandLogoContainer)
        val codeAuthenticatorText: EditText = findRequiredView(R.id.code_edittext)
        findRequiredView<TextView>(R.id.enter_code_text)
        val footerBinding: View = findRequiredView(R.id.footer)
        val footerBind = FooterBinding.bind(footerBinding)
        findRequiredView<TextView>(R.id.instructions_text)
        findRequiredView<ImageView>(R.id.left_caret)
        val messageErrorText: TextView = findRequiredView(R.id.message_error_text)
        val qrImage: ImageView = findRequiredView(R.id.qr_code_image)
        findRequiredView<ConstraintLayout>(R.id.register_sms_container)
        findRequiredView<TextView>(R.id.register_sms_title)
        findRequiredView<ConstraintLayout>(R.id.register_sms_view)
        findRequiredView<ConstraintLayout>(R.id.register_sms_view_container)
        val secretText: TextView = findRequiredView(R.id.secret_code_text)
        val verifyButton: Button = findRequiredView(R.id.verify_button)
        findRequiredView<TextView>(R.id.verify_code_text)

        // The root must be a ConstraintLayout or the cast throws; the arguments follow the
        // constructor's parameter order, so that order must not change.
        binding = RegisterAuthenticatorBinding(
            rootView as ConstraintLayout,
            backButton,
            brandLogoBinding,
            codeAuthenticatorText,
            footerBind,
            messageErrorText,
            qrImage,
            secretText,
            verifyButton
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*adjust for keyboard*/
        handleKeyboardInset(binding.root)
        // Throws ClassCastException if this fragment is hosted by any other activity.
        presenter.activity = (activity as LoginNativeActivity)

        val qrCodeWriter = QRCodeWriter()
        val hints: MutableMap<EncodeHintType, Any> = hashMapOf()
        // Level Q lets a scanner recover from roughly a quarter of damaged codewords; a margin of
        // 0 removes the quiet zone, so the bitmap has no white border.
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q
        hints[EncodeHintType.MARGIN] = 0
        // Missing arguments become empty strings, and the URI is still encoded with them.
        val authSecret: String = arguments?.getString("authSecret", "")?: ""
        val email: String = arguments?.getString("email", "")?: ""
        // This is an otpauth key URI: TOTP with a 30-second period and an issuer-prefixed label,
        // which authenticator apps read to import the secret.
        val barCode = "otpauth://totp/ExampleCo:$email?secret=${authSecret}&period=30&issuer=ExampleCo"
        // any other failure of the encoder is reported as a WriterException
        val bitMatrix = try {
            // Passing 0 for width and height makes the writer return the code at its natural size,
            // one matrix cell per module.
            qrCodeWriter.encode(barCode, BarcodeFormat.QR_CODE, 0, 0, hints)
        } catch (e: WriterException) {
            throw e
        } catch (e: Exception) {
            throw WriterException(e)
        }
        val width = bitMatrix.width
        val height = bitMatrix.height
        // Pixels are stored row by row, so with width 25 the cell at x=3, y=2 goes to index 2*25+3
        // = 53.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (offsetX in 0 until width) {
                pixels[offset + offsetX] = if (bitMatrix[offsetX, y]) Color.BLACK else Color.WHITE
            }
        }
        val img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // A stride equal to width matches the row-by-row layout built above.
        img.setPixels(pixels, 0, width, 0, 0, width, height)
        var qrImage = binding.qrCodeImage
        qrImage.setImageBitmap(img)
        binding.secretCodeText.setText(authSecret)

        binding.codeEdittext.requestFocus()

        // Clicks within 1000 ms of the previous one are ignored, which prevents double submission;
        // the keyboard is hidden first.
        binding.verifyButton.setOnDebouncedClickListener(1000) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            // The outcome of the submission is handled by the activity, outside this fragment; the
            // old error is cleared and a spinner shown before sending.
            if (ConnectivityChecks.isReachable(MyApplication)) {
                showAuthMFAError("", false)
                presenter.activity?.showDialogSpinner("", false)
                presenter.activity?.submitAuthenticatorCode(binding.codeEdittext.text.toString())
            } else {
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.no_internet_connection)
                )
            }
        }
        //handle verification enable
        binding.codeEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val value = binding.codeEdittext.text.toString()
                // Enabled only at exactly six characters: "12345" leaves it disabled and "123456"
                // enables it.
                binding.verifyButton.isEnabled = value.isNotEmpty() && value.length == 6
                //Clear error on type
                showAuthMFAError("", false)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        binding.footer.privacyLink.setOnDebouncedClickListener(1000) {
            AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
        }
        binding.footer.termsLink.setOnDebouncedClickListener(1000) {
            AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
        }

        binding.footer.feedbackLink.setOnDebouncedClickListener(1000) {
            // Three boolean flags travel as navigation arguments to the feedback destination.
            val bundle = Bundle().apply {
                putBoolean("titleBar", true)
                putBoolean("showDisclaimer", true)
                putBoolean("showSystemInfo", true)
            }
            findNavController().navigate(R.id.action_mfa_to_sendFeedback, args = bundle)
        }
        binding.footer.supportPhoneLink.setOnDebouncedClickListener(1000) {
            val number = MyApplication.instance.getString(R.string.support_phone_number)
            AppUtils.dialPhone(requireActivity(), number)
        }
        // The link is hidden after its listener is set, so on this screen it is not visible.
        binding.footer.feedbackLink.visibility = View.GONE
        // The subtitle view's declared type needs this cast before its text can be set.
        val labelText = binding.brandLogo.subtitleText as TextView
        labelText.text = getString(R.string.login_setup_sub_title)
        // The fragment's root view is passed to the activity's backToLogin.
        binding.backLayout.setOnDebouncedClickListener(1000) {
            presenter.activity?.backToLogin(view)
        }

    }

    /**
     * With show false the message argument is ignored; only visibility and the field border
     * change.
     */
    fun showAuthMFAError(message: String, show: Boolean) {
        if (show == true) {
            binding.messageErrorText.text = message
            binding.messageErrorText.visibility = View.VISIBLE
            binding.codeEdittext.setBackgroundResource(R.drawable.edit_border_error)
        } else {
            binding.messageErrorText.visibility = View.GONE
            binding.codeEdittext.setBackgroundResource(R.drawable.edit_border)
        }
    }
}
