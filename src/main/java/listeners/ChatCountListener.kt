package listeners

/** The chat page reports its unread count; [isRemove] when the count goes down. */
interface ChatCountListener {
    fun onChatMessageCount(count: String, isRemove: Boolean)
}
