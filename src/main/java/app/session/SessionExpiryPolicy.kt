package app.session

interface SessionExpiryPolicy {
    /**
     * The result is non-null, so implementations must return a value even when the session's time
     * fields are null.
     */
    fun getExpiryTime(session: UserSession): Long
}
