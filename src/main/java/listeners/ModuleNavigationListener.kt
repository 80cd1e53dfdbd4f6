package listeners

/** The page asks the app to open a module. */
interface ModuleNavigationListener {
    fun onGotoModule(message: String, showDrawer: Boolean)
}
