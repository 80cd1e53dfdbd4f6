/*
 * Insert binder for Punch rows. Room compiles the createQuery text once, then calls bind for each
 * entity before every insert. Each field fills the placeholder that matches its position in the
 * column list: strings as text, Doubles as real, Longs as integer, and Booleans as 1 or 0. Every
 * null field becomes SQL NULL, so no column is ever left unbound.
 */
package app.punch;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

/**
 * The generic type is Object, so bind casts to Punch, and any other entity throws
 * ClassCastException.
 */
public final class PunchInsertAdapter extends EntityInsertionAdapter<Object> {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Punch punch = (Punch) obj;
        String uuid = punch.uuid;
        // Placeholder indexes are 1-based and follow createQuery's column list, from uuid at 1 to
        // device_time at 20.
        if (uuid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, uuid);
        }
        String companyEmployeeId = punch.companyEmployeeId;
        if (companyEmployeeId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, companyEmployeeId);
        }
        String breakId = punch.breakId;
        if (breakId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, breakId);
        }
        String ghId = punch.ghId;
        if (ghId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, ghId);
        }
        String image = punch.image;
        if (image == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, image);
        }
        String jobId = punch.jobId;
        if (jobId == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, jobId);
        }
        Double latitude = punch.latitude;
        if (latitude == null) {
            statement.bindNull(7);
        } else {
            statement.bindDouble(7, latitude.doubleValue());
        }
        Double longitude = punch.longitude;
        if (longitude == null) {
            statement.bindNull(8);
        } else {
            statement.bindDouble(8, longitude.doubleValue());
        }
        String timezone = punch.timezone;
        if (timezone == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, timezone);
        }
        Long punchTime = punch.punchTime;
        if (punchTime == null) {
            statement.bindNull(10);
        } else {
            // punch_time is stored as a plain integer long with no conversion, so its unit is
            // whatever the Punch carries.
            statement.bindLong(10, punchTime.longValue());
        }
        String punchType = punch.punchType;
        if (punchType == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, punchType);
        }
        Long punchElapsedTime = punch.punchElapsedTime;
        if (punchElapsedTime == null) {
            statement.bindNull(12);
        } else {
            statement.bindLong(12, punchElapsedTime.longValue());
        }
        Boolean syncFlag = punch.syncFlag;
        // For example, true binds 1, false binds 0 and null binds NULL, and PunchDaoImpl reads any
        // non-zero value back as true.
        Integer syncValue = syncFlag == null ? null : Integer.valueOf(syncFlag.booleanValue() ? 1 : 0);
        if (syncValue == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, syncValue.intValue());
        }
        String jobName = punch.jobName;
        if (jobName == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, jobName);
        }
        String jobPath = punch.jobPath;
        if (jobPath == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, jobPath);
        }
        String breakName = punch.breakName;
        if (breakName == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, breakName);
        }
        String customFields = punch.customFields;
        if (customFields == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, customFields);
        }
        String address = punch.address;
        if (address == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, address);
        }
        Boolean hasCustomFieldFile = punch.hasCustomFieldFile;
        // The Boolean-to-integer mapping here is the same as for sync_bln.
        Integer customFieldFileValue = hasCustomFieldFile == null ? null : Integer.valueOf(hasCustomFieldFile.booleanValue() ? 1 : 0);
        if (customFieldFileValue == null) {
            statement.bindNull(19);
        } else {
            statement.bindLong(19, customFieldFileValue.intValue());
        }
        Long deviceTime = punch.deviceTime;
        if (deviceTime == null) {
            statement.bindNull(20);
        } else {
            statement.bindLong(20, deviceTime.longValue());
        }
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, a row that conflicts with an existing unique key deletes the old row
        // instead of failing. The column order here sets the bind indexes, so it must change
        // together with bind.
        return "INSERT OR REPLACE INTO `Punch` (`uuid`,`company_employee_id`,`break_id`,`gh_id`,`image`,`job_id`,`latitude`,`longitude`,`timezone`,`punch_time`,`punch_type`,`punchElaspedTime`,`sync_bln`,`job_name`,`job_path`,`break_name`,`customFields`,`address`,`has_custom_field_file`,`device_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The database passed here is where the compiled statement is prepared.
     */
    public PunchInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
