package viewholders

import android.view.View

/**
 * The address row of punch_map_view (SoldaTraView): its icon and its label.
 */
class AddressViews(val icon: View, val label: View)
