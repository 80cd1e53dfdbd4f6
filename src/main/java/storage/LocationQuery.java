package storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.norvinia.time_and_attendance.data.database.AppDataBase_Impl;

import java.util.ArrayList;

import app.location.LocationInfo;
import dao.LocationDao;

/**
 * Reads and writes the Location table, in the style of PunchDaoImpl.
 */
public final class LocationQuery implements LocationDao {
    public final AppDataBase_Impl database;
    public final LocationInsertAdapter insertAdapter;
    public final LocationUpdateAdapter updateAdapter;

    public LocationQuery(AppDataBase_Impl database) {
        this.database = database;
        this.insertAdapter = new LocationInsertAdapter(database);
        this.updateAdapter = new LocationUpdateAdapter(database);
    }

    @Override
    public final long insert(LocationInfo location) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId(location);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void update(LocationInfo location) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            this.updateAdapter.handle(location);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final ArrayList<LocationInfo> getLocations(String companyEmployeeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM location WHERE company_employee_id = ? AND sync_bln = 0 ORDER BY time_stamp ASC", 1);
        if (companyEmployeeId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, companyEmployeeId);
        }
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        try {
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int employeeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company_employee_id");
            int companyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company_id");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_stamp");
            int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");
            int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
            int accuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accuracy");
            int syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_bln");
            int punchUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "punch_uuid");
            int punchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "punch_type");
            int originalPunchUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "original_punch_uuid");
            int originalPunchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "original_punch_type");
            ArrayList<LocationInfo> locations = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                locations.add(new LocationInfo(
                        cursor.getString(uuidIndex),
                        cursor.isNull(employeeIdIndex) ? null : cursor.getString(employeeIdIndex),
                        cursor.isNull(companyIdIndex) ? null : cursor.getInt(companyIdIndex),
                        cursor.isNull(latitudeIndex) ? null : cursor.getDouble(latitudeIndex),
                        cursor.isNull(longitudeIndex) ? null : cursor.getDouble(longitudeIndex),
                        cursor.isNull(timeStampIndex) ? null : cursor.getLong(timeStampIndex),
                        cursor.isNull(timezoneIndex) ? null : cursor.getString(timezoneIndex),
                        cursor.isNull(deviceIndex) ? null : cursor.getString(deviceIndex),
                        cursor.isNull(accuracyIndex) ? null : cursor.getFloat(accuracyIndex),
                        cursor.isNull(syncIndex) ? null : cursor.getInt(syncIndex) != 0,
                        cursor.isNull(punchUuidIndex) ? null : cursor.getString(punchUuidIndex),
                        cursor.isNull(punchTypeIndex) ? null : cursor.getString(punchTypeIndex),
                        cursor.isNull(originalPunchUuidIndex) ? null : cursor.getString(originalPunchUuidIndex),
                        cursor.isNull(originalPunchTypeIndex) ? null : cursor.getString(originalPunchTypeIndex)));
            }
            return locations;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
