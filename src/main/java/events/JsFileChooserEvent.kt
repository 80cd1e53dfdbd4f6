/*
 * A separate type from FileChooserEvent, taking the same two optional arguments.
 */
package events

class JsFileChooserEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
