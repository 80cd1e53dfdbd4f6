package storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.location.LocationInfo;

/**
 * Binds a LocationInfo to the 14 SET placeholders, then its uuid to the WHERE placeholder.
 */
public final class LocationUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        LocationInfo location = (LocationInfo) obj;
        LocationAdapters.bind(statement, location);
        statement.bindString(15, location.getUuid());
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR REPLACE `Location` SET `uuid` = ?,`company_employee_id` = ?,`company_id` = ?,`latitude` = ?,`longitude` = ?,`time_stamp` = ?,`timezone` = ?,`device` = ?,`accuracy` = ?,`sync_bln` = ?,`punch_uuid` = ?,`punch_type` = ?,`original_punch_uuid` = ?,`original_punch_type` = ? WHERE `uuid` = ?";
    }

    public LocationUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
