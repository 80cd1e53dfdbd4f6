/*
 * Also reachable under the alias ClockOutEvent; carries no data.
 */
package events

class ClockActionEvent
