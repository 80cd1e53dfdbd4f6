/*
 * Lets the user choose a group value for one custom field of a punch, or clear it. onViewCreated
 * reads the "field_id" and "punchTag" arguments, looks up the field, and builds a name-sorted node
 * list, with a None row first for optional fields. It hands that list to a TreeFilter, with this
 * fragment as its listener, and onDataChanged shows whatever list arrives. onItemSelected writes
 * or removes the field's value in the per-punch-type map held by GhModelEmployee, then pops back
 * to the custom fields list. All setup is skipped unless the activity's binding is initialized, so
 * punchType and customField stay null until onViewCreated has done that work.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.CustomFieldFile
import com.norvinia.time_and_attendance.data.employee.CustomFieldGroup
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import com.heartland.mobiletime.databinding.FragmentCustomFieldGroupBinding
import listeners.DataChangeListener
import listeners.ItemSelectedListener
import app.support.AppUtils
import employee.tree.CustomFieldGroupNode
import employee.tree.TreeFilter
import employee.tree.TreeItem
import app.ui3.setOnDebouncedClickListener

class CustomFieldGroupFragment : Fragment(), DataChangeListener, ItemSelectedListener {
    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var binding: FragmentCustomFieldGroupBinding
    /**
     * Read with a non-null assertion in onItemSelected, so a selection made before onViewCreated's
     * setup would throw.
     */
    private var punchType: String? = null

    private var customField: CustomField? = null
    /**
     * Stays null when no field matches the arguments, so search queries then do nothing.
     */
    private var customFieldGroupFilter: TreeFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCustomFieldGroupBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Shows the given items in the list.
     */
    override fun onDataChanged(items: List<TreeItem>) {
        // Replaces the whole list content, both with the initial nodes and with each filtered
        // result.
        binding.customFieldGroupList.setData(items)
    }

    /**
     * Stores the selected group as the value of the current custom field,
     * or removes the value when "none" is selected, then navigates back.
     */
    override fun onItemSelected(item: Any) {
        // Any other item type makes this cast throw a ClassCastException.
        val selected = item as CustomFieldGroup

        // Update the custom field value in the map
        customField?.let {
            val currentValues = GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType!!)
            // The None row is detected by matching its display name against the same localized
            // string used to build it, so a real group with that exact name is also treated as
            // None.
            if (selected.group_name == getString(R.string.none)) {
                currentValues.remove(it.field_id!!)
            } else {
                // A stored value found by the group id supplies its path, and the group name is
                // used only when no stored value is found.
                val existingValue = GhModelEmployee.getCustomFieldValueById(selected.group_id)

                // Use existing path or group name as fallback
                val path = existingValue?.path ?: selected.group_name
                // The non-null assertion below requires every path to resolve to a value id.
                val valueId = GhModelEmployee.getCustomFieldValueIdByValue(path)

                val value = CustomFieldValue(
                    it.field_id!!, it.field_type!!, it.field_name!!,
                    path, valueId!!, it.is_required!!, it.day_level!!, it.files as? List<CustomFieldFile> ?: emptyList()
                )

                // Keyed by field_id, so a later selection replaces the earlier value for the same
                // field.
                currentValues[it.field_id!!] = value
            }
        }
        val controller = findNavController()
        // Back to the custom fields list (the destination, not the action id, names the back stack entry).
        controller.popBackStack(R.id.customFieldsListFragment, false)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_CustomFieldsList_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if ((activity as NavigationActivity).isBindingInitialized) {
            // Get field_id and punchTag from arguments
            val fieldId = arguments?.getString("field_id") ?: ""
            val punchTag = arguments?.getString("punchTag") ?: ""
            punchType = punchTag

            customField = GhModelEmployee.getCustomFieldById(fieldId, punchTag)

            if (customField != null) {
                // The field's options are cast to one CustomFieldGroup, so the list holds that
                // group plus at most the None row.
                val cCustomFieldGroups = listOf(customField?.options as CustomFieldGroup)
                val cCustomFieldGroupNodes = cCustomFieldGroups.map {
                    CustomFieldGroupNode(it)
                }.sortedBy {
                    it.fieldGroup.group_name
                }.toMutableList()

                // Add None option for optional fields
                if (customField?.is_required != 2) {
                    cCustomFieldGroupNodes.add(0, CustomFieldGroupNode(
                        CustomFieldGroup("", getString(R.string.none), true, emptyList())
                    ))
                }

                customFieldGroupFilter = TreeFilter(cCustomFieldGroupNodes, this)
                binding.customFieldGroupList.setData(cCustomFieldGroupNodes)
                binding.customFieldGroupList.setItemSelectedListener(this)
                // An empty query passes every node through to the listener, giving the initial
                // full list.
                customFieldGroupFilter?.filter("")
            }

            // Removes the SearchView's default backgrounds on the query and submit areas.
            binding.searchCustomFields.findViewById<View>(R.id.search_plate)
                ?.background = null
            binding.searchCustomFields.findViewById<View>(R.id.submit_area)
                ?.background = null

            // Expand the search field when it is tapped
            binding.searchCustomFields.setOnDebouncedClickListener(1_000L) {
                binding.searchCustomFields.onActionViewExpanded()
            }

            binding.searchCustomFields.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Filtering runs only on submit, so typing alone leaves the list unchanged.
                    customFieldGroupFilter?.filter(query)
                    AppUtils.hideKeyboard(view)
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Clearing the text restores the full list, while a null value is ignored.
                    if (newText?.isEmpty() == true) {
                        customFieldGroupFilter?.filter("")
                    }
                    return true
                }
            })

            (activity as NavigationActivity).binding?.toolbar?.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.please_select)

            AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui), getString(R.string.oncreateview), getString(R.string.customfieldgroupfragment))
        }
    }
}
