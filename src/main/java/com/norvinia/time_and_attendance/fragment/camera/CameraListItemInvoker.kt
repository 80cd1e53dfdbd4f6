/*
 * Runs a deferred tap action. Either it frees a captured bitmap and leaves the camera activity, or
 * it handles a click on a row of an expandable tree list. For a group row it toggles the nested
 * rows below it and updates the indicator icon. For a leaf row it pops the navigation back stack
 * and reports the row's wrapped item to the list's selection listener.
 */
package com.norvinia.time_and_attendance.fragment.camera

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.norvinia.time_and_attendance.views.tree.GhExpandableListView
import com.norvinia.time_and_attendance.views.tree.GhListItem
import com.heartland.mobiletime.R
import listeners.ItemListener

/**
 * Deferred call that runs one of two handlers chosen by [selector].
 *
 *  * 0: BaseCameraFragment.recycleAndExitOnTap(bmp)
 *  * other: click on a [GhListItem] of a [GhExpandableListView]; groups
 *    expand or collapse, other items close the view and are reported
 *    as selected
 */
class CameraListItemInvoker(
    val selector: Int,
    val receiver: Any,
    val argument: Any,
) : () -> Any? {
    override fun invoke(): Any? {
        if (selector == 0) {
            (receiver as Bitmap).recycle()
            // The bitmap is recycled before the activity exits, so exitActivity must not read that
            // bitmap again.
            return (argument as BaseCameraFragment).exitActivity()
        }
        val itemListener = receiver as ItemListener
        val item = argument as GhListItem
        // The listener passed in must be the GhExpandableListView itself; any other ItemListener
        // fails this cast.
        val listView = itemListener as GhExpandableListView
        val group = listView.listItems
        if (item.isGroup) {
            // The icon is chosen from the state before the toggle: an expanded group, which is
            // about to collapse, gets group_indicator_up.
            val drawable = if (item.isExpanded) R.drawable.group_indicator_up else R.drawable.group_indicator
            item.groupIndicator.setImageDrawable(listView.context.getDrawable(drawable))
            item.groupIndicator.setColorFilter(
                ContextCompat.getColor(listView.context, R.color.menu_selected_item_icon))
            if (item.isExpanded) {
                // Hide every following item nested deeper than this one
                var idx = item.index + 1
                val n = group.size
                // This walk depends on item.index matching the row's position in listItems.
                // Example: with layers [0,1,1,0] and a group at index 0, layer 0, rows 1 and 2
                // change and row 3 stops the walk. Rows deeper than two levels are shown as well,
                // even if their own group is collapsed.
                while (idx < n && (group[idx] as GhListItem).layer > item.layer) {
                    (group[idx] as View).visibility = View.GONE
                    idx++
                }
                item.isExpanded = false
            } else {
                var idx = item.index + 1
                val n = group.size
                while (idx < n && (group[idx] as GhListItem).layer > item.layer) {
                    (group[idx] as View).visibility = View.VISIBLE
                    idx++
                }
                item.isExpanded = true
            }
        } else {
            // The back stack is popped before the selection is reported, so the listener runs
            // after navigation has been requested.
            val navController = Navigation.findNavController(listView)
            navController.popBackStack()
            val listener = listView.itemSelectedListener
            // The argument is evaluated only when a listener is set; then a missing wrapped item
            // throws NullPointerException through the `!!`.
            listener?.onItemSelected(item.item?.item!!)
        }
        return Unit
    }
}
