package events

/** The same event as [ProfileUpdatedEvent] (the profile camera posts it once the new photo is stored). */
typealias ProfileImageEvent = ProfileUpdatedEvent
