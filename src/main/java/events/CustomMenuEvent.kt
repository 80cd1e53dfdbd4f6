/*
 * Hands data and extra, null unless given, straight to WebEvent's constructor.
 */
package events

class CustomMenuEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
