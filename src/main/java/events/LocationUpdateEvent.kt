package events

/** The same event as [ContinuousTrackingEvent] (LocationReceiver posts it for a tracked move; NavigationActivity saves the fix). */
typealias LocationUpdateEvent = ContinuousTrackingEvent
