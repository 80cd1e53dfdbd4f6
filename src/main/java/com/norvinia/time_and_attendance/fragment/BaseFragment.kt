/*
 * Gives subclasses default answers for the web-content and custom-field callbacks, plus shared UI
 * helpers. It keeps two loading indicators: an optional spinner view inside the layout and a
 * ProgressSpinner dialog. Both are shown and hidden only while an activity is attached, and both
 * are hidden when web content stops loading. All message dialogs go through one field, so showing
 * a new one dismisses the old one, and onDestroy tears down both the dialog and the spinner.
 * Window-inset listeners hide the footer and pad the root view while the keyboard is up.
 */
package com.norvinia.time_and_attendance.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import com.heartland.mobiletime.R

import app.ui.ProgressSpinner

import listeners.CustomFieldActivityResultHandler
import listeners.WebContentListener

open class BaseFragment : Fragment(), WebContentListener, CustomFieldActivityResultHandler {

    /**
     * Holds at most one dialog, because showMessage dismisses the previous one before building the
     * next.
     */
    private var messageDialog: AlertDialog? = null

    /**
     * Nothing here assigns this, and while it is null the spinner show and hide methods do
     * nothing.
     */
    var spinnerLayout: ConstraintLayout? = null
    var dialogSpinner = ProgressSpinner()

    /**
     * These defaults return false, and subclasses override the ones they need.
     */
    override fun isESSManager(): Boolean = false

    override fun isESSSupervisor(): Boolean = false

    override fun isESSPage(): Boolean = false

    open fun hasPermissionsToShow(): Boolean = true

    override fun isResizingRequired(): Boolean = false

    override fun hideViewContent(): Boolean = false

    open fun getFragmentPageId(): Int {
        return R.id.dashboard
    }

    override fun setCustomFieldActivityResult(
        id: String,
        result: Pair<Int, Intent?>
    ) {
    }

    override fun on45DaysTokenReady(localStorage: String) {

    }

    override fun isHideViewContent(): Boolean {
        return false
    }

