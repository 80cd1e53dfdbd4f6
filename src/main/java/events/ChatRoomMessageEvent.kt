/*
 * Takes data and extra for WebEvent, each defaulting to null when omitted.
 */
package events

class ChatRoomMessageEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
