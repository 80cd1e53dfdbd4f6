/*
 * Has no payload; its class alone is the signal.
 */
package events

class DataRefreshEvent
