/*
 * Toggles a job row between two lines and full height when its "see more" view is clicked, and
 * switches that view's label to match. The expanded flag lives on the adapter, so one flag serves
 * every row. After the toggle, an EllipsizeLayoutListener carrying the new state is registered, so
 * truncation and the label's visibility are redone on the next layout pass.
 */
package app.ui2

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.ui2.CustomFieldAdapter.JobViewHolder
import kotlin.jvm.internal.Ref

class ExpandTextClickListener internal constructor(
    val fragment: CustomFieldAdapter,
    val viewHolder: RecyclerView.ViewHolder,
    val originText: Ref.ObjectRef<Any>
) : View.OnClickListener {

    /** The job row's form: the adapter, the row and the row's full text. */
    constructor(adapter: CustomFieldAdapter, viewHolder: RecyclerView.ViewHolder, originText: String) :
        this(adapter, viewHolder, Ref.ObjectRef<Any>().apply { element = originText })

    override fun onClick(view: View?) {
        if (fragment.expanded) {
            fragment.expanded = false
            (viewHolder as JobViewHolder).apply {
                inputView?.maxLines = 2
                seeMore.text = MyApplication.instance.getString(R.string.job_more_view)
            }
        } else {
            fragment.expanded = true
            (viewHolder as JobViewHolder).apply {
                inputView?.maxLines = Int.MAX_VALUE
                seeMore.text = MyApplication.instance.getString(R.string.job_more_view_less)
            }
        }

        with((viewHolder as JobViewHolder)) {
            inputView!!.apply {
                // With empty text no listener is added, and the view keeps its current text.
                if (!TextUtils.isEmpty(originText.element as String)) {
                    // The listener removes itself after one run, so repeated clicks do not pile up
                    // listeners.
                    viewTreeObserver.addOnGlobalLayoutListener(
                        EllipsizeLayoutListener(
                            fragment.expanded,
                            inputView!!,
                            originText.element as String,
                            fragment,
                            R.color.colorPrimary,
                            seeMore
                        )
                    )
                }
            }
        }
    }
}
