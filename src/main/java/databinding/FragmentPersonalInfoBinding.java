/*
 * Gives the personal info screen typed, final references to its views so callers use fields
 * instead of repeating ID lookups. bind works on a view tree that already exists: it resolves all
 * twelve child views through require, in the order they are declared, and only after every lookup
 * succeeds does it cast the root and call the constructor, which just stores what it receives. A
 * binding made by bind is therefore complete or not made at all, and nothing in it can be
 * reassigned afterwards.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heartland.mobiletime.R;

/**
 * The personal info screen (fragment_personal_info): the preferred first name field and the
 * pronouns row, each with its titled and blank layouts and info icons.
 */
public final class FragmentPersonalInfoBinding {
    /**
     * Kept private and exposed through getRoot; typed as FrameLayout because bind casts the passed
     * root to that class.
     */
    private final FrameLayout rootView;
    public final LinearLayout blankPreferredFirstNameTitleLayout;
    public final ImageView blankPreferredFirstNameTitleInfo;
    public final LinearLayout blankPronounsTitleLayout;
    public final ImageView blankPronounsTitleInfo;
    public final TextView personalTips;
    public final EditText preferredFirstName;
    public final LinearLayout preferredFirstNameContainer;
    public final LinearLayout preferredFirstNameTitleLayout;
    public final LinearLayout pronounsContainer;
    public final LinearLayout pronounsTitleLayout;
    public final ImageView pronounsTitleInfo;
    public final TextView pronounsValue;

    /**
     * Does no checks of its own and stores every argument as given, so a binding built here
     * directly rather than through bind may hold nulls.
     */
    public FragmentPersonalInfoBinding(FrameLayout rootView, LinearLayout blankPreferredFirstNameTitleLayout,
            ImageView blankPreferredFirstNameTitleInfo, LinearLayout blankPronounsTitleLayout,
            ImageView blankPronounsTitleInfo, TextView personalTips, EditText preferredFirstName,
            LinearLayout preferredFirstNameContainer, LinearLayout preferredFirstNameTitleLayout,
            LinearLayout pronounsContainer, LinearLayout pronounsTitleLayout, ImageView pronounsTitleInfo,
            TextView pronounsValue) {
        this.rootView = rootView;
        this.blankPreferredFirstNameTitleLayout = blankPreferredFirstNameTitleLayout;
        this.blankPreferredFirstNameTitleInfo = blankPreferredFirstNameTitleInfo;
        this.blankPronounsTitleLayout = blankPronounsTitleLayout;
        this.blankPronounsTitleInfo = blankPronounsTitleInfo;
        this.personalTips = personalTips;
        this.preferredFirstName = preferredFirstName;
        this.preferredFirstNameContainer = preferredFirstNameContainer;
        this.preferredFirstNameTitleLayout = preferredFirstNameTitleLayout;
        this.pronounsContainer = pronounsContainer;
        this.pronounsTitleLayout = pronounsTitleLayout;
        this.pronounsTitleInfo = pronounsTitleInfo;
        this.pronounsValue = pronounsValue;
    }

    /**
     * Returns the view that was passed to bind, the one whose descendants were searched for every
     * other field.
     */
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentPersonalInfoBinding bind(View rootView) {
        // Each lookup can throw, so the first absent ID in this sequence ends the bind; for
        // example, if the layout lacks pronouns_title_info, the ten lookups before it succeed, the
        // exception names that ID, and pronouns_value is never looked up.
        LinearLayout blankPreferredFirstNameTitleLayout = require(rootView, R.id.blank_preferred_first_name_title_layout);
        ImageView blankPreferredFirstNameTitleInfo = require(rootView, R.id.blank_preferred_first_name_title_info);
        LinearLayout blankPronounsTitleLayout = require(rootView, R.id.blank_pronouns_title_layout);
        ImageView blankPronounsTitleInfo = require(rootView, R.id.blank_pronouns_title_info);
        TextView personalTips = require(rootView, R.id.personal_tips);
        EditText preferredFirstName = require(rootView, R.id.preferred_first_name);
        LinearLayout preferredFirstNameContainer = require(rootView, R.id.preferred_first_name_container);
        LinearLayout preferredFirstNameTitleLayout = require(rootView, R.id.preferred_first_name_title_layout);
        LinearLayout pronounsContainer = require(rootView, R.id.pronouns_container);
        LinearLayout pronounsTitleLayout = require(rootView, R.id.pronouns_title_layout);
        ImageView pronounsTitleInfo = require(rootView, R.id.pronouns_title_info);
        TextView pronounsValue = require(rootView, R.id.pronouns_value);
        // The cast comes after all lookups, so a missing child is reported before a root of the
        // wrong class, which would raise ClassCastException here.
        return new FragmentPersonalInfoBinding((FrameLayout) rootView, blankPreferredFirstNameTitleLayout,
                blankPreferredFirstNameTitleInfo, blankPronounsTitleLayout, blankPronounsTitleInfo, personalTips,
                preferredFirstName, preferredFirstNameContainer, preferredFirstNameTitleLayout, pronounsContainer,
                pronounsTitleLayout, pronounsTitleInfo, pronounsValue);
    }

    /**
     * T is inferred from the variable the result is assigned to, so the cast is unchecked here; a
     * view of another class under the right ID fails with ClassCastException at the caller's
     * assignment, not inside this method.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
