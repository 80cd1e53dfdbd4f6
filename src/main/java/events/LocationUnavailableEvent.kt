/*
 * Unlike LocationAvailableEvent, extends WebEvent and accepts optional data and extra.
 */
package events

class LocationUnavailableEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
