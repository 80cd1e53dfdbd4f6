/*
 * No fields; unlike LocationUnavailableEvent, it takes no data or extra.
 */
package events

class LocationAvailableEvent
