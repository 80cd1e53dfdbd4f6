/*
 * Renders an employee's punch status card: a round profile photo or initials, a status line and an
 * elapsed-time label. The constructor inflates the layout and throws at once if any expected child
 * is missing. It keeps the four children it updates later in a binding. Callers then push data in
 * through setProfileImage, setStatusType and updateElapsedTime, in any order. These read employee
 * settings from GhModelEmployee, the session photo from UserSession and the elapsed parts from
 * TimeTracker.
 */
package com.norvinia.time_and_attendance.views

import com.norvinia.time_and_attendance.fragment.punch.initials
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norvinia.time_and_attendance.activity.PendoCommandAcceptor
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import views.ViewFinder as ViewLookup
import com.heartland.mobiletime.R
import de.hdodenhof.circleimageview.CircleImageView
import app.session.UserSession
import databinding.PunchStatusViewBinding
import timer.TimeTracker
import java.util.Locale

class PunchStatusView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Holds the four children that the setters update; the other children found in init are only
     * checked for presence.
     */
    private val statusViews: PunchStatusViewBinding
    private lateinit var statusText: String
    /**
     * Last text that updateElapsedTime wrote to the time label.
     */
    private lateinit var timeText: String


    private var availableStatusText: List<Int>


    init {
        // Inflating with this view as parent attaches the layout's children directly here, so the
        // lookups below search this view.
        LayoutInflater.from(context).inflate(R.layout.punch_status_view, this)
        // A missing required child throws with its resource name, so a broken layout fails at
        // construction rather than on the first update.
        val infoLayout = ViewLookup.findChildViewById(R.id.info_layout, this) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.info_layout)}")
        val profileImageLayout = ViewLookup.findChildViewById(R.id.profile_image_layout, this) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.profile_image_layout)}")
        val profileImageView = ViewLookup.findChildViewById(R.id.profileImageView, this) as CircleImageView?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.profileImageView)}")
        val profileInitials = ViewLookup.findChildViewById(R.id.profileInitials, this) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.profileInitials)}")
        val appCompatImageView = ViewLookup.findChildViewById(R.id.punch_status_arrow, this) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.punch_status_arrow)}")
        val punchStatusType = ViewLookup.findChildViewById(R.id.punch_status_type, this) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.punch_status_type)}")
        val punchTimeView = ViewLookup.findChildViewById(R.id.punch_time_view, this) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.punch_time_view)}")
        statusViews = PunchStatusViewBinding(profileImageView, profileInitials, punchStatusType, punchTimeView)

        statusText = ""
        timeText = ""
        availableStatusText = listOf()


    }

    /**
     * Picks the image in this order: the given bitmap if photo capture is on, then the session's
     * profile bitmap, then a plain color fill with the employee's initials in upper case. Initials
     * are cleared whenever a photo is shown so they do not draw over it.
     */
    fun setProfileImage(image: Bitmap?) {
        val view = statusViews
        if (image != null && GhModelEmployee.doCapturePhoto()) {
            (view.profileImageView).setImageBitmap(image)
            (view.profileInitials).text = ""
        } else {
            if (UserSession.getProfileBitmap() != null) {
                (view.profileImageView).setImageBitmap(UserSession.getProfileBitmap())
                (view.profileInitials).text = ""
            } else {
                (view.profileImageView).setImageResource(R.color.profile_image)
                (view.profileInitials).text = GhModelEmployee.initials.uppercase(Locale.ROOT)
            }
        }
    }

    fun setProfileImageBorderColor(colorRes: Int) {
        (statusViews.profileImageView).borderColor = colorRes
    }

    /**
     * Null or blank input becomes an empty string. A status that starts with the job or break
     * label plus ": " is shown without that prefix, in the secondary color, and only when the
     * matching capture setting is on; otherwise the label keeps its previous text. For example,
     * with a label "Job" and input "Job: Welding", the span starts at index 4, which is the space,
     * the shown text starts at index 5, and the label reads "Welding".
     */
    fun setStatusType(statusType: String?) {
        val spannableString = SpannableString(if (statusType != null && !statusType.isBlank()) statusType else "")
        val job_text: String = PendoCommandAcceptor.getStringResource(MyApplication.Companion, "getString(...)", R.string.job_text)
        val break_text: String = PendoCommandAcceptor.getStringResource(MyApplication.Companion, "getString(...)", R.string.break_text)

        val foregroundColorSpan = ForegroundColorSpan(context.getColor(R.color.text_color_secondary))
        val textView = statusViews
        if (statusType != null && statusType.startsWith("$job_text: ")) {
            spannableString.setSpan(
                foregroundColorSpan, job_text.length + 1, spannableString.length, 0
            )
            if (GhModelEmployee.doCaptureJob()) {
                // subSequence on a SpannableString keeps the span over the kept range, so the cut
                // text stays colored.
                val subSequence = spannableString.subSequence(job_text.length + 2, spannableString.length)
                (textView.punchStatusType).setText(subSequence, TextView.BufferType.SPANNABLE)
            }
        } else if (statusType != null && statusType.startsWith("$break_text: ")) {
            spannableString.setSpan(
                foregroundColorSpan, break_text.length + 1, spannableString.length, 0
            )
            if (GhModelEmployee.doCaptureBreak()) {
                val subSequence = spannableString.subSequence(break_text.length + 2, spannableString.length)
                (textView.punchStatusType).setText(subSequence, TextView.BufferType.SPANNABLE)
            }
        } else {
            // Any other status, including an empty one, is shown whole in the secondary color.
            spannableString.setSpan(
                ForegroundColorSpan(context.getColor(R.color.text_color_secondary)), 0, spannableString.length, 0
            )
            (textView.punchStatusType).setText(spannableString, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Shows the time since the last punch (TimeTracker.elapsedParts: hours, minutes, seconds).
     */
    fun updateElapsedTime() {
        val parts = TimeTracker.elapsedParts.orEmpty()
        // Fewer than three parts, including a null list turned empty, leaves the label as it was.
        if (parts.size < 3) return
        // Hours are unpadded while minutes and seconds take two digits, so parts 1, 5, 9 give
        // "1:05:09"; any parts after the third are ignored.
        timeText = String.format(Locale.ROOT, "%d:%02d:%02d", parts[0], parts[1], parts[2])
        statusViews.punchTimeView.text = timeText
    }

    /** The child with this id (the dashboards read punch_status_arrow through it). */
    fun findCachedViewById(id: Int): View? = getViewById(id)
}
