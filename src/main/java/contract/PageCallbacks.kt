package contract

/** What a screen tells its host: its page id and whether the keyboard resizes it. */
interface PageCallbacks {
    fun getFragmentPageId(): Int
    fun isResizingRequired(): Boolean
}
