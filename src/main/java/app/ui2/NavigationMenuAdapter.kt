/*
 * Feeds a two-level side navigation menu into an ExpandableListView. Each MenuItem2 in headers is
 * a group, and its entry in children lists the rows shown under it. Group and child views are
 * inflated from the side menu layouts on first use and then recycled. Each bind rewrites the title
 * and styling, so a recycled row carries nothing over. getChildView reads each MenuItem2's
 * isSelected flag to choose highlighted or plain styling.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import app.menu.MenuItem2
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.heartland.mobiletime.R

class NavigationMenuAdapter (
    val activity: NavigationActivity,
    val headers: ArrayList<MenuItem2>,
    val children: HashMap<MenuItem2, ArrayList<MenuItem2>>,
    view: ExpandableListView
) : BaseExpandableListAdapter() {

    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        // Every header must have an entry in children, even if it is an empty list; a missing key
        // makes the !! throw.
        return children[headers[groupPosition]]!![childPosititon]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    @SuppressLint("ViewHolder", "RestrictedApi", "NewApi")
    override fun getChildView(groupPosition: Int, childPosition: Int,
                              isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        @SuppressLint("ResourceType")
        var convertView = convertView

        getChildrenCount(groupPosition)
        // Positions past the group's child count skip the binding and return convertView exactly
        // as it was passed in.
        if (childPosition < getChildrenCount(groupPosition)){
            val childText = getChild(groupPosition, childPosition) as MenuItem2
            if (convertView == null) {
                val infalInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // It is inflated without a parent, so the root layout params from
                // side_menu_list_child are not applied against the list.
                convertView = infalInflater.inflate(R.layout.side_menu_list_child, null)
            }
            val txtListChild = convertView!!.findViewById(R.id.child_title) as TextView
            txtListChild.text = childText.title
            // Rows not selected get the plain styling.
            if (childText.isSelected) {
                // Selected rows get the highlight background, view_color text and a bold typeface.
                // The else branch resets all of these, and fake bold too, because a recycled view
                // may still carry them.
                convertView.setBackgroundColor(activity.getColor(com.heartland.mobiletime.R.color.menu_selected_item))
                (convertView?.findViewById<TextView>(com.heartland.mobiletime.R.id.child_title)
                    ?: null)?.setTextColor(activity.getColor(com.heartland.mobiletime.R.color.view_color))
                (convertView?.findViewById<TextView>(com.heartland.mobiletime.R.id.child_title)
                    ?: null)?.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                convertView?.setBackgroundColor(activity.getColor(R.color.COLOR_LIGHT_PRIMARY))
                (convertView?.findViewById<TextView>(R.id.child_title)
                    ?: null)?.setTextColor(activity.getColor(R.color.text_color_secondary))
                (convertView?.findViewById<TextView>(R.id.child_title)
                    ?: null)?.paint?.setFakeBoldText(false)
                (convertView?.findViewById<TextView>(R.id.child_title)
                    ?: null)?.setTypeface(Typeface.DEFAULT)
            }
        }
        return convertView!!
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Group positions outside headers report no children instead of indexing past the list.
        if (groupPosition < headers.size){
            return children[headers[groupPosition]]!!.size
        } else {
            return 0
        }
    }

    override fun getGroup(groupPosition: Int): Any {
        return headers[groupPosition]
    }

    override fun getGroupCount(): Int {
        return headers.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    @SuppressLint("ViewHolder", "RestrictedApi", "NewApi")
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (groupPosition < headers.size) {
            val headerTitle = headers[groupPosition] as MenuItem2
            if (convertView == null) {
                val infalInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = infalInflater.inflate(R.layout.side_menu_list_group, null)
            }
            val lblListHeader = convertView!!.findViewById(R.id.header_title) as TextView
            val imgView = convertView!!.findViewById(R.id.header_icon) as ImageView
            val arrowView = convertView!!.findViewById(R.id.header_arrow) as ImageView
            // The arrow is left unrotated when the group is expanded and turned 180 degrees when
            // it is collapsed.
            arrowView.rotation = if (isExpanded) 0f else 180f
            lblListHeader.text = headerTitle.title
            imgView.setImageResource(headerTitle.icon)
            // Groups with no children hide the arrow. The visible case is set explicitly so that a
            // recycled header which hid it shows it again.
            if (getChildrenCount(groupPosition) == 0) arrowView.visibility = View.GONE else arrowView.visibility = View.VISIBLE
        }
        return convertView!!
    }

    override fun hasStableIds(): Boolean {
        // Ids are positions, which change if headers or children are reordered, so they cannot be
        // reported as stable.
        return false
    }

    /**
     * Returning true lets taps on child rows reach the list's child click listener.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
