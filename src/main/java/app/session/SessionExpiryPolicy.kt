package app.session

import com.norvinia.time_and_attendance.data.app.UserSession as UserSessionRow

interface SessionExpiryPolicy {
    /**
     * Inserts (or replaces) the session row and returns its row id.
     */
    fun getExpiryTime(session: UserSessionRow): Long

    /** The stored row of this entity id, or null. */
    fun getSession(entityId: String?): UserSessionRow?
}
