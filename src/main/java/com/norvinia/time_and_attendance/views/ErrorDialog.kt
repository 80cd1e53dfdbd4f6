/*
 * Shows a message passed in its arguments bundle in an alert dialog with a single OK button, whose
 * click goes to ErrorDialogDismissListener.
 */
package com.norvinia.time_and_attendance.views

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.soldatra.callback.ErrorDialogDismissListener

/**
 * Shows a camera error message; OK finishes the activity (ErrorDialogDismissListener).
 */
class ErrorDialog : DialogFragment() {

    /**
     * requireArguments throws if the fragment was created without newInstance. The message is read
     * from the arguments, so it is still there when the fragment is rebuilt.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(android.R.string.ok, ErrorDialogDismissListener(this))
            .create()

    companion object {
        private const val ARG_MESSAGE = "message"

        // The message goes into the arguments bundle rather than a field because the framework
        // restores arguments when it recreates the fragment.
        @JvmStatic
        fun newInstance(message: String): ErrorDialog = ErrorDialog().apply {
            arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
        }
    }
}
