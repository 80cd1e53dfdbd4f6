/*
 * Marker with no fields, a separate class from RefreshEvent, which carries data.
 */
package events

class RefreshRequestEvent
