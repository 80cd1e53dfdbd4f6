/*
 * Same shape as JsAlertEvent: data and extra passed to WebEvent.
 */
package events

class JsConfirmEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
