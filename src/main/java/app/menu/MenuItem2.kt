package app.menu

/** A row of the side menu's expandable list: a group header (id -2, with an icon) or an entry. */
class MenuItem2(val title: String, val id: Int) {
    var icon: Int = 0
    var isSelected: Boolean = false
}
