/*
 * Bundles the system information screen's thirty-seven view references into one object whose
 * fields cannot be reassigned. Nothing here looks anything up or checks anything: the single
 * constructor takes every view by position and assigns it to the field of the same name, and there
 * is no getRoot, inflate or bind. Fields and parameters are both sorted alphabetically by name,
 * and callers must follow that order. Because most parameters are TextView, a misplaced argument
 * still compiles and binds the wrong view.
 */
package databinding;

import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * The system information screen (fragment_systeminfo). SystemInfoFragment looks the views up itself
 * and passes them in this order; the binding holds no root view.
 */
public final class FragmentSystemInfoBinding {
    /**
     * The only Button, so its parameter position cannot be confused with the texts around it
     * without a compile error.
     */
    public final Button backToLogin;
    public final TextView batteryInfoText;
    public final TextView brandText;
    public final TextView companyNameText;
    public final TextView connectionInfoText;
    public final TextView connectionTypeText;
    public final TextView deviceText;
    /**
     * Five LinearLayoutCompat fields share a name stem with a text field (employeeId, lastPunch,
     * syncedPunches, unsyncedLocations, unsyncedPunches); essInfoLayout, locationInfoLayout and
     * taInfoLayout do not.
     */
    public final LinearLayoutCompat employeeIdLayout;
    public final TextView employeeIdText;
    public final TextView employeeInfoText;
    public final TextView employeeNameText;
    public final TextView essClientCodeText;
    public final TextView essEmployeeRoleText;
    public final LinearLayoutCompat essInfoLayout;
    /**
     * A nested binding for the footer include rather than a view, so the caller must build it
     * before calling the constructor.
     */
    public final FooterBinding footer;
    public final TextView languageRegionInfoText;
    public final LinearLayoutCompat lastPunchInfoLayout;
    public final TextView lastPunchText;
    /**
     * Latitude and longitude are not next to each other in the parameter list; in the alphabetical
     * order locationInfoLayout sits between them.
     */
    public final TextView latitudeText;
    public final LinearLayoutCompat locationInfoLayout;
    public final TextView longitudeText;
    public final TextView manufacturerText;
    public final TextView memoryInfoText;
    public final TextView modelText;
    public final TextView osText;
    public final TextView permissionsInfoText;
    public final TextView sessionText;
    public final LinearLayoutCompat syncedPunchesLayout;
    public final TextView syncedPunchesText;
    public final LinearLayoutCompat taInfoLayout;
    public final LinearLayoutCompat unsyncedLocationsLayout;
    public final TextView unsyncedLocationsText;
    public final LinearLayoutCompat unsyncedPunchesLayout;
    public final TextView unsyncedPunchesText;
    public final TextView userAgentText;
    public final TextView versionCodeText;
    public final TextView versionNameText;

    /**
     * Thirty-seven parameters in field order: the Button first, then TextViews,
     * LinearLayoutCompats and the FooterBinding mixed alphabetically. A null for any of them is
     * accepted here and fails only when that field is used.
     */
    public FragmentSystemInfoBinding(Button backToLogin,
            TextView batteryInfoText,
            TextView brandText,
            TextView companyNameText,
            TextView connectionInfoText,
            TextView connectionTypeText,
            TextView deviceText,
            LinearLayoutCompat employeeIdLayout,
            TextView employeeIdText,
            TextView employeeInfoText,
            TextView employeeNameText,
            TextView essClientCodeText,
            TextView essEmployeeRoleText,
            LinearLayoutCompat essInfoLayout,
            FooterBinding footer,
            TextView languageRegionInfoText,
            LinearLayoutCompat lastPunchInfoLayout,
            TextView lastPunchText,
            TextView latitudeText,
            LinearLayoutCompat locationInfoLayout,
            TextView longitudeText,
            TextView manufacturerText,
            TextView memoryInfoText,
            TextView modelText,
            TextView osText,
            TextView permissionsInfoText,
            TextView sessionText,
            LinearLayoutCompat syncedPunchesLayout,
            TextView syncedPunchesText,
            LinearLayoutCompat taInfoLayout,
            LinearLayoutCompat unsyncedLocationsLayout,
            TextView unsyncedLocationsText,
            LinearLayoutCompat unsyncedPunchesLayout,
            TextView unsyncedPunchesText,
            TextView userAgentText,
            TextView versionCodeText,
            TextView versionNameText) {
        // Plain assignments with no checks, so the binding keeps the exact view instances passed
        // in.
        this.backToLogin = backToLogin;
        this.batteryInfoText = batteryInfoText;
        this.brandText = brandText;
        this.companyNameText = companyNameText;
        this.connectionInfoText = connectionInfoText;
        this.connectionTypeText = connectionTypeText;
        this.deviceText = deviceText;
        this.employeeIdLayout = employeeIdLayout;
        this.employeeIdText = employeeIdText;
        this.employeeInfoText = employeeInfoText;
        this.employeeNameText = employeeNameText;
        this.essClientCodeText = essClientCodeText;
        this.essEmployeeRoleText = essEmployeeRoleText;
        this.essInfoLayout = essInfoLayout;
        this.footer = footer;
        this.languageRegionInfoText = languageRegionInfoText;
        this.lastPunchInfoLayout = lastPunchInfoLayout;
        this.lastPunchText = lastPunchText;
        this.latitudeText = latitudeText;
        this.locationInfoLayout = locationInfoLayout;
        this.longitudeText = longitudeText;
        this.manufacturerText = manufacturerText;
        this.memoryInfoText = memoryInfoText;
        this.modelText = modelText;
        this.osText = osText;
        this.permissionsInfoText = permissionsInfoText;
        this.sessionText = sessionText;
        this.syncedPunchesLayout = syncedPunchesLayout;
        this.syncedPunchesText = syncedPunchesText;
        this.taInfoLayout = taInfoLayout;
        this.unsyncedLocationsLayout = unsyncedLocationsLayout;
        this.unsyncedLocationsText = unsyncedLocationsText;
        this.unsyncedPunchesLayout = unsyncedPunchesLayout;
        this.unsyncedPunchesText = unsyncedPunchesText;
        this.userAgentText = userAgentText;
        this.versionCodeText = versionCodeText;
        this.versionNameText = versionNameText;
    }
}
