/*
 * Flattens a tree of items into a scrolling vertical list, with one GhListItem row per node.
 * setData clears the old rows and walks the tree depth-first. Each row gets a running index across
 * all levels, its depth as layer, and this view as its listener.
 */
package com.norvinia.time_and_attendance.views.tree

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.heartland.mobiletime.R
import listeners.DataChangeListener
import listeners.ItemListener
import employee.tree.TreeItem

class GhExpandableListView(context: Context, attributeSet: AttributeSet) : NestedScrollView(context, attributeSet),
    ItemListener {
    lateinit var listItems: ArrayList<GhListItem>
    private val listLayout: LinearLayout
    var itemSelectedListener: DataChangeListener? = null
        private set
    private var itemCount = 0

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.gh_expandable_list_view, this, true)
        listItems = ArrayList()
        val view = findViewById<View>(R.id.list_view_layout)
        listLayout = view as LinearLayout
    }

    fun setData(items: List<TreeItem>) {
        listLayout.removeAllViews()
        listItems.clear()
        // Resetting the counter makes row indices restart at 0 on every call.
        itemCount = 0
        addItems(items, 0)
    }

    fun setItemSelectedListener(listener: DataChangeListener) {
        itemSelectedListener = listener
    }

    /**
     * Works in pre-order, so a parent's row comes before its children's. For A with children B and
     * C, followed by D, the rows are A (0, layer 0), B (1, layer 1), C (2, layer 1) and D (3,
     * layer 0).
     */
    private fun addItems(items: List<TreeItem>, detail: Int) {
        for (item in items) {
            val listItem = GhListItem(context, null)
            listItem.setItem(itemCount, detail, item, this)
            listLayout.addView(listItem)
            listItems.add(listItem)
            itemCount++

            if (item.getChildren().isNotEmpty()) {
                addItems(item.getChildren(), detail + 1)
            }
        }
    }
}
