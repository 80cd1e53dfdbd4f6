package events

/** The same event as [ClockActionEvent] (NavigationActivity posts it to clock a tracked user out; TrackingCallback makes the punch). */
typealias ClockOutEvent = ClockActionEvent
