package events

/** The same event as [ProfileUpdatedEvent] (GhDataService posts it once the fetched profile photo is stored). */
typealias ProfileImageReadyEvent = ProfileUpdatedEvent
