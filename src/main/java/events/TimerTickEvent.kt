/*
 * Field-free event; every instance is interchangeable with any other.
 */
package events

class TimerTickEvent
