/*
 * WebEvent subtype whose data and extra both default to null.
 */
package events

class PermissionsUpdatedEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
