package events

/** A page failed to load for the fragment with this title id; [isAccountError] when the account was the cause. */
class PageErrorEvent(val fragmentTitleId: Int?, val isAccountError: Boolean)
