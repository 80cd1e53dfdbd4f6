/*
 * Reset-password screen: it checks the typed email and asks ResetPasswordPresenter to send a
 * reset, showing any failure from the presenter in a dialog. The back link navigates up the
 * navigation stack. Both taps ignore repeats within 1000 ms.
 */
package com.norvinia.time_and_attendance.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.heartland.mobiletime.R
import contract.ResetPasswordView
import app.ui3.setOnDebouncedClickListener
import presenters.ResetPasswordPresenter
import app.support.AppUtils

class ResetPasswordFragment : BaseFragment(), ResetPasswordView {

    private val presenter = ResetPasswordPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.back_to_login_edittext).setOnDebouncedClickListener(1000L){
            findNavController().navigateUp()
        }

        requireView().findViewById<Button>(R.id.submit_button).setOnDebouncedClickListener(1000L){
            // The text is not trimmed, so "  " counts as non-empty and goes on to the address
            // check.
            val email = requireView().findViewById<EditText>(R.id.email_edittext_reset_password).text.toString()
            // The checks run in order. An empty field gives the enter-email hint, and a malformed
            // address gives the valid-email message. Only a valid address shows the dialog spinner
            // and calls the presenter.
            if(email != ""){
                if(AppUtils.isValidEmailAddress(email)) {
                    showDialogSpinner("",false)
                    presenter.resetPassword(email)
                }else{
                    showMessage(
                        getString(R.string.app_name),
                        getString(R.string.please_enter_valid_email_text)
                    )
                }
            }else{
                showMessage(getString(R.string.error_hint), getString(R.string.enter_email))
            }
        }
        // This is logged once per view creation, after both listeners are attached.
        AppUtils.logAnalyticsEvent(
            0.toLong(),
            resources.getString(R.string.category_ui),
            resources.getString(R.string.onviewcreated),
            resources.getString(R.string.resetpasswordfragment)
        )
    }


    override fun resetPasswordFailed(message: String) {
         // Clears the spinner shown before presenter.resetPassword and shows the presenter's
         // message text unchanged.
         hideDialogSpinner()
        showMessage(getString(R.string.app_name), message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
