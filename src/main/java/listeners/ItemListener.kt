package listeners

/** Marks the list (GhExpandableListView) that its rows report their taps to. */
interface ItemListener
