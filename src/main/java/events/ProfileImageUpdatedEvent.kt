package events

/** The same event as [ProfileUpdatedEvent] (the profile photo screen posts it under this name). */
typealias ProfileImageUpdatedEvent = ProfileUpdatedEvent
