/*
 * Marker event without data; subscribers identify it by its class.
 */
package events

class TokenSyncedEvent
