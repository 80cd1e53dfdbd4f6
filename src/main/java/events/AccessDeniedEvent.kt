package events

/** The auth token was refused; only the fragment whose title id matches reacts. */
class AccessDeniedEvent(val fragmentTitleId: Int?)
