/*
 * Forwards optional data and extra to WebEvent; both may be null.
 */
package events

class JsAlertEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
