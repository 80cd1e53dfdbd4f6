/*
 * Stateless event class; bus subscribers recognise it by type alone.
 */
package events

class NewMessageEvent
