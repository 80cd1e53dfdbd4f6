/*
 * Reusable Room statement that stores a gh_id and sets sync_bln to 1 on the punch matching a uuid
 * and an employee id, with the values bound in that order.
 */
package app.punch;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PunchSyncStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE punch SET gh_id = ?, sync_bln = 1 WHERE uuid = ? And company_employee_id = ?";
    }

    public PunchSyncStatement(RoomDatabase database) {
        super(database);
    }
}
