/*
 * Holds typed references to the navigation activity's views: the drawer, the main content area
 * with its toolbar and title, the NavigationView with its header, several nested menu bindings,
 * and text views for the server URLs and version. Every field is public, final and set once by the
 * constructor from views the caller has already found. The class does no lookup and no null check,
 * so it holds exactly what it was given.
 */
package databinding;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Binding for activity_bottom_navigation: the drawer, the content area with its toolbar, and the
 * navigation view with the header and the side menus. NavigationActivity looks the views up itself
 * and hands them over in this order.
 */
public final class ActivityNavigationBinding {
    /**
     * Holds the constructor's rootView argument, which getRoot returns. It has the same type as
     * drawerLayout but is set from a separate parameter.
     */
    public final DrawerLayout root;
    public final TextView aiserverUrl;
    public final DrawerLayout drawerLayout;
    public final ConstraintLayout mainLayout;
    public final ExpandableMenuBinding navAdminMenu;
    public final SingleLayoutBinding navbenefitMenuLayout;
    public final SingleLayoutBinding navCommonMenu;
    public final ExpandableMenuBinding navEmployeeMenu;
    public final SingleLayoutBinding navEssMenu;
    public final CircleHeaderBinding navHeader;
    public final LinearBinding navMenuNoHcm;
    public final SingleLayoutBinding navStandardMenu;
    public final NavigationView navView;
    public final TextView serverUrl;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final TextView versionTextview;

    /**
     * Arguments are matched by position, and several share a type: four SingleLayoutBinding, two
     * ExpandableMenuBinding, two DrawerLayout and four TextView. Swapping two of the same type
     * still compiles but wires the wrong view to a field.
     */
    public ActivityNavigationBinding(DrawerLayout rootView, TextView aiserverUrl, DrawerLayout drawerLayout,
            ConstraintLayout mainLayout, ExpandableMenuBinding navAdminMenu,
            SingleLayoutBinding navbenefitMenuLayout, SingleLayoutBinding navCommonMenu,
            ExpandableMenuBinding navEmployeeMenu, SingleLayoutBinding navEssMenu,
            CircleHeaderBinding navHeader, LinearBinding navMenuNoHcm, SingleLayoutBinding navStandardMenu,
            NavigationView navView, TextView serverUrl, Toolbar toolbar, TextView toolbarTitle,
            TextView versionTextview) {
        this.root = rootView;
        this.aiserverUrl = aiserverUrl;
        this.drawerLayout = drawerLayout;
        this.mainLayout = mainLayout;
        this.navAdminMenu = navAdminMenu;
        this.navbenefitMenuLayout = navbenefitMenuLayout;
        this.navCommonMenu = navCommonMenu;
        this.navEmployeeMenu = navEmployeeMenu;
        this.navEssMenu = navEssMenu;
        this.navHeader = navHeader;
        this.navMenuNoHcm = navMenuNoHcm;
        this.navStandardMenu = navStandardMenu;
        this.navView = navView;
        this.serverUrl = serverUrl;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.versionTextview = versionTextview;
    }

    /**
     * Returns the view passed as rootView, not the drawerLayout argument, in case the two differ.
     */
    public DrawerLayout getRoot() {
        return root;
    }
}
