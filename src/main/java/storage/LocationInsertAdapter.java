package storage;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.location.LocationInfo;

/**
 * Binds a LocationInfo to the 14 placeholders of createQuery, in column order.
 */
public final class LocationInsertAdapter extends EntityInsertionAdapter<Object> {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        LocationAdapters.bind(statement, (LocationInfo) obj);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `Location` (`uuid`,`company_employee_id`,`company_id`,`latitude`,`longitude`,`time_stamp`,`timezone`,`device`,`accuracy`,`sync_bln`,`punch_uuid`,`punch_type`,`original_punch_uuid`,`original_punch_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public LocationInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
