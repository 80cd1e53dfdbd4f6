/*
 * A WebEvent subclass; data and extra are optional, defaulting to null.
 */
package events

class LogoutEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
