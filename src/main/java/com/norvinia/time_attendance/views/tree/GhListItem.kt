/*
 * A single row of the tree list. It inflates its layout, and setItem then fills it from a
 * TreeItem: it indents the row by depth, shows a group indicator for items with children, sets up
 * the divider and sends clicks back to the list. The list reads and changes index, layer, group
 * and expanded when it toggles rows, so those fields must match the row's position in the list.
 */
package com.norvinia.time_attendance.views.tree

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import listener.ItemClickListener
import model.TreeItem
import res.ContextResources
import util.ClickUtils

class GhListItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var item: TreeItem? = null
    var group = false
    lateinit var itemLayout: LinearLayout
    lateinit var groupIndicator: ImageView
    lateinit var itemName: TextView
    var dividerLine: View? = null
    var index = 0
    var layer = 0
    /**
     * Starts true, so a new group row shows group_indicator in setItem, matching the list's expand
     * and collapse logic.
     */
    var expanded = true
    var visible = true

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.tree_list_item, this, true)
        itemName = findViewById(R.id.job_title)
        groupIndicator = findViewById(R.id.groupIndicator)
        itemLayout = findViewById(R.id.item_layout)
        dividerLine = findViewById(R.id.divider_line)
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Looks a view up once and keeps it for later calls
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findViewCached(id: Int): T {
        // Only non-null lookups are stored, so a missing id is searched again on every call.
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T
    }

    fun setItem(index: Int, layer: Int, item: TreeItem, itemClickListener: ItemClickListener) {
        this.item = item
        this.index = index
        this.layer = layer
        // The indent is 20 dp per layer converted to pixels, e.g. layer 2 at density 2.0 gives 80
        // px.
        val paddingLeft = (layer * 20 * MyApplication.getInstance().resources.displayMetrics.density).toInt()
        itemLayout.setPadding(paddingLeft, 0, 0, 0)
        if (item.children().isNotEmpty()) {
            group = true
            val indicator = if (expanded) R.drawable.group_indicator else R.drawable.group_indicator_up
            groupIndicator.setImageDrawable(ContextResources.DrawableLoader.getDrawable(context, indicator))
            groupIndicator.setColorFilter(ContextResources.getColor(context, R.color.menu_selected_item_icon))
            dividerLine?.setBackgroundResource(R.color.search_border)
        } else {
            itemName.setTextColor(ContextResources.getColor(MyApplication.getInstance().applicationContext, R.color.tree_item))
            // For leaves, nested rows and the very first row lose the divider, while top-level
            // leaves after the first keep a bordered one.
            if (layer != 0 || index == 0) {
                dividerLine?.visibility = View.GONE
                forceLayout()
            } else {
                dividerLine?.setBackgroundResource(R.color.search_border)
            }
        }
        groupIndicator.visibility = if (group) View.VISIBLE else View.GONE
        itemName.text = item.label()
        ClickUtils.setOnClickListener(this, 200L) { itemClickListener.onItemClick(this) }
        // The first row never shows a divider, even a group row that set one above.
        if (index == 0) {
            val dLine = findViewCached<FrameLayout>(R.id.divider_line)
            dLine.visibility = View.GONE
        }
        // Rows whose TreeItem has isVisible false start hidden, whatever their group state.
        visibility = if (!item.isVisible) View.GONE else View.VISIBLE
    }


}
