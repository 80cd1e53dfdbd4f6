package listeners

/** The page reports which page it now shows. */
interface WebPageListener {
    fun onWebPageShown(message: String)
}
