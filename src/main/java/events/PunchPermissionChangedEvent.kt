/*
 * WebEvent subtype passing its optional data and extra straight through.
 */
package events

class PunchPermissionChangedEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
