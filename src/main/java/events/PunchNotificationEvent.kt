/*
 * Empty event class; any instance matches subscribers that filter by type.
 */
package events

class PunchNotificationEvent
