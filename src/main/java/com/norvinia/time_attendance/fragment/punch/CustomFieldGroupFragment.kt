/*
 * Lets the user pick a value for one custom field of a punch, then writes that choice into the
 * employee's field values for that punch type and leaves the screen. The field id and punch tag
 * come from the fragment arguments; the field's option group is wrapped as a list item, and
 * optional fields get a leading "none" item. Selecting an item runs onItemSelected, which updates
 * or removes the stored value and pops the back stack. The search box filters the adapter, and
 * filtered results come back through onDataChanged to refill the list view.
 */
package com.norvinia.time_attendance.fragment.punch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.CustomFieldGroup
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_attendance.views.tree.GhExpandableListView
import u2.DataListener
import u2.ItemSelectedListener
import v3.BreakAdapter
import v3.GroupItem
import v3.TreeItem
import a3.AppUtils
import f3.onDebouncedClick

class CustomFieldGroupFragment : Fragment(), ItemSelectedListener, DataListener  {

    var customField: CustomField? = null
    var punchTag: String? = null
    var adapter: BreakAdapter? = null

    /**
     * compareValues puts a null sortKey before any non-null one.
     */
    class GroupComparator: Comparator<GroupItem> {
        override fun compare(a: GroupItem, b:GroupItem) =
            compareValues(a.sortKey, b.sortKey)
    }

    override fun onItemSelected(item: Any) {
        val group = item as CustomFieldGroup
        customField?.let {
            val customFieldMap = GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchTag!!)
            // Any group whose name equals the localized "none" string clears the stored value, not
            // only the placeholder added for optional fields.
            if(group.group_name.compareTo(getString(R.string.none)) == 0){
                customFieldMap.remove(customField?.field_id!!)
            } else {
                // The stored text prefers the path of the value found by group id and otherwise
                // uses the group's own name.
                val valueText = GhModelEmployee.getCustomFieldValueById(group.group_id)?.path ?: group.group_name
                customFieldMap[customField?.field_id!!] = CustomFieldValue(
                    customField?.field_id!!,
                    customField?.field_type!!,
                    customField?.field_name!!,
                    valueText,
                    GhModelEmployee.getCustomFieldValueIdByValue(
                        valueText
                    )!!,
                    customField?.is_required!!,
                    customField?.day_level!!,
                    customField?.files!!
                )
            }
        }
        // Runs even when no custom field was found, so the screen always closes after a selection.
        NavHostFragment.findNavController(this).popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_custom_field_group, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments become empty strings, so punchTag is never null after this.
        val field_id = arguments?.getString("field_id") ?: ""
        punchTag = arguments?.getString("punchTag") ?: ""
        customField = GhModelEmployee.getCustomFieldById(
            field_id,
            punchTag!!
        )
        customField?.let {
            val groups = mutableListOf<CustomFieldGroup>()
            // The cast throws if the field's options are null or not a CustomFieldGroup; the list
            // starts with exactly this one group.
            groups.add(customField?.options as CustomFieldGroup)

            val groupItems = mutableListOf<GroupItem>()
            groups.forEach { groupItems.add(GroupItem(it)) }

            val mutableGroupItems = groupItems.sortedWith(GroupComparator()).toMutableList()

            // Optional fields get a "none" entry at the top of the list
            if(customField?.is_required != 2) {
                val nullCFGItem = CustomFieldGroup("", getString(R.string.none), true, emptyList())
                val nullGroupItem = GroupItem(nullCFGItem)
                mutableGroupItems.add(0, nullGroupItem)
            }

            adapter = BreakAdapter(mutableGroupItems, this)
            view.findViewById<GhExpandableListView>(R.id.custom_field_group_list).setData(mutableGroupItems)
            view.findViewById<GhExpandableListView>(R.id.custom_field_group_list).setItemSelectedListener(this)

            adapter?.filter("")
        }
        view.findViewById<SearchView>(R.id.search_custom_fields).findViewById<View>(R.id.search_plate)?.background = null
        view.findViewById<SearchView>(R.id.search_custom_fields).findViewById<View>(R.id.submit_area)?.background = null
        view.findViewById<SearchView>(R.id.search_custom_fields)?.onDebouncedClick(1000L) {
            view.findViewById<SearchView>(R.id.search_custom_fields)?.c()
        }
        view.findViewById<SearchView>(R.id.search_custom_fields)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                adapter?.filter(query)
                AppUtils.trackView(view)
                return true
            }
            override fun onQueryTextChange(query: String?): Boolean {
                // A null query is ignored; only an empty query resets the filter, so clearing the
                // box restores the full list.
                if(query!= null && query.isEmpty()) {
                    adapter?.filter("")
                }
                return true
            }
        })
        activity?.findViewById<Toolbar>(R.id.toolbar)?.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.please_select)

        AppUtils.logEvent(getString(R.string.category_ui),getString(R.string.oncreateview), getString(R.string.customfieldgroupfragment),0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * requireView() throws if results arrive after the view has been destroyed.
     */
    override fun onDataChanged(items: List<TreeItem>) {
        requireView().findViewById<GhExpandableListView>(R.id.custom_field_group_list).setData(items)
    }

}
