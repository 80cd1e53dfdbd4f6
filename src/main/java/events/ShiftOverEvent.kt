/*
 * Carries nothing; subscribers react to its type, not to fields.
 */
package events

class ShiftOverEvent
