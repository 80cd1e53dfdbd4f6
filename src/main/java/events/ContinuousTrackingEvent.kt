/*
 * Also named LocationUpdateEvent; forwards optional data and extra to WebEvent.
 */
package events

class ContinuousTrackingEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
