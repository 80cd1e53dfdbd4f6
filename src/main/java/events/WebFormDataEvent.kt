/*
 * WebEvent subtype; its data and extra stay mutable after construction.
 */
package events

class WebFormDataEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
