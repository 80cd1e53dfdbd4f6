package storage;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.location.LocationInfo;

/**
 * Column binding shared by the Location insert and update adapters; a null value is bound as NULL.
 */
final class LocationAdapters {
    private LocationAdapters() {
    }

    static void bind(SupportSQLiteStatement statement, LocationInfo location) {
        statement.bindString(1, location.getUuid());
        bindString(statement, 2, location.getCompanyEmployeeId());
        if (location.getCompanyId() == null) statement.bindNull(3); else statement.bindLong(3, location.getCompanyId());
        if (location.getLatitude() == null) statement.bindNull(4); else statement.bindDouble(4, location.getLatitude());
        if (location.getLongitude() == null) statement.bindNull(5); else statement.bindDouble(5, location.getLongitude());
        if (location.getTimestamp() == null) statement.bindNull(6); else statement.bindLong(6, location.getTimestamp());
        bindString(statement, 7, location.getTimezone());
        bindString(statement, 8, location.getDevice());
        if (location.getAccuracy() == null) statement.bindNull(9); else statement.bindDouble(9, location.getAccuracy());
        if (location.getSyncFlag() == null) statement.bindNull(10); else statement.bindLong(10, location.getSyncFlag() ? 1 : 0);
        bindString(statement, 11, location.getPunchUuid());
        bindString(statement, 12, location.getPunchType());
        bindString(statement, 13, location.getOriginalPunchUuid());
        bindString(statement, 14, location.getOriginalPunchType());
    }

    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) statement.bindNull(index); else statement.bindString(index, value);
    }
}
