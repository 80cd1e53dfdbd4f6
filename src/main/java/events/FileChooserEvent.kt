/*
 * Builds a WebEvent with optional data and extra, null when omitted.
 */
package events

class FileChooserEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
