package events

/** The same event as [NetworkAvailableEvent] (NetworkStateChangeReceiver posts it; the terms page reloads on it). */
typealias NetworkStateEvent = NetworkAvailableEvent
