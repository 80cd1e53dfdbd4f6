/*
 * inflate builds the layout without attaching it, adds the root to parent itself when asked, and
 * passes the root to bind. bind looks up the group tree and the search view by id and constructs
 * the binding only when both are present.
 */
package com.heartland.mobiletime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;
import com.norvinia.time_and_attendance.views.tree.GhExpandableListView;

/**
 * Binding of fragment_custom_field_group: the group tree and its search view.
 */
public final class FragmentCustomFieldGroupBinding {
    public final ConstraintLayout root;
    public final GhExpandableListView customFieldGroupList;
    public final SearchView searchCustomFields;

    public FragmentCustomFieldGroupBinding(ConstraintLayout root, GhExpandableListView customFieldGroupList,
            SearchView searchCustomFields) {
        this.root = root;
        this.customFieldGroupList = customFieldGroupList;
        this.searchCustomFields = searchCustomFields;
    }

    public static FragmentCustomFieldGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root, not parent, which bind casts
        // to ConstraintLayout. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_custom_field_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCustomFieldGroupBinding bind(View rootView) {
        // id is updated before each lookup, so the exception below names the view that was
        // missing, for example search_custom_fields when only the list was found.
        int id = R.id.custom_field_group_list;
        GhExpandableListView customFieldGroupList = rootView.findViewById(id);
        if (customFieldGroupList != null) {
            id = R.id.search_custom_fields;
            SearchView searchCustomFields = rootView.findViewById(id);
            if (searchCustomFields != null) {
                // The cast throws ClassCastException if the layout's root is not a
                // ConstraintLayout.
                return new FragmentCustomFieldGroupBinding((ConstraintLayout) rootView, customFieldGroupList, searchCustomFields);
            }
        }
        // This is reached only when a lookup returned null; getResourceName turns the failing id
        // into its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
