/*
 * Has no fields, so only its type tells handlers anything.
 */
package events

class BackgroundEvent
