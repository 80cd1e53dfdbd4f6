package events

/**
 * An event with a payload: [data] is the main value (a JS dialog's message, "show_source", a
 * "true"/"false" flag), [extra] the second one (a custom field or container id, a menu id).
 */
open class WebEvent(var data: Any? = null, var extra: Any? = null)
