/*
 * Carries no data: posting an instance signals only through its type.
 */
package events

class NoConnectionEvent
