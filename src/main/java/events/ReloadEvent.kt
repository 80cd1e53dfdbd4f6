/*
 * Stateless event; two instances differ only by identity, never content.
 */
package events

class ReloadEvent
