/*
 * makeLinks copies the view's current text into one SpannableString and adds a ClickableSpan for
 * each part it finds. It then installs LinkMovementMethod so the spans receive taps, and sets the
 * result back on the view.
 */
package app.ui3

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Turns parts of a TextView's text into links: each pair is the linked text and what a tap on it does. */
object TextLinkifier {

    fun makeLinks(textView: TextView, links: Array<Pair<String, View.OnClickListener>>, colorRes: Int) {
        val text = SpannableString(textView.text)
        val color = ContextCompat.getColor(textView.context, colorRes)
        for ((part, listener) in links) {
            // Only the first occurrence of a part is linked, and a part that is absent is skipped.
            // For example, "Terms" in "Read the Terms" spans from 9 to 14.
            val start = text.indexOf(part)
            if (start < 0) continue
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onClick(widget)

                override fun updateDrawState(ds: TextPaint) {
                    // Each span uses the color resolved once above, in place of the default link
                    // color, and is underlined.
                    ds.color = color
                    ds.isUnderlineText = true
                }
            }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        // BufferType.SPANNABLE keeps the text spannable, so the clickable spans stay attached.
        textView.setText(text, TextView.BufferType.SPANNABLE)
    }
}
