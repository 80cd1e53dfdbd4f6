package app.ui2

import android.view.View

/**
 * A tap on a group, job or break row: unless the list is read-only, the row's field goes to the
 * list screen, which opens the matching picker.
 */
class CustomFieldClickListener(
    val adapter: CustomFieldAdapter,
    val viewHolder: CustomFieldAdapter.BaseCustomFieldViewHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (!adapter.readOnly) {
            adapter.fragment.onCustomFieldClicked(adapter.customFieldsList[viewHolder.itemPosition])
        }
    }
}
