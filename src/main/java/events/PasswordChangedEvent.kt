package events

/** The password was changed elsewhere; only the fragment whose title id matches reacts. */
class PasswordChangedEvent(val fragmentTitleId: Int?)
