/*
 * A scrollable tree list that flattens nested TreeItem lists, depth first, into one column of
 * GhListItem rows and collapses or expands groups by switching row visibility. setData rebuilds
 * every row and records its position and depth, so a group's descendants are the rows that follow
 * it with a greater layer. Tapping a group flips its indicator and expanded flag. Tapping a leaf
 * dismisses the hosting ViewHost and passes the leaf's item to the selection listener.
 */
package com.norvinia.time_attendance.views.tree

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.heartland.mobiletime.R
import listener.ItemClickListener
import listener.ItemSelectedListener
import model.TreeItem
import res.ContextResources
import ui.ViewHost

class GhExpandableListView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs), ItemClickListener {

    private var data: List<TreeItem> = listOf()
    private var itemSelectedListener: ItemSelectedListener? = null
    private val container: LinearLayout
    private val itemViews: MutableList<View> = mutableListOf()
    /**
     * Next row position while addItems runs; setData resets it, so each row's index equals its
     * slot in itemViews.
     */
    private var index = 0

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.gh_expandable_list_view, this, true)
        container = findViewById(R.id.list_view_layout)
    }

    /**
     * Pre-order walk: a parent comes before its children, e.g. A with children B and C gives A at
     * index 0, layer 0, then B at 1 and C at 2, both at layer 1.
     */
    private fun addItems(items: List<TreeItem>, layer: Int) {
        items.forEach {
            val item = GhListItem(context, null)
            item.setItem(index, layer, it, this)
            container.addView(item)
            itemViews.add(item)
            index++
            if (it.children().isNotEmpty()) {
                addItems(it.children(), layer + 1)
            }
        }
    }

    override fun onItemClick(item: GhListItem) {
        if (item.group) {
            // The indicator is chosen before the flag flips, so a group that is collapsing gets
            // group_indicator_up.
            val indicator = if (item.expanded) R.drawable.group_indicator_up else R.drawable.group_indicator
            item.groupIndicator.setImageDrawable(ContextResources.DrawableLoader.getDrawable(context, indicator))
            item.groupIndicator.setColorFilter(ContextResources.getColor(context, R.color.menu_selected_item_icon))
            if (item.expanded) {
                // Descendants are the run of following rows deeper than the group; the first row
                // at the same or a shallower layer ends it.
                for (i in item.index + 1 until itemViews.size) {
                    val targetItem = itemViews[i] as GhListItem
                    if (targetItem.layer > item.layer) {
                        itemViews[i].visibility = View.GONE
                    } else {
                        break
                    }
                }
                item.expanded = false
            } else {
                // Descendants of a collapsed inner group stay hidden.
                var hiddenLayer = Int.MAX_VALUE
                for (i in item.index + 1 until itemViews.size) {
                    val targetItem = itemViews[i] as GhListItem
                    if (targetItem.layer > item.layer) {
                        if (targetItem.layer > hiddenLayer) continue
                        // hiddenLayer is the layer of the latest collapsed group seen, and deeper
                        // rows are skipped until a row at or above it; e.g. A(0) over B(1,
                        // collapsed), C(2), D(1) shows B, skips C and shows D.
                        hiddenLayer = if (targetItem.group && !targetItem.expanded) targetItem.layer else Int.MAX_VALUE
                        itemViews[i].visibility = View.VISIBLE
                    } else {
                        break
                    }
                }
                item.expanded = true
            }
        } else {
            ViewHost.from(this).dismiss()
            // The leaf's TreeItem must be set and its getItem() non-null, or !! throws.
            itemSelectedListener?.onItemSelected(item.item?.getItem()!!)
        }
    }

    fun setData(data: List<TreeItem>) {
        container.removeAllViews()
        itemViews.clear()
        index = 0
        this.data = data
        addItems(data, 0)
    }

    fun setItemSelectedListener(listener: ItemSelectedListener) {
        itemSelectedListener = listener
    }
}
