/*
 * Holds no fields; only its type is meaningful to handlers.
 */
package events

class HcmRedirectEvent
