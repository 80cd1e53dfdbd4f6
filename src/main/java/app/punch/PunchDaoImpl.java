package app.punch;

import android.database.Cursor;

import com.norvinia.time_and_attendance.data.database.AppDataBase_Impl;

import java.util.ArrayList;

import a5.b_2;
import y4.j_2;
import y4.l_2;

/**
 * Reads and writes the punch table through insert and update adapters that share one database.
 */
public final class PunchDaoImpl implements PunchTimeSource {
    public final AppDataBase_Impl database;
    public final PunchInsertAdapter insertAdapter;
    public final PunchUpdateAdapter updateAdapter;

    public PunchDaoImpl(AppDataBase_Impl database) {
        this.database = database;
        this.insertAdapter = new PunchInsertAdapter(database);
        this.updateAdapter = new PunchUpdateAdapter(database);
        new PunchSyncStatement(database);
    }

    /**
     * Inserts the punch with INSERT OR REPLACE and returns the value given by insertAndReturnId.
     */
    @Override
    public final long elapsedMillis(Punch punch) {
        j_2 db = this.database;
        db.b();
        db.c();
        // The finally block runs j() whether or not the write throws. m() is reached only after a
        // successful write, so an exception skips it.
        try {
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(punch);
            db.m();
            return insertAndReturnId;
        } finally {
            db.j();
        }
    }

    public final void update(Punch punch) {
        j_2 db = this.database;
        db.b();
        db.c();
        try {
            // Same bracketing as elapsedMillis: m() runs only after handle returns normally, and
            // j() always runs.
            this.updateAdapter.handle(punch);
            db.m();
        } finally {
            db.j();
        }
    }

    /**
     * Returns this employee's punches whose sync_bln is exactly 0, oldest punch_time first. Rows
     * with NULL sync_bln are left out because NULL = 0 is not true in SQL. In SQLite, rows with
     * NULL punch_time sort ahead of the rest.
     */
    public final ArrayList getUnsyncedPunches(String companyEmployeeId) {
        l_2 query = l_2.c(1, "SELECT * FROM punch WHERE company_employee_id = ? AND sync_bln = 0 ORDER BY punch_time ASC");
        if (companyEmployeeId == null) {
            query.y(1);
        } else {
            query.d(1, companyEmployeeId);
        }
        j_2 db = this.database;
        db.b();
        Cursor cursor = db.l(query);
        try {
            int uuidIndex = b_2.a(cursor, "uuid");
            int companyEmployeeIdIndex = b_2.a(cursor, "company_employee_id");
            int breakIdIndex = b_2.a(cursor, "break_id");
            int ghIdIndex = b_2.a(cursor, "gh_id");
            int imageIndex = b_2.a(cursor, "image");
            int jobIdIndex = b_2.a(cursor, "job_id");
            int latitudeIndex = b_2.a(cursor, "latitude");
            int longitudeIndex = b_2.a(cursor, "longitude");
            int timezoneIndex = b_2.a(cursor, "timezone");
            int punchTimeIndex = b_2.a(cursor, "punch_time");
            int punchTypeIndex = b_2.a(cursor, "punch_type");
            int punchElapsedTimeIndex = b_2.a(cursor, "punchElaspedTime");
            int syncFlagIndex = b_2.a(cursor, "sync_bln");
            int jobNameIndex = b_2.a(cursor, "job_name");
            int jobPathIndex = b_2.a(cursor, "job_path");
            int breakNameIndex = b_2.a(cursor, "break_name");
            int customFieldsIndex = b_2.a(cursor, "customFields");
            int addressIndex = b_2.a(cursor, "address");
            int hasCustomFieldFileIndex = b_2.a(cursor, "has_custom_field_file");
            int deviceTimeIndex = b_2.a(cursor, "device_time");
            // getCount only sizes the list. An empty result gives an empty list, never null.
            ArrayList punches = new ArrayList(cursor.getCount());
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
                // Any nonzero stored value reads back as true, so a stored 2 reads as true. A
                // stored NULL stays null.
                Boolean syncFlag = syncValue == null ? null : Boolean.valueOf(syncValue.intValue() != 0);
                String jobName = cursor.isNull(jobNameIndex) ? null : cursor.getString(jobNameIndex);
                String jobPath = cursor.isNull(jobPathIndex) ? null : cursor.getString(jobPathIndex);
                String breakName = cursor.isNull(breakNameIndex) ? null : cursor.getString(breakNameIndex);
                String customFields = cursor.isNull(customFieldsIndex) ? null : cursor.getString(customFieldsIndex);
                String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                Integer customFieldFileValue = cursor.isNull(hasCustomFieldFileIndex) ? null : Integer.valueOf(cursor.getInt(hasCustomFieldFileIndex));
                // Constructor arguments follow the column order of the Punch table.
                // has_custom_field_file and device_time are converted inline with the same null
                // rules.
                punches.add(new Punch(uuid, employeeId, breakId, ghId, image, jobId, latitude, longitude, timezone, punchTime, punchType, punchElapsedTime, syncFlag, jobName, jobPath, breakName, customFields, address, customFieldFileValue == null ? null : Boolean.valueOf(customFieldFileValue.intValue() != 0), cursor.isNull(deviceTimeIndex) ? null : Long.valueOf(cursor.getLong(deviceTimeIndex))));
            }
            return punches;
        } finally {
            // The cursor is closed even when building a row throws.
            cursor.close();
            query.e();
        }
    }
}
