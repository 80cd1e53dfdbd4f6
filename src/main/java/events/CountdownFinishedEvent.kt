/*
 * A bare marker class with no state to read.
 */
package events

class CountdownFinishedEvent
