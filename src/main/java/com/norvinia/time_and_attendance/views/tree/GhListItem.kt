/*
 * One row of the flattened tree. It inflates its layout, then setItem fills the label, indents the
 * row by depth, and styles it as a group or a leaf. setItem also decides whether the divider shows
 * and attaches a debounced click handler.
 */
package com.norvinia.time_and_attendance.views.tree

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui3.ClickDebounce
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.camera.CameraListItemInvoker
import com.heartland.mobiletime.R
import listeners.ItemListener
import employee.tree.TreeItem

class GhListItem(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    var item: TreeItem? = null
    var isGroup = false
    var index: Int = 0
    var layer: Int = 0
    /**
     * Read only in setItem, to pick the indicator arrow; it starts as true.
     */
    var isExpanded = true
    var itemName: TextView
    var dividerLine: View?
    var groupIndicator: ImageView
    var itemLayout: LinearLayout
    var visible = true

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.tree_list_item, this, true)

        val findView = findViewById<TextView>(R.id.job_title)
        itemName = findView
        groupIndicator = findViewById(R.id.groupIndicator)
        itemLayout = findViewById(R.id.item_layout)
        dividerLine = findViewById(R.id.divider_line)
    }

    fun setItem(index: Int, layer: Int, item: TreeItem, listener: ItemListener) {
        this.item = item
        this.index = index
        this.layer = layer
        // The indent is 20 dp per layer converted to pixels, so layer 2 at density 2.0 gives 80
        // px.
        val displayMultiplier = (layer * 20 * MyApplication.getInstance().resources.displayMetrics.density).toInt()
        itemLayout.setPadding(displayMultiplier, 0, 0, 0)

        // A node with children is a group and gets a tinted arrow and a colored divider.
        if (item.getChildren().isNotEmpty()) {
            isGroup = true
            val arrow: Int = if (isExpanded) R.drawable.group_indicator else R.drawable.group_indicator_up
            groupIndicator.setImageDrawable(context.getDrawable(arrow))
            groupIndicator.setColorFilter(context.getColor(R.color.menu_selected_item_icon))
            dividerLine?.setBackgroundResource(R.color.search_border)
        } else {
            itemName.setTextColor(MyApplication.getInstance().applicationContext.getColor(R.color.tree_item))
            // Among leaves, only top-level ones after the first row keep a divider.
            if (layer == 0 && index != 0) {
                dividerLine?.setBackgroundResource(R.color.search_border)
            } else {
                dividerLine?.visibility = GONE
                forceLayout()
            }
        }

        groupIndicator.visibility = if (isGroup) VISIBLE else GONE
        itemName.text = item.getLabel()
        // Clicks pass through ClickDebounce with a 200 ms interval, and then a new
        // CameraListItemInvoker is built with the listener and this row and invoked.
        setOnClickListener(ClickDebounce.DebouncedClickListener(200L) { CameraListItemInvoker(1, listener, this).invoke() })
        // The first row hides its divider even when it is a group.
        if (index == 0) {
            dividerLine?.visibility = GONE
        }

        // Rows for hidden items stay in the list but take no space.
        visibility = if (item.isVisible) VISIBLE else GONE

    }
}
