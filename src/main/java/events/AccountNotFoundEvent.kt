package events

/** The same event as [SessionLogoutEvent] (GhDataService posts it when the server no longer finds the account). */
typealias AccountNotFoundEvent = SessionLogoutEvent
