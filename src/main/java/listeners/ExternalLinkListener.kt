package listeners

/** The page asks to open a link outside the app. */
interface ExternalLinkListener {
    fun onOpenExternalLink(link: String)
}
