/*
 * WebEvent subtype carrying optional data and extra, both defaulting to null.
 */
package events

class WebViewReadyEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
