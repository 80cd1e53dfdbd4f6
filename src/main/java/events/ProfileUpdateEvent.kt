/*
 * No-field marker event, a separate class from ProfileUpdatedEvent and its aliases.
 */
package events

class ProfileUpdateEvent
