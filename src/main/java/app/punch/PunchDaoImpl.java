/*
 * Room-backed punch store that owns one insert adapter and one update adapter, both built on the
 * same database. elapsedMillis inserts a punch and update rewrites one, each inside its own
 * transaction that is committed only when the write returns normally. getUnsyncedPunches reads one
 * employee's rows that have sync_bln 0, oldest punch_time first, and maps each column into a
 * Punch, carrying SQL NULL through as a null boxed value.
 */
package app.punch;

import android.database.Cursor;

import com.norvinia.time_and_attendance.data.database.AppDataBase_Impl;

import java.util.ArrayList;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class PunchDaoImpl implements PunchTimeSource {
    /**
     * The same database backs the transactions here and the statements compiled by both adapters.
     */
    public final AppDataBase_Impl database;
    public final PunchInsertAdapter insertAdapter;
    public final PunchUpdateAdapter updateAdapter;

    public PunchDaoImpl(AppDataBase_Impl database) {
        this.database = database;
        // The adapters are created once per DAO and reused for every insert and update.
        this.insertAdapter = new PunchInsertAdapter(database);
        this.updateAdapter = new PunchUpdateAdapter(database);
        new PunchSyncStatement(database);
    }

    @Override
    public final long elapsedMillis(Punch punch) {
        RoomDatabase db = this.database;
        // Room's guard fails fast if this blocking call runs inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        // The finally block ends the transaction whether or not the write throws. It is marked
        // successful only after a successful write, so an exception skips that.
        try {
            // Returns the SQLite rowid of the written row; because the statement is INSERT OR
            // REPLACE, a row that conflicts on a unique key is removed first, so the insert does
            // not fail.
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(punch);
            db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes every column of punch onto the row whose uuid matches; when no row matches, nothing
     * changes and no error is raised.
     */
    public final void update(Punch punch) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Same bracketing as elapsedMillis: success is marked only after handle returns
            // normally, and the transaction always ends.
            this.updateAdapter.handle(punch);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null id binds SQL NULL, and company_employee_id = NULL is never true, so the result is
     * then an empty list; rows are ordered by ascending punch_time.
     */
    public final ArrayList<Punch> getUnsyncedPunches(String companyEmployeeId) {
        // The argument 1 is the number of bind slots this pooled query must hold.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM punch WHERE company_employee_id = ? AND sync_bln = 0 ORDER BY punch_time ASC", 1);
        if (companyEmployeeId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, companyEmployeeId);
        }
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        try {
            // Each index is resolved once by column name, and getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks that column.
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int companyEmployeeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company_employee_id");
            int breakIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "break_id");
            int ghIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gh_id");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int jobIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "job_id");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");
            int punchTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "punch_time");
            int punchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "punch_type");
            // The column is named punchElaspedTime in the schema, and the lookup must match it
            // exactly.
            int punchElapsedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "punchElaspedTime");
            int syncFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_bln");
            int jobNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "job_name");
            int jobPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "job_path");
            int breakNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "break_name");
            int customFieldsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customFields");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int hasCustomFieldFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_custom_field_file");
            int deviceTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_time");
            // The list is presized from the row count, so it does not grow while it is filled.
            ArrayList<Punch> punches = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                String employeeId = cursor.isNull(companyEmployeeIdIndex) ? null : cursor.getString(companyEmployeeIdIndex);
                String breakId = cursor.isNull(breakIdIndex) ? null : cursor.getString(breakIdIndex);
                String ghId = cursor.isNull(ghIdIndex) ? null : cursor.getString(ghIdIndex);
                String image = cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex);
                String jobId = cursor.isNull(jobIdIndex) ? null : cursor.getString(jobIdIndex);
                Double latitude = cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex));
                Double longitude = cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex));
                String timezone = cursor.isNull(timezoneIndex) ? null : cursor.getString(timezoneIndex);
                Long punchTime = cursor.isNull(punchTimeIndex) ? null : Long.valueOf(cursor.getLong(punchTimeIndex));
                String punchType = cursor.isNull(punchTypeIndex) ? null : cursor.getString(punchTypeIndex);
                Long punchElapsedTime = cursor.isNull(punchElapsedTimeIndex) ? null : Long.valueOf(cursor.getLong(punchElapsedTimeIndex));
                Integer syncValue = cursor.isNull(syncFlagIndex) ? null : Integer.valueOf(cursor.getInt(syncFlagIndex));
                // The stored integer becomes a Boolean: 0 gives false, any non-zero value such as
                // 1 gives true, and NULL stays null.
                Boolean syncFlag = syncValue == null ? null : Boolean.valueOf(syncValue.intValue() != 0);
                String jobName = cursor.isNull(jobNameIndex) ? null : cursor.getString(jobNameIndex);
                String jobPath = cursor.isNull(jobPathIndex) ? null : cursor.getString(jobPathIndex);
                String breakName = cursor.isNull(breakNameIndex) ? null : cursor.getString(breakNameIndex);
                String customFields = cursor.isNull(customFieldsIndex) ? null : cursor.getString(customFieldsIndex);
                String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                Integer customFieldFileValue = cursor.isNull(hasCustomFieldFileIndex) ? null : Integer.valueOf(cursor.getInt(hasCustomFieldFileIndex));
                // Arguments follow the Punch constructor order, and device_time is read inline as
                // the last one; has_custom_field_file uses the same 0/non-zero mapping as
                // sync_bln.
                punches.add(new Punch(uuid, employeeId, breakId, ghId, image, jobId, latitude, longitude, timezone, punchTime, punchType, punchElapsedTime, syncFlag, jobName, jobPath, breakName, customFields, address, customFieldFileValue == null ? null : Boolean.valueOf(customFieldFileValue.intValue() != 0), cursor.isNull(deviceTimeIndex) ? null : Long.valueOf(cursor.getLong(deviceTimeIndex))));
            }
            return punches;
        } finally {
            // Closing the cursor and returning the query to Room's pool both run even when mapping
            // a row throws.
            cursor.close();
            query.release();
        }
    }
}
