/*
 * A WebEvent subclass whose data and extra both default to null.
 */
package events

class EventInfo(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
