/*
 * Holds the elapsed time as a String, read-only through elapsedTime.
 */
package events

class ElapsedTimeEvent(val elapsedTime: String)
