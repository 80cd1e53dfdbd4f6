package listeners

/** Keys typed into the app's web views: Enter, or any other key. */
interface EnterKeyListener {
    fun onEnterKey()
    fun onOtherKey()
}
