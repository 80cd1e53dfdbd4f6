/*
 * Payloadless marker event that subscribers on the bus match by type.
 */
package events

class StopLoadingEvent
