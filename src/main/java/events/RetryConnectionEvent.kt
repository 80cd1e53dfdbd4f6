/*
 * Fieldless event class; its type is all a subscriber can test.
 */
package events

class RetryConnectionEvent
