package listeners

/** The page asked for the side menu (JsBridge.showDrawerMenu). */
interface DrawerListener {
    fun onDrawerClicked()
}
