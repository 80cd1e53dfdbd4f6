/*
 * Payloadless event class, a separate class from ContinuousTrackingEvent and its alias.
 */
package events

class TrackingEvent
