/*
 * Collects the company selection screen's views from a tree that has already been inflated: bind
 * resolves the toolbar, back button, search box and list through require in that order, then casts
 * the root to FrameLayout and builds a binding whose fields cannot change.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.heartland.mobiletime.R;

/**
 * The company selection screen: toolbar with its back button, search and the company list.
 */
public final class FragmentSelectCompanyBinding {
    private final FrameLayout rootView;
    public final Toolbar toolbar;
    public final ImageView backButton;
    /**
     * This is the androidx appcompat SearchView, not the platform one; a layout that puts
     * android.widget.SearchView under this ID fails with ClassCastException in bind.
     */
    public final SearchView searchCompany;
    public final RecyclerView companyList;

    public FragmentSelectCompanyBinding(FrameLayout rootView, Toolbar toolbar, ImageView backButton, SearchView searchCompany, RecyclerView companyList) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.backButton = backButton;
        this.searchCompany = searchCompany;
        this.companyList = companyList;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentSelectCompanyBinding bind(View rootView) {
        Toolbar toolbar = require(rootView, R.id.toolbar);
        ImageView backButton = require(rootView, R.id.back_button);
        SearchView searchCompany = require(rootView, R.id.search_company);
        RecyclerView companyList = require(rootView, R.id.company_list);
        return new FragmentSelectCompanyBinding((FrameLayout) rootView, toolbar, backButton, searchCompany, companyList);
    }

    /**
     * Returns the view cast to whatever type the caller assigns it to, or throws
     * NullPointerException carrying the ID's full resource name.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
