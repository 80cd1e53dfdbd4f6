/*
 * Sets a job row's text after its next layout pass, once the view's width is known. When expanded,
 * the full text is shown. Otherwise the text is cut with an ellipsis to about two lines' worth of
 * width, and seeMoreView is shown only if text was actually cut. The listener removes itself at
 * the end, so each registration runs once.
 */
package app.ui2

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

class EllipsizeLayoutListener internal constructor(
    val expanded: Boolean,
    val textView: TextView,
    val text: String,
    val fragment: CustomFieldAdapter,
    val colorRes: Int,
    val seeMoreView: TextView
) :
    ViewTreeObserver.OnGlobalLayoutListener {

    /** The form the job rows use (named arguments). */
    constructor(textView: TextView, originText: String, colorIdReplace: Int, expanded: Boolean, seeMoreView: TextView, adapter: CustomFieldAdapter) :
        this(expanded, textView, originText, adapter, colorIdReplace, seeMoreView)

    override fun onGlobalLayout() {
        if (expanded) {
            textView.text = text
        } else {
            val paddingLeft = textView.paddingLeft
            val paddingRight = textView.paddingRight
            val textPaint = textView.paint
            // Always zero, so the full two-line width is the budget.
            val seeMoreTextWidth = 0 * textView.textSize
            val newSequence =
                TextUtils.ellipsize(
                    text,
                    textPaint,
                    (textView.width - paddingLeft - paddingRight) * 2 - seeMoreTextWidth,
                    TextUtils.TruncateAt.END
                )
            if (newSequence.isNotEmpty() && newSequence.length < text.length) {
                val str=  ""+newSequence
                val ssb = SpannableStringBuilder(str)
                // The span starts and ends at the string's length, so it covers none of the
                // existing characters.
                ssb.setSpan(
                    ForegroundColorSpan(fragment.context?.getColor(colorRes)!!),
                    str.length,
                    str.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = ssb
                seeMoreView.visibility = View.VISIBLE
            } else {
                textView.text = text
                seeMoreView.visibility = View.GONE
            }
        }
        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
