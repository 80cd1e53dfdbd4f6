/*
 * Payloadless bus event; subscribers detect it only by its type.
 */
package events

class MessageBadgeEvent
