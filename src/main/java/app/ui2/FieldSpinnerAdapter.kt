/*
 * Adapts a list of values for an Android spinner, showing each entry's toString() in the custom
 * field item layout and reserving one position past the data for a placeholder hint row. getView
 * draws the selected-item display, including the hint case, while getDropDownView draws only the
 * real entries. boolType switches both methods to the tree_group colour.
 */
package app.ui2

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.heartland.mobiletime.R

class FieldSpinnerAdapter<T>(context: Context, placeHolder: Int, val boolType: Boolean, list: ArrayList<T>): ArrayAdapter<T>(context, R.layout.custom_field_spinner_item, list) {
    /**
     * The resource id passed to the constructor is resolved here into the hint text shown on the
     * placeholder row.
     */
    val placeHolder: String = context.getString(placeHolder)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val count = count
        val showHint = count > 0
        // The hint row sits at count + 1 when there are items and at 0 when the list is empty. For
        // example, three items put the hint at position 4, while positions 0 to 2 show data.
        val firstHintPos = if (showHint) count + 1 else count

        return if (position == firstHintPos) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.custom_field_spinner_item, parent, false)
            val title = view.findViewById<TextView>(R.id.spinner_text)
            title.text = ""
            title.hint = placeHolder
            if (boolType) {
                title.setHintTextColor(context.getColor(R.color.tree_group))
            } else {
                title.setHintTextColor(context.getColor(R.color.view_color))
            }
            // The text was just cleared, so the typeface ends up normal for boolType spinners and
            // bold for the others.
            if (title.text.toString().isNotEmpty()) title.setTypeface(null, Typeface.NORMAL)
            else if (boolType) title.setTypeface(null, Typeface.NORMAL)
            else title.setTypeface(null, Typeface.BOLD)
            view
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.custom_field_spinner_item, parent, false)
            // getItem must return a non-null entry here, or the !! throws.
            val singleItem = getItem(position)!!.toString()
            val title = view.findViewById<TextView>(R.id.spinner_text)
            title.text = singleItem
            title.hint = ""
            if (boolType) title.setTextColor(context.getColor(R.color.tree_group))
            else title.setTextColor(context.getColor(R.color.text_color_secondary))
            view
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_field_spinner_item, parent, false)
        val singleItem = getItem(position)!!.toString()
        val title = view.findViewById<TextView>(R.id.spinner_text)
        title.text = singleItem
        title.hint = ""
        if (boolType) title.setTextColor(context.getColor(R.color.tree_group))
        else title.setTextColor(context.getColor(R.color.text_color_secondary))
        return view
    }
}
