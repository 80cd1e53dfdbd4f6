/*
 * No constructor arguments or fields; handlers can match it only by type.
 */
package events

class ConditionalReloadEvent
