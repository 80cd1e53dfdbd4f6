/*
 * Empty marker event, a separate class from RefreshEvent and RefreshRequestEvent.
 */
package events

class ViewRefreshEvent
