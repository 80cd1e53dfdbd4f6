package events

/** The same event as [NetworkAvailableEvent] (NetworkStateChangeReceiver posts it; the privacy page reloads on it). */
typealias NetworkRestoredEvent = NetworkAvailableEvent
