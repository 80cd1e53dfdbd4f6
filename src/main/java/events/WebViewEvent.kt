package events

/** The same event as [LogoutEvent] (the invalid-ESS layout's "Log out" button posts it; NavigationActivity handles it). */
typealias WebViewEvent = LogoutEvent