    /**
     * The footer listener runs only when the inflated layout has a view with the footer id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide the footer while the keyboard is visible.
        view.findViewById<View>(R.id.footer)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    v.visibility = View.GONE
                } else {
                    v.visibility = View.VISIBLE
                }
                // Returning the insets unchanged leaves them unconsumed, so later inset handling
                // still sees them.
                insets
            }
        }
    }

    /**
     * Clearing the field after dismissing drops the reference to the dialog's inflated view.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideDialogSpinner()
        messageDialog?.dismiss()
        messageDialog = null
    }

    /**
     * Top padding is always 0. With the keyboard shown, the bottom padding is the keyboard inset
     * minus the bars' bottom inset; for example, 900 minus 48 gives 852.
     */
    fun handleKeyboardInset(root: View) {
        // Pad the view by the system bars, and by the keyboard height while it is shown.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                v.setPadding(systemBars.left, 0, systemBars.right, ime.bottom - systemBars.bottom)
            } else {
                v.setPadding(systemBars.left, 0, systemBars.right, 0)
            }
            insets
        }
    }

    open fun isBackgroundView(): Boolean = false

    override fun onWebContentStartLoading() {

    }

    /**
     * Both spinners are hidden whether or not loading failed.
     */
    override fun onWebContentStopLoading(hasError: Boolean) {
        hideSpinner()
        hideDialogSpinner()
    }

    override fun onWebContentURLChanged(url: String) {

    }


    fun isSpinnerVisible(): Boolean {
        // A fragment without an activity reports no spinner.
        if (activity == null) return false;
        if (spinnerLayout != null && spinnerLayout!!.visibility == View.VISIBLE) {
            return true
        }

        return false
    }

    fun isDialogSpinnerVisible(): Boolean {
        if (activity == null) return false;
        if (dialogSpinner != null && dialogSpinner!!.dialog != null && dialogSpinner!!.dialog!!.isShowing()) {
            return true
        }

        return false
    }

    /**
     * requireContext would throw once the fragment is detached, so the activity check must come
     * first. Passing false leaves whatever background the layout already has.
     */
    fun showSpinner(white: Boolean = false) {
        if (activity == null) return
        if (spinnerLayout != null) {
            spinnerLayout!!.visibility = View.VISIBLE
        }

        if (white) {
            if (spinnerLayout != null) {
                spinnerLayout!!.setBackgroundColor(requireContext().getColor(R.color.white))
            }
        }
    }

    fun hideSpinner() {
        if (activity == null) return
        if (spinnerLayout != null) {
            spinnerLayout!!.visibility = View.GONE
        }
    }

    /**
     * The work is posted to the main looper, so it runs on the UI thread after the delay. Each
     * inner call checks for an activity again, so a fragment that is detached by then is skipped.
     */
    fun hideSpinner(milliseconds: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            hideSpinner()
            hideDialogSpinner()
        }, milliseconds)
    }

    /**
     * mode defaults to 0 and is passed through unchanged to ProgressSpinner.show.
     */
    fun showDialogSpinner(loadingMessage: String, isGroupSharing: Boolean, mode: Int = 0) {
        if (activity == null) return
        dialogSpinner?.show(requireActivity(), loadingMessage, isGroupSharing, mode)
    }

    fun hideDialogSpinner() {
        if (activity == null) return
        // A delay of 0 asks ProgressSpinner to dismiss right away.
        dialogSpinner.dismissDelayed(0)
    }

    fun hideDialogSpinner(milliseconds: Long) {
        if (activity == null) return
        dialogSpinner.dismissDelayed(milliseconds)
    }

    fun hideMessage() {
        messageDialog?.dismiss()
    }

    fun showToast(message: String) {
        activity?.runOnUiThread {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Empty button texts and null actions select the single cancel-button layout.
     */
    fun showMessage(title: String?, text: String?) {
        showMessage(title, text,"","", null, null,"")
    }

    /**
     * Yes/no labels come from string resources, but the two-button layout is used only when both
     * actions are non-null.
     */
    fun showMessage(title: String?, text: String?, yesAction: (() -> Unit)?, noAction: (() -> Unit)?) {
        showMessage(title, text, getString(R.string.yes), getString(R.string.no), yesAction, noAction)
    }

    /**
     * A fresh view is inflated on every call. The title and text are hidden when null or empty,
     * and detailText is hidden when blank, including whitespace-only.
     */
    fun showMessage(title: String?, text: String?, yesText: String?, noText: String?, yesAction: (() -> Unit)?, noAction: (() -> Unit)?, detailText: String = "") {
        messageDialog?.dismiss()

        messageDialog = AlertDialog.Builder(requireContext()).create()
        val view: View = layoutInflater.inflate(R.layout.dialog_message, null)

        val yesButton = view.findViewById<Button>(R.id.yes_button)
        val noButton = view.findViewById<Button>(R.id.no_button)
        val cancelButton = view.findViewById<Button>(R.id.cancel_button)


        val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
        val dialogText = view.findViewById<TextView>(R.id.dialog_text)
        val dialogText2 = view.findViewById<TextView>(R.id.dialog_text_2)
        dialogTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        dialogText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE

        dialogTitle.text = title
        dialogText.text = text

        dialogText2.text = detailText
        dialogText2.visibility = if (detailText.isBlank()) View.GONE else View.VISIBLE

        // If either action is missing, only the cancel button shows and yesText and noText are
        // ignored.
        if (yesAction == null || noAction == null) {

            view.findViewById<View>(R.id.cancel_button).visibility = View.VISIBLE
            view.findViewById<View>(R.id.more_buttons_layout).visibility = View.GONE
        } else {

            yesButton.text = yesText;
            noButton.text = noText;

            view.findViewById<View>(R.id.cancel_button).visibility = View.GONE
            view.findViewById<View>(R.id.more_buttons_layout).visibility = View.VISIBLE
        }

        messageDialog?.window?.let {
            WindowCompat.setDecorFitsSystemWindows(it, false)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Lets the dialog window take input focus.
        messageDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        messageDialog?.setView(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Every edge gets its bar inset plus 20. For example, a 60-pixel status bar gives a
            // top padding of 80.
            v.setPadding(systemBars.left + 20, systemBars.top + 20, systemBars.right + 20, systemBars.bottom + 20)
            insets
        }
        // This drawable replaces the transparent ColorDrawable set earlier, because the later call
        // wins.
        messageDialog?.window?.run {
            setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)
        }

        yesButton.setOnClickListener {
            messageDialog?.dismiss()
            yesAction?.invoke()
        }

        noButton.setOnClickListener {
            messageDialog?.dismiss()
            noAction?.invoke()
        }

        // In the one-button case the cancel button runs yesAction when it is set, and noAction
        // never runs.
        cancelButton.setOnClickListener {
            messageDialog?.dismiss()
            yesAction?.invoke()
        }

        // Back dismisses the dialog without running any action, while touches outside it are
        // ignored.
        messageDialog?.setCancelable(true)

        messageDialog?.setCanceledOnTouchOutside(false)

        // Showing happens on the UI thread and is skipped while the activity is finishing.
        activity?.runOnUiThread {
            if (!requireActivity().isFinishing) {
                messageDialog?.show()
            }
        }
    }

    /**
     * Toggles the support action bar of the host activity, and does nothing if the host is not an
     * AppCompatActivity.
     */
    fun showStatusBar(visible: Boolean) {
        val baseActivity = activity as? AppCompatActivity
        if (visible) {
            baseActivity?.supportActionBar?.show()
        } else {
            baseActivity?.supportActionBar?.hide()
        }
    }
}
