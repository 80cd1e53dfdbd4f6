/*
 * Payloadless bus event that subscribers match through its type.
 */
package events

class RestartEvent
