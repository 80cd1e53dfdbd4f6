package events

/** The same event as [CustomMenuEvent] (the ESS pages post it under this name; NavigationActivity handles it). */
typealias NavigateToEvent = CustomMenuEvent
