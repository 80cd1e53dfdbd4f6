/*
 * Carries no data; subscribers recognise it only by its type.
 */
package events

class AppUpdateEvent
