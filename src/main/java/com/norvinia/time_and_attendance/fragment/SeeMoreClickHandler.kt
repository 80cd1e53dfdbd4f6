/*
 * Runs one no-argument action, chosen by kind, against a stored target. Kinds 0 to 5 call a static
 * helper on the matching fragment and return what it returns. Any other kind toggles a
 * PunchActionView's job description between two lines and full length, then returns Unit.
 */
package com.norvinia.time_and_attendance.fragment

import android.text.TextUtils
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment
import com.norvinia.time_and_attendance.fragment.login.VerifyMFACodeFragment
import com.norvinia.time_and_attendance.fragment.login.registration.AddExtraSecurityFragment
import com.norvinia.time_and_attendance.fragment.punch.BreakListFragment
import com.norvinia.time_and_attendance.views.PunchActionView
import com.heartland.mobiletime.R

/**
 * Generic single-method bridge that forwards a call to a target object.
 * The [kind] selects the call made by [invoke].
 */
class SeeMoreClickHandler(
    val target: Any,
    val kind: Int
) : yi.a_2 {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> LocationInfoFragment.onSyncClicked(target as LocationInfoFragment)
            1 -> PhotoConfirmationFragment.onDoneClicked(target as PhotoConfirmationFragment)
            2 -> FeedbackFragment.resetScreenshotOnConfirm(target as FeedbackFragment)
            3 -> VerifyMFACodeFragment.callSupportPhone(target as VerifyMFACodeFragment)
            4 -> AddExtraSecurityFragment.openTermsUrl(target as AddExtraSecurityFragment)
            5 -> BreakListFragment.expandSearchView(target as BreakListFragment)
            else -> {
                val view = target as PunchActionView
                val actionNameSeeMore = view.actionNameSeeMore
                // The toggle applies only when the action name has text other than the
                // please_select string. An empty, null or placeholder name navigates to the punch
                // list instead.
                if (!TextUtils.isEmpty(view.actionName?.text) &&
                    view.actionName?.text != MyApplication.instance.getString(R.string.please_select)
                ) {
                    // expandDescription flips on each click: true means unlimited lines with the
                    // job_more_view_less label, false means two lines with the job_more_view
                    // label.
                    if (view.expandDescription) {
                        view.expandDescription = false
                        view.actionName?.maxLines = 2
                        actionNameSeeMore.setText(MyApplication.instance.getString(R.string.job_more_view))
                    } else {
                        view.expandDescription = true
                        view.actionName?.maxLines = Integer.MAX_VALUE
                        actionNameSeeMore.setText(MyApplication.instance.getString(R.string.job_more_view_less))
                    }
                    // Called after maxLines and the flag are updated, so truncation is rebuilt for
                    // the new state. actionName cannot be null here, because a null name has empty
                    // text and takes the else branch.
                    view.setupTextTruncation(view.actionName!!, view.selectedJobString, view.expandDescription)
                } else {
                    view.navigateToPunchList()
                }
                // Gives this branch a value, so the when expression yields one for every kind.
                Unit
            }
        }
    }
}
