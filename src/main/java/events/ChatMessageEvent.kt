/*
 * Passes optional data and extra, both defaulting to null, to WebEvent.
 */
package events

class ChatMessageEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
