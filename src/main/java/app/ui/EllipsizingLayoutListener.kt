/*
 * Fits a punch action's description into the text view once layout has given the view a width. It
 * truncates the text to about two lines and shows the see-more view only when text was cut. The
 * listener removes itself after its first call, so it runs once per registration.
 */
package app.ui

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.norvinia.time_and_attendance.views.PunchActionView
import com.heartland.mobiletime.R

class EllipsizingLayoutListener(
    val fullText: Boolean,
    val textView: TextView,
    val text: String,
    val actionView: PunchActionView
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // smarter full descriptions ellipsis
        val textViewSeeMore = actionView.actionNameSeeMore
        if (fullText) {
            val sb = text
            textView.text = sb
        } else {
            // The budget is two lines of content width: a 500 px view with 20 px padding on each
            // side gives 2 * 460 = 920 px for ellipsize.
            val padding = textView.paddingLeft + textView.paddingRight
            // room for two lines of text
            val maxWidth =
                2 * (textView.width - padding) - 0 * textView.textSize
            val newText = TextUtils.ellipsize(
                text, textView.paint, maxWidth,
                TextUtils.TruncateAt.END
            )
            // TextUtils.ellipsize returns an empty string when even the ellipsis does not fit, for
            // example at width 0, so that case shows the full text with see-more hidden.
            if (newText.isNotEmpty() && newText.length < text.length) {
                var sb: CharSequence = "" + newText
                sb = SpannableStringBuilder(sb).apply {
                    this.setSpan(
                        ForegroundColorSpan(
                            actionView.context.getColor(
                                R.color.colorPrimary
                            )
                        ), sb.length, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                textView.text = sb
                textViewSeeMore.visibility = View.VISIBLE
            } else {
                textView.text = text
                textViewSeeMore.visibility = View.GONE
            }
        }
        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
