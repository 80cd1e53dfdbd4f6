package listeners

/** What WebContentViewClient asks of the fragment that shows the page, and tells it. */
interface WebContentListener {
    fun isResizingRequired(): Boolean
    fun isHideViewContent(): Boolean
    fun hideViewContent(): Boolean
    fun isESSPage(): Boolean
    fun isESSManager(): Boolean
    fun isESSSupervisor(): Boolean
    fun onWebContentStartLoading()
    fun onWebContentStopLoading(hasError: Boolean)
    fun onWebContentURLChanged(url: String)
    fun on45DaysTokenReady(localStorage: String)
}
