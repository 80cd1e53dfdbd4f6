/*
 * EventBus.addEventFromClient publishes one holding the client's string and extra value.
 */
package events

class RefreshEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
