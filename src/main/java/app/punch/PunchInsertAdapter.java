package app.punch;

import e5.f_2;
import y4.e_2;
import y4.j_2;

/**
 * Binds a Punch to the 20 placeholders of createQuery. Each field's index equals its column's
 * position in the column list. Adding, removing or reordering a column means changing this method
 * and the reading code in PunchDaoImpl.getUnsyncedPunches together.
 */
public final class PunchInsertAdapter extends e_2 {
    @Override
    public final void bind(f_2 statement, Object obj) {
        Punch punch = (Punch) obj;
        String uuid = punch.uuid;
        if (uuid == null) {
            statement.y(1);
        } else {
            statement.d(1, uuid);
        }
        String companyEmployeeId = punch.companyEmployeeId;
        if (companyEmployeeId == null) {
            statement.y(2);
        } else {
            statement.d(2, companyEmployeeId);
        }
        String breakId = punch.breakId;
        if (breakId == null) {
            statement.y(3);
        } else {
            statement.d(3, breakId);
        }
        String ghId = punch.ghId;
        if (ghId == null) {
            statement.y(4);
        } else {
            statement.d(4, ghId);
        }
        String image = punch.image;
        if (image == null) {
            statement.y(5);
        } else {
            statement.d(5, image);
        }
        String jobId = punch.jobId;
        if (jobId == null) {
            statement.y(6);
        } else {
            statement.d(6, jobId);
        }
        Double latitude = punch.latitude;
        if (latitude == null) {
            statement.y(7);
        } else {
            statement.f(7, latitude.doubleValue());
        }
        Double longitude = punch.longitude;
        if (longitude == null) {
            statement.y(8);
        } else {
            statement.f(8, longitude.doubleValue());
        }
        String timezone = punch.timezone;
        if (timezone == null) {
            statement.y(9);
        } else {
            statement.d(9, timezone);
        }
        Long punchTime = punch.punchTime;
        if (punchTime == null) {
            statement.y(10);
        } else {
            statement.q(10, punchTime.longValue());
        }
        String punchType = punch.punchType;
        if (punchType == null) {
            statement.y(11);
        } else {
            statement.d(11, punchType);
        }
        // The punchElapsedTime field is written to the column named punchElaspedTime, and the SQL
        // must keep that spelling.
        Long punchElapsedTime = punch.punchElapsedTime;
        if (punchElapsedTime == null) {
            statement.y(12);
        } else {
            statement.q(12, punchElapsedTime.longValue());
        }
        Boolean syncFlag = punch.syncFlag;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. A null Boolean
        // takes the y path instead of becoming 0.
        Integer syncValue = syncFlag == null ? null : Integer.valueOf(syncFlag.booleanValue() ? 1 : 0);
        if (syncValue == null) {
            statement.y(13);
        } else {
            statement.q(13, syncValue.intValue());
        }
        String jobName = punch.jobName;
        if (jobName == null) {
            statement.y(14);
        } else {
            statement.d(14, jobName);
        }
        String jobPath = punch.jobPath;
        if (jobPath == null) {
            statement.y(15);
        } else {
            statement.d(15, jobPath);
        }
        String breakName = punch.breakName;
        if (breakName == null) {
            statement.y(16);
        } else {
            statement.d(16, breakName);
        }
        String customFields = punch.customFields;
        if (customFields == null) {
            statement.y(17);
        } else {
            statement.d(17, customFields);
        }
        String address = punch.address;
        if (address == null) {
            statement.y(18);
        } else {
            statement.d(18, address);
        }
        Boolean hasCustomFieldFile = punch.hasCustomFieldFile;
        Integer customFieldFileValue = hasCustomFieldFile == null ? null : Integer.valueOf(hasCustomFieldFile.booleanValue() ? 1 : 0);
        if (customFieldFileValue == null) {
            statement.y(19);
        } else {
            statement.q(19, customFieldFileValue.intValue());
        }
        Long deviceTime = punch.deviceTime;
        if (deviceTime == null) {
            statement.y(20);
        } else {
            statement.q(20, deviceTime.longValue());
        }
    }

    @Override
    public final String createQuery() {
        // With INSERT OR REPLACE, a new row that collides with an existing row on a primary or
        // unique key causes the old row to be deleted and this one stored.
        return "INSERT OR REPLACE INTO `Punch` (`uuid`,`company_employee_id`,`break_id`,`gh_id`,`image`,`job_id`,`latitude`,`longitude`,`timezone`,`punch_time`,`punch_type`,`punchElaspedTime`,`sync_bln`,`job_name`,`job_path`,`break_name`,`customFields`,`address`,`has_custom_field_file`,`device_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public PunchInsertAdapter(j_2 database) {
        super(database);
    }
}
