/*
 * Defines the app's Room database over the file Attendance.db, the schema migrations that bring
 * older copies of that file forward, and the single shared instance that the rest of the app
 * reaches through DatabaseProvider.getDatabase. The companion holds a volatile instance field and
 * one Migration object per schema step. getDatabase fills that field once, under a lock, and reads
 * a string resource to choose between a SQLCipher-backed build and a plain build; both builds
 * register the same migrations in the same order. When encryption is on and the file on disk is
 * still plaintext, getDatabase converts the file before Room is built. Every migration runs its
 * SQL first and then passes its own start version to saveMigrationVersion.
 */
package com.norvinia.time_and_attendance.data.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.EmployeeDao_Impl
import com.heartland.mobiletime.R
import storage.LocationQuery
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import app.punch.PunchDaoImpl
import security.DatabaseKeys
import app.session.UserSessionDaoImpl
import app.support.AppUtils.saveMigrationVersion
import support.DatabaseEncryptor

/**
 * Room supplies the concrete subclass at build time. The builder in DatabaseProvider names this
 * class and the file Attendance.db, and each abstract accessor below returns one data-access
 * object bound to that single database.
 */
abstract class AppDataBase : RoomDatabase() {
    /**
     * The accessor names and return types do not pair by name: getSettingsDao yields
     * UserSessionDaoImpl and getUserSessionDao yields PunchDaoImpl. Callers therefore choose an
     * accessor by the type they need, not by its name.
     */
    abstract fun getLocationDao(): LocationQuery
    abstract fun getSettingsDao(): UserSessionDaoImpl
    abstract fun getEmployeeDao(): EmployeeDao_Impl
    abstract fun getUserSessionDao(): PunchDaoImpl

    /**
     * Everything here is reachable as AppDataBase.NAME without an instance. The Migration objects
     * are plain values, created once when the companion is first touched, and the same objects are
     * handed to both builder chains in getDatabase.
     */
    companion object {
        @Volatile
        var instance: AppDataBase? = null

        /**
         * This migration jumps straight from 13 to 20. When more than one registered migration
         * could start a path, Room takes the one that reaches furthest toward the target. A
         * version-13 file therefore runs this migration and then the single steps 20_21 through
         * 50_51. Versions 14, 15 and 17 have no migration starting at them, so they fall to the
         * destructive fallback set in getDatabase.
         */
        val MIGRATION_13_20 = object : Migration(13, 20) {
            // The open helper runs the whole upgrade inside one transaction, so a failing
            // statement here rolls back the statements already executed in this migration instead
            // of leaving the tables half changed.
            override fun migrate(database: SupportSQLiteDatabase) {
                // CREATE TABLE IF NOT EXISTS leaves an existing usersession table untouched, so on
                // a file that already has that table this statement adds no columns. Only a file
                // without usersession gets the full column set listed here, which ends with uuid
                // and mask_phone.
                database.execSQL("CREATE TABLE IF NOT EXISTS usersession(" +
                        "entity_id TEXT PRIMARY KEY NOT NULL," +
                        "entity_type TEXT," +
                        "fname TEXT," +
                        "lname TEXT," +
                        "gh_access_token TEXT," +
                        "gh_authorization TEXT," +
                        "gh_signature TEXT," +
                        "company_employee_id TEXT," +
                        "deviceBearerToken TEXT," +
                        "gh_employer_id INTEGER," +
                        "company_name TEXT," +
                        "user_access TEXT," +
                        "able_to_view_dashboard INTEGER," +
                        "able_to_do_punch INTEGER," +
                        "able_to_view_schedule INTEGER," +
                        "able_to_view_sheet INTEGER," +
                        "able_to_view_timeoff INTEGER," +
                        "able_to_view_benefit INTEGER," +
                        "able_to_manage_schedule INTEGER," +
                        "able_to_manage_timesheet INTEGER," +
                        "able_to_manage_timeoff INTEGER," +
                        "able_to_view_chat INTEGER," +
                        "unread_message_count INTEGER," +
                        "uuid TEXT," +
                        "mask_phone TEXT)")
                // This statement builds the target employee layout, 42 columns, under a temporary
                // name. Two of those columns, last_custom_fields_value and enforce_break_configs,
                // are not filled by the copy below, so after the swap they hold NULL for every
                // migrated row. If a leftover employee_new already exists, IF NOT EXISTS keeps
                // that table's existing layout.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS employee_new("+
                            "company_employee_id TEXT PRIMARY KEY NOT NULL,"+
                            "company_id INTEGER," +
                            "fname TEXT," +
                            "lname TEXT," +
                            "photo_required_from_mobile INTEGER," +
                            "location_required_from_mobile INTEGER," +
                            "job_list TEXT," +
                            "job_capture INTEGER," +
                            "break_list TEXT," +
                            "break_capture INTEGER," +
                            "faceid_image TEXT," +
                            "faceid_image_data TEXT," +
                            "max_work_segment REAL," +
                            "max_break_segment REAL," +
                            "last_break TEXT," +
                            "last_break_id TEXT," +
                            "last_job_name TEXT," +
                            "last_job_id TEXT," +
                            "last_job_path TEXT," +
                            "last_punch_address TEXT," +
                            "last_punch_latitude REAL," +
                            "last_punch_longitude REAL," +
                            "last_punch_timezone TEXT," +
                            "last_punch_status TEXT," +
                            "last_punch_time INTEGER," +
                            "work_duration INTEGER," +
                            "work_start_time INTEGER," +
                            "last_work_duration INTEGER," +
                            "last_work_start_time INTEGER," +
                            "last_punch_elapsed_time INTEGER," +
                            "punch_faceid_image_data TEXT," +
                            "profile_image TEXT," +
                            "profile_image_data TEXT," +
                            "last_work_custom_fields TEXT," +
                            "last_custom_fields_value TEXT," +
                            "scheduled_restriction INTEGER," +
                            "next_shifts TEXT," +
                            "last_shifts TEXT," +
                            "nearest_shifts TEXT," +
                            "early_clock_in_threshold INTEGER," +
                            "custom_fields_setting_str TEXT," +
                            "enforce_break_configs TEXT)")
                // The copy moves 40 columns by position: the nth name in the INSERT list receives
                // the nth name in the SELECT list, so a column added to one list needs its partner
                // at the same place in the other. Every selected name must exist in the old
                // employee table, or SQLite rejects the statement and the upgrade fails. A
                // repeated company_employee_id among old rows would break the new primary key and
                // also fail the statement.
                database.execSQL("INSERT INTO employee_new(company_employee_id," +
                        "company_id," +
                        "fname," +
                        "lname," +
                        "photo_required_from_mobile," +
                        "location_required_from_mobile," +
                        "job_list," +
                        "job_capture," +
                        "break_list," +
                        "break_capture," +
                        "faceid_image," +
                        "faceid_image_data," +
                        "max_work_segment," +
                        "max_break_segment," +
                        "last_break," +
                        "last_break_id," +
                        "last_job_name," +
                        "last_job_id," +
                        "last_job_path," +
                        "last_punch_address," +
                        "last_punch_latitude," +
                        "last_punch_longitude," +
                        "last_punch_timezone," +
                        "last_punch_status," +
                        "last_punch_time," +
                        "work_duration," +
                        "work_start_time," +
                        "last_work_duration," +
                        "last_work_start_time," +
                        "last_punch_elapsed_time," +
                        "punch_faceid_image_data," +
                        "profile_image," +
                        "profile_image_data," +
                        "last_work_custom_fields," +
                        "scheduled_restriction," +
                        "next_shifts," +
                        "last_shifts," +
                        "nearest_shifts," +
                        "early_clock_in_threshold," +
                        "custom_fields_setting_str)" +
                        " SELECT company_employee_id," +
                        "company_id," +
                        "fname," +
                        "lname," +
                        "photo_required_from_mobile," +
                        "location_required_from_mobile," +
                        "job_list," +
                        "job_capture," +
                        "break_list," +
                        "break_capture," +
                        "faceid_image," +
                        "faceid_image_data," +
                        "max_work_segment," +
                        "max_break_segment," +
                        "last_break," +
                        "last_break_id," +
                        "last_job_name," +
                        "last_job_id," +
                        "last_job_path," +
                        "last_punch_address," +
                        "last_punch_latitude," +
                        "last_punch_longitude," +
                        "last_punch_timezone," +
                        "last_punch_status," +
                        "last_punch_time," +
                        "work_duration," +
                        "work_start_time," +
                        "last_work_duration," +
                        "last_work_start_time," +
                        "last_punch_elapsed_time," +
                        "punch_faceid_image_data," +
                        "profile_image," +
                        "profile_image_data," +
                        "last_work_custom_fields," +
                        "scheduled_restriction," +
                        "next_shifts," +
                        "last_shifts," +
                        "nearest_shifts," +
                        "early_clock_in_threshold," +
                        "custom_fields_setting_str FROM employee")
                // The old table is dropped only after its rows have been copied, so at this point
                // the data lives in employee_new. Running the drop before the copy would lose
                // every employee row.
                database.execSQL("DROP TABLE employee")
                // The rename puts the rebuilt table back under the name employee, which later
                // migrations such as 23_24 and 26_27 alter by that name. This completes the
                // copy-and-swap.
                database.execSQL("ALTER TABLE employee_new RENAME TO employee")
                // This records 13, the version the migration started from, not its target of 20.
                // Every migration in this file passes its own start number, and does so only after
                // all of its SQL has run.
                saveMigrationVersion(13)

            }
        }

        /**
         * From version 18, usersession already exists and only gains uuid and mask_phone, while
         * employee is rebuilt through the same copy-and-swap as in MIGRATION_13_20.
         */
        val MIGRATION_18_20 = object : Migration(18, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ADD COLUMN fails with a duplicate-column error if the column is already present,
                // so this step needs a version-18 usersession that has no uuid yet. Existing rows
                // read NULL in each newly added column.
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN uuid TEXT")
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN mask_phone TEXT")
                // This is the same 42-column target layout as the other two rebuilds, so every
                // path into version 20 leaves employee with an identical shape.
                database.execSQL("CREATE TABLE IF NOT EXISTS employee_new("+
                        "company_employee_id TEXT PRIMARY KEY NOT NULL,"+
                        "company_id INTEGER," +
                        "fname TEXT," +
                        "lname TEXT," +
                        "photo_required_from_mobile INTEGER," +
                        "location_required_from_mobile INTEGER," +
                        "job_list TEXT," +
                        "job_capture INTEGER," +
                        "break_list TEXT," +
                        "break_capture INTEGER," +
                        "faceid_image TEXT," +
                        "faceid_image_data TEXT," +
                        "max_work_segment REAL," +
                        "max_break_segment REAL," +
                        "last_break TEXT," +
                        "last_break_id TEXT," +
                        "last_job_name TEXT," +
                        "last_job_id TEXT," +
                        "last_job_path TEXT," +
                        "last_punch_address TEXT," +
                        "last_punch_latitude REAL," +
                        "last_punch_longitude REAL," +
                        "last_punch_timezone TEXT," +
                        "last_punch_status TEXT," +
                        "last_punch_time INTEGER," +
                        "work_duration INTEGER," +
                        "work_start_time INTEGER," +
                        "last_work_duration INTEGER," +
                        "last_work_start_time INTEGER," +
                        "last_punch_elapsed_time INTEGER," +
                        "punch_faceid_image_data TEXT," +
                        "profile_image TEXT," +
                        "profile_image_data TEXT," +
                        "last_work_custom_fields TEXT," +
                        "last_custom_fields_value TEXT," +
                        "scheduled_restriction INTEGER," +
                        "next_shifts TEXT," +
                        "last_shifts TEXT," +
                        "nearest_shifts TEXT," +
                        "early_clock_in_threshold INTEGER," +
                        "custom_fields_setting_str TEXT," +
                        "enforce_break_configs TEXT)")
                // Unlike the copies in 13_20 and 16_20, this one moves 41 columns, including
                // enforce_break_configs, so a version-18 employee table must already have that
                // column. Only last_custom_fields_value starts out NULL in the rebuilt table.
                database.execSQL("INSERT INTO employee_new(company_employee_id," +
                        "company_id," +
                        "fname," +
                        "lname," +
                        "photo_required_from_mobile," +
                        "location_required_from_mobile," +
                        "job_list," +
                        "job_capture," +
                        "break_list," +
                        "break_capture," +
                        "faceid_image," +
                        "faceid_image_data," +
                        "max_work_segment," +
                        "max_break_segment," +
                        "last_break," +
                        "last_break_id," +
                        "last_job_name," +
                        "last_job_id," +
                        "last_job_path," +
                        "last_punch_address," +
                        "last_punch_latitude," +
                        "last_punch_longitude," +
                        "last_punch_timezone," +
                        "last_punch_status," +
                        "last_punch_time," +
                        "work_duration," +
                        "work_start_time," +
                        "last_work_duration," +
                        "last_work_start_time," +
                        "last_punch_elapsed_time," +
                        "punch_faceid_image_data," +
                        "profile_image," +
                        "profile_image_data," +
                        "last_work_custom_fields," +
                        "scheduled_restriction," +
                        "next_shifts," +
                        "last_shifts," +
                        "nearest_shifts," +
                        "early_clock_in_threshold," +
                        "custom_fields_setting_str," +
                        "enforce_break_configs)" +
                        " SELECT company_employee_id," +
                        "company_id," +
                        "fname," +
                        "lname," +
                        "photo_required_from_mobile," +
                        "location_required_from_mobile," +
                        "job_list," +
                        "job_capture," +
                        "break_list," +
                        "break_capture," +
                        "faceid_image," +
                        "faceid_image_data," +
                        "max_work_segment," +
                        "max_break_segment," +
                        "last_break," +
                        "last_break_id," +
                        "last_job_name," +
                        "last_job_id," +
                        "last_job_path," +
                        "last_punch_address," +
                        "last_punch_latitude," +
                        "last_punch_longitude," +
                        "last_punch_timezone," +
                        "last_punch_status," +
                        "last_punch_time," +
                        "work_duration," +
                        "work_start_time," +
                        "last_work_duration," +
                        "last_work_start_time," +
                        "last_punch_elapsed_time," +
                        "punch_faceid_image_data," +
                        "profile_image," +
                        "profile_image_data," +
                        "last_work_custom_fields," +
                        "scheduled_restriction," +
                        "next_shifts," +
                        "last_shifts," +
                        "nearest_shifts," +
                        "early_clock_in_threshold," +
                        "custom_fields_setting_str," +
                        "enforce_break_configs FROM employee")
                // As in the other rebuilds, the drop follows the copy so that no row is lost.
                database.execSQL("DROP TABLE employee")
                database.execSQL("ALTER TABLE employee_new RENAME TO employee")
                // Records 18, the start version.
                saveMigrationVersion(18)
            }

        }

        /**
         * Version 19 needs only the two usersession columns, and employee is left as it is. After
         * migrating, Room checks the resulting tables against the schema it expects, so a
         * version-19 employee table has to match the rebuilt layout already.
         */
        val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN uuid TEXT")
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN mask_phone TEXT")
                // Records 19, the start version.
                saveMigrationVersion(19)
            }
        }

        /**
         * From version 16, usersession lacks three columns, and each is added in its own
         * statement. Employee is then rebuilt exactly as in MIGRATION_13_20, with the same
         * 40-column copy.
         */
        val MIGRATION_16_20 = object : Migration(16, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts only one ADD COLUMN per ALTER TABLE, so adding three columns
                // takes three statements. If any one of them fails, the transaction rolls back the
                // earlier ones and the employee rebuild is never reached.
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN unread_message_count INTEGER")
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN uuid TEXT")
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN mask_phone TEXT")
                // This is the same 42-column temporary table as in the other rebuilds.
                database.execSQL("CREATE TABLE IF NOT EXISTS employee_new("+
                        "company_employee_id TEXT PRIMARY KEY NOT NULL,"+
                        "company_id INTEGER," +
                        "fname TEXT," +
                        "lname TEXT," +
                        "photo_required_from_mobile INTEGER," +
                        "location_required_from_mobile INTEGER," +
                        "job_list TEXT," +
                        "job_capture INTEGER," +
                        "break_list TEXT," +
                        "break_capture INTEGER," +
                        "faceid_image TEXT," +
                        "faceid_image_data TEXT," +
                        "max_work_segment REAL," +
                        "max_break_segment REAL," +
                        "last_break TEXT," +
                        "last_break_id TEXT," +
                        "last_job_name TEXT," +
                        "last_job_id TEXT," +
                        "last_job_path TEXT," +
                        "last_punch_address TEXT," +
                        "last_punch_latitude REAL," +
                        "last_punch_longitude REAL," +
                        "last_punch_timezone TEXT," +
                        "last_punch_status TEXT," +
                        "last_punch_time INTEGER," +
                        "work_duration INTEGER," +
                        "work_start_time INTEGER," +
                        "last_work_duration INTEGER," +
                        "last_work_start_time INTEGER," +
                        "last_punch_elapsed_time INTEGER," +
                        "punch_faceid_image_data TEXT," +
                        "profile_image TEXT," +
                        "profile_image_data TEXT," +
                        "last_work_custom_fields TEXT," +
                        "last_custom_fields_value TEXT," +
                        "scheduled_restriction INTEGER," +
                        "next_shifts TEXT," +
                        "last_shifts TEXT," +
                        "nearest_shifts TEXT," +
                        "early_clock_in_threshold INTEGER," +
                        "custom_fields_setting_str TEXT," +
                        "enforce_break_configs TEXT)")
                // The copy is identical to the one in 13_20: 40 columns moved, and
                // last_custom_fields_value and enforce_break_configs left NULL.
                database.execSQL("INSERT INTO employee_new(company_employee_id," +
                        "company_id," +
                        "fname," +
                        "lname," +
                        "photo_required_from_mobile," +
                        "location_required_from_mobile," +
                        "job_list," +
                        "job_capture," +
                        "break_list," +
                        "break_capture," +
                        "faceid_image," +
                        "faceid_image_data," +
                        "max_work_segment," +
                        "max_break_segment," +
                        "last_break," +
                        "last_break_id," +
                        "last_job_name," +
                        "last_job_id," +
                        "last_job_path," +
                        "last_punch_address," +
                        "last_punch_latitude," +
                        "last_punch_longitude," +
                        "last_punch_timezone," +
                        "last_punch_status," +
                        "last_punch_time," +
                        "work_duration," +
                        "work_start_time," +
                        "last_work_duration," +
                        "last_work_start_time," +
                        "last_punch_elapsed_time," +
                        "punch_faceid_image_data," +
                        "profile_image," +
                        "profile_image_data," +
                        "last_work_custom_fields," +
                        "scheduled_restriction," +
                        "next_shifts," +
                        "last_shifts," +
                        "nearest_shifts," +
                        "early_clock_in_threshold," +
                        "custom_fields_setting_str)" +
                        " SELECT company_employee_id," +
                        "company_id," +
                        "fname," +
                        "lname," +
                        "photo_required_from_mobile," +
                        "location_required_from_mobile," +
                        "job_list," +
                        "job_capture," +
                        "break_list," +
                        "break_capture," +
                        "faceid_image," +
                        "faceid_image_data," +
                        "max_work_segment," +
                        "max_break_segment," +
                        "last_break," +
                        "last_break_id," +
                        "last_job_name," +
                        "last_job_id," +
                        "last_job_path," +
                        "last_punch_address," +
                        "last_punch_latitude," +
                        "last_punch_longitude," +
                        "last_punch_timezone," +
                        "last_punch_status," +
                        "last_punch_time," +
                        "work_duration," +
                        "work_start_time," +
                        "last_work_duration," +
                        "last_work_start_time," +
                        "last_punch_elapsed_time," +
                        "punch_faceid_image_data," +
                        "profile_image," +
                        "profile_image_data," +
                        "last_work_custom_fields," +
                        "scheduled_restriction," +
                        "next_shifts," +
                        "last_shifts," +
                        "nearest_shifts," +
                        "early_clock_in_threshold," +
                        "custom_fields_setting_str FROM employee")
                // The drop comes after the copy, as in the other rebuilds.
                database.execSQL("DROP TABLE employee")
                database.execSQL("ALTER TABLE employee_new RENAME TO employee")
                // Records 16, the start version.
                saveMigrationVersion(16)
            }
        }

        /**
         * From version 20 onward, each migration advances exactly one version and only adds
         * columns or tables, so Room chains them in order. A version-20 file runs 20_21, then
         * 21_22, and so on up to 50_51, which is 31 steps in all.
         */
        val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This migration targets punch, a table that none of these migrations creates, so
                // punch must already exist in a version-20 file.
                database.execSQL(
                    "ALTER TABLE punch "+
                            " ADD COLUMN address TEXT"
                )
                // Records 20, the start version, following the same pattern as every other
                // migration here.
                saveMigrationVersion(20)
            }
        }

        /**
         * A single added flag column on usersession; existing rows read it as NULL.
         */
        val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE usersession "+
                            " ADD COLUMN able_to_manage_crisis INTEGER"
                )
                saveMigrationVersion(21)
            }
        }

        /**
         * A single added column, following the same pattern as 21_22.
         */
        val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE usersession "+
                            " ADD COLUMN able_to_debug INTEGER"
                )
                saveMigrationVersion(22)
            }
        }

        /**
         * This migration touches two tables in one step. Both ALTERs must succeed for version 24
         * to be reached, because a failure in the second rolls back the first.
         */
        val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN session_debug_data TEXT")
                database.execSQL(
                    "ALTER TABLE employee "+
                            " ADD COLUMN employee_debug_data TEXT"
                )
                saveMigrationVersion(23)
            }
        }

        /**
         * Adds two TEXT columns to usersession, one statement each because of SQLite's one-column
         * limit per ALTER TABLE.
         */
        val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN faceid_image TEXT")
                database.execSQL(
                    "ALTER TABLE usersession "+
                            " ADD COLUMN profile_image TEXT"
                )
                saveMigrationVersion(24)
            }
        }

        /**
         * Adds one TEXT column to usersession and records 25.
         */
        val MIGRATION_25_26 = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession " +
                        " ADD COLUMN help_center_link TEXT")
                saveMigrationVersion(25)
            }
        }

        /**
         * Adds a column to employee and creates the location table, which 27_28 and 29_30 then
         * extend.
         */
        val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE employee " +
                        " ADD COLUMN is_continuous_tracking_enabled INTEGER")
                // IF NOT EXISTS leaves an existing location table with whatever columns it already
                // has. Because uuid is the non-null primary key, each location row needs its own
                // distinct uuid.
                database.execSQL("CREATE TABLE IF NOT EXISTS location(" +
                        "uuid TEXT PRIMARY KEY NOT NULL," +
                        "company_employee_id TEXT," +
                        "company_id INTEGER," +
                        "latitude REAL," +
                        "longitude REAL," +
                        "time_stamp INTEGER," +
                        "timezone TEXT," +
                        "device TEXT," +
                        "accuracy REAL," +
                        "sync_bln INTEGER)")
                saveMigrationVersion(26)
            }
        }

        /**
         * This migration relies on the location table created by 26_27. On the chained path that
         * table is always present, because Room runs 26_27 before this step.
         */
        val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE location " +
                        " ADD COLUMN punch_uuid TEXT")
                database.execSQL("ALTER TABLE location " +
                        " ADD COLUMN punch_type TEXT")
                database.execSQL("ALTER TABLE employee " +
                        " ADD COLUMN last_punch_uuid TEXT")
                saveMigrationVersion(27)
            }
        }

        /**
         * Adds one INTEGER column to punch, the second punch change after 20_21.
         */
        val MIGRATION_28_29 = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE punch " +
                        " ADD COLUMN has_custom_field_file INTEGER")
                saveMigrationVersion(28)
            }
        }

        /**
         * Adds two more columns to location. Because this step follows 27_28 on the chain,
         * location ends up with four punch-related columns.
         */
        val MIGRATION_29_30 = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE location " +
                        " ADD COLUMN original_punch_uuid TEXT")
                database.execSQL("ALTER TABLE location " +
                        " ADD COLUMN original_punch_type TEXT")
                saveMigrationVersion(29)
            }
        }

        /**
         * The doubled space before ADD is ordinary whitespace to SQLite and does not change the
         * statement.
         */
        val MIGRATION_30_31 = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE employee  ADD COLUMN tracking_distance INTEGER")
                saveMigrationVersion(30)
            }
        }

        /**
         * Adds one INTEGER column to punch and records 31.
         */
        val MIGRATION_31_32 = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE punch  ADD COLUMN device_time INTEGER")
                saveMigrationVersion(31)
            }
        }
        /**
         * Adds company_id to usersession. This column already exists on employee from its rebuild,
         * but the two tables keep separate copies.
         */
        val MIGRATION_32_33 = object : Migration(32, 33) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN company_id INTEGER")
                saveMigrationVersion(32)
            }
        }

        /**
         * Adds two INTEGER columns to usersession in separate statements and records 33.
         */
        val MIGRATION_33_34 = object : Migration(33, 34) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isTimeNotCorrect INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isCalibratingTime INTEGER")

                saveMigrationVersion(33)
            }
        }
        /**
         * Adds seven columns, needing seven statements because SQLite allows only one ADD COLUMN
         * per ALTER TABLE. If any one of them fails, the transaction rolls back all seven.
         */
        val MIGRATION_34_35 = object : Migration(34, 35) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isTA INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isESS INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essLocalStorage TEXT")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essSessionStorage TEXT")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essIdToken TEXT")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN hasESSPermission INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isEmployer INTEGER")

                saveMigrationVersion(34)
            }
        }

        /**
         * Adds the same three columns to both usersession and employee. Each table gets its own
         * copy, and nothing in these migrations keeps the two copies in step.
         */
        val MIGRATION_35_36 = object : Migration(35, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN able_to_do_personalinfo INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN preferred_first_name TEXT")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN pronouns TEXT")
                database.execSQL("ALTER TABLE employee  ADD COLUMN able_to_do_personalinfo INTEGER")
                database.execSQL("ALTER TABLE employee  ADD COLUMN preferred_first_name TEXT")
                database.execSQL("ALTER TABLE employee  ADD COLUMN pronouns TEXT")

                saveMigrationVersion(35)
            }
        }
        /**
         * Adds three usersession columns and records 36.
         */
        val MIGRATION_36_37 = object : Migration(36, 37) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isESSManager INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isESSSupervisor INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essHPSToken TEXT")
                saveMigrationVersion(36)
            }
        }
        /**
         * Adds two usersession columns and records 37.
         */
        val MIGRATION_37_38 = object : Migration(37, 38) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essTokenTime INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essEmail TEXT")
                saveMigrationVersion(37)
            }
        }

        /**
         * Adds one usersession column and records 38.
         */
        val MIGRATION_38_39 = object : Migration(38, 39) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN email TEXT")
                saveMigrationVersion(38)
            }
        }

        /**
         * Adds one usersession column and records 39.
         */
        val MIGRATION_39_40 = object : Migration(39, 40) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essClientCode TEXT")
                saveMigrationVersion(39)
            }
        }
        /**
         * Adds five usersession columns, one statement each, and records 40.
         */
        val MIGRATION_40_41 = object : Migration(40, 41) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essLname TEXT")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essFname TEXT")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essCompanyName TEXT")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN ess45DaysToken TEXT")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN ess45DaysTokenName TEXT")
                saveMigrationVersion(40)
            }
        }

        /**
         * Adds one INTEGER column to usersession and records 41.
         */
        val MIGRATION_41_42 = object : Migration(41, 42) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isTerminated INTEGER")
                saveMigrationVersion(41)
            }
        }

        /**
         * Adds one INTEGER column to usersession and records 42.
         */
        val MIGRATION_42_43 = object : Migration(42, 43) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN clientHRAccess INTEGER")
                saveMigrationVersion(42)
            }
        }

        /**
         * Adds one INTEGER column to usersession and records 43.
         */
        val MIGRATION_43_44 = object : Migration(43, 44) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isRedirectToESSHome INTEGER")
                saveMigrationVersion(43)
            }
        }

        /**
         * Adds two INTEGER columns to usersession and records 44.
         */
        val MIGRATION_44_45 = object : Migration(44, 45) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN show2024PrivacyPolicyNotice INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isEmployerPrivacyPolicyNotice INTEGER")
                saveMigrationVersion(44)
            }
        }

        /**
         * Adds three INTEGER columns whose names mirror those added in 34_35 and 36_37. They are
         * separate columns, and existing rows read them as NULL.
         */
        val MIGRATION_45_46 = object : Migration(45, 46) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isESSManagerCurrent INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN isESSSupervisorCurrent INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN hasESSPermissionCurrent INTEGER")
                saveMigrationVersion(45)
            }
        }


        /**
         * Adds one TEXT column to employee and records 46.
         */
        val MIGRATION_46_47 = object : Migration(46, 47) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE employee  ADD COLUMN contact_ids TEXT")
                saveMigrationVersion(46)
            }
        }

        /**
         * Adds one TEXT column to employee and records 47.
         */
        val MIGRATION_47_48 = object : Migration(47, 48) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE employee  ADD COLUMN account_owner_id TEXT")
                saveMigrationVersion(47)
            }
        }

        /**
         * Adds two TEXT columns to employee and records 48.
         */
        val MIGRATION_48_49 = object : Migration(48, 49) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE employee  ADD COLUMN contact_emails TEXT")
                database.execSQL("ALTER TABLE employee  ADD COLUMN account_owner_email TEXT")
                saveMigrationVersion(48)
            }
        }

        /**
         * Adds four INTEGER columns to usersession and records 49.
         */
        val MIGRATION_49_50 = object : Migration(49, 50) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN lastHPSTokenUpdateTime INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN hpsTokenExpireTime INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN hpsTokenNotBeforeTime INTEGER")
                database.execSQL("ALTER TABLE usersession  ADD COLUMN hpsTokenIssuedTime INTEGER")
                saveMigrationVersion(49)
            }
        }


        /**
         * This is the last step in the chain. A new schema version needs its own Migration added
         * after this one and registered in both builder chains in getDatabase. Otherwise Room
         * finds no path from 51 and rebuilds the file empty through the destructive fallback.
         */
        val MIGRATION_50_51 = object : Migration(50, 51) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE usersession  ADD COLUMN essUsername TEXT")
                saveMigrationVersion(50)
            }
        }

    }

    /**
     * This nested object owns the one-time build of the shared database. It reads and writes the
     * companion's instance field directly, with no state of its own.
     */
    object DatabaseProvider {
        /**
         * Returns the shared database and builds it on the first call. The build takes its
         * application context, string resource and database path from MyApplication.instance.
         */
        fun getDatabase(context: Context): AppDataBase? {
            // This is the lock-free fast path. Once instance is set, callers skip the lock
            // entirely and go straight to the return.
            if (instance == null) {
                // The lock is the AppDataBase class object, so all callers contend on the same
                // monitor. Combined with the recheck inside, this means only one thread builds the
                // database.
                synchronized(AppDataBase::class) {
                    // another thread may have built the database while this one waited for the lock
                    if (instance != null) return instance

                        // String.toBoolean returns true only for "true", ignoring letter case. For
                        // example, a resource value of "TRUE" selects the encrypted build, while
                        // "1" or "yes" selects the plain one.
                        if(MyApplication.instance.getString(R.string.ENCRYPT_DATABASE).toBoolean()){
                            // The same passphrase value both converts a plaintext file and keys
                            // the open helper. Both uses must agree, or SQLCipher cannot read the
                            // converted file.
                            val passphrase = DatabaseKeys.passphrase
                            // This factory makes Room open Attendance.db through SQLCipher, keyed
                            // with the passphrase, instead of through the platform SQLite.
                            val factory = SupportOpenHelperFactory(passphrase, null, false)

                            // Migrate existing unencrypted DB if needed
                            val currentState: DatabaseEncryptor.EncryptionState = DatabaseEncryptor.getEncryptionState(MyApplication.instance)
                            // Only the UNENCRYPTED state triggers conversion, and any other state
                            // goes straight to the build. The conversion has to finish before Room
                            // first opens the file, because a helper keyed with a passphrase
                            // cannot read a plaintext database.
                            if (currentState == DatabaseEncryptor.EncryptionState.UNENCRYPTED) {
                                // getDatabasePath resolves the same file name that the builder
                                // below is given, so the file that gets converted is the one Room
                                // later opens.
                                val dbFile = MyApplication.instance.getDatabasePath("Attendance.db")
                                DatabaseEncryptor.migrateToEncrypted(MyApplication.instance, dbFile, passphrase)
                            }
                            // Room opens the file lazily, on first use, and runs the migrations at
                            // that point rather than here. If no registered path leads from the
                            // file's version to the target, for example from 14, 15 or 17,
                            // fallbackToDestructiveMigration drops and recreates every table and
                            // discards the stored rows. A migration that throws is not covered by
                            // the fallback, and in that case the open fails.
                            instance = Room.databaseBuilder(
                                MyApplication.instance.applicationContext,
                                AppDataBase::class.java,
                                "Attendance.db"
                            )
                                .addMigrations(MIGRATION_13_20)
                                .addMigrations(MIGRATION_16_20)
                                .addMigrations(MIGRATION_18_20)
                                .addMigrations(MIGRATION_19_20)
                                .addMigrations(MIGRATION_20_21)
                                .addMigrations(MIGRATION_21_22)
                                .addMigrations(MIGRATION_22_23)
                                .addMigrations(MIGRATION_23_24)
                                .addMigrations(MIGRATION_24_25)
                                .addMigrations(MIGRATION_25_26)
                                .addMigrations(MIGRATION_26_27)
                                .addMigrations(MIGRATION_27_28)
                                .addMigrations(MIGRATION_28_29)
                                .addMigrations(MIGRATION_29_30)
                                .addMigrations(MIGRATION_30_31)
                                .addMigrations(MIGRATION_31_32)
                                .addMigrations(MIGRATION_32_33)
                                .addMigrations(MIGRATION_33_34)
                                .addMigrations(MIGRATION_34_35)
                                .addMigrations(MIGRATION_35_36)
                                .addMigrations(MIGRATION_36_37)
                                .addMigrations(MIGRATION_37_38)
                                .addMigrations(MIGRATION_38_39)
                                .addMigrations(MIGRATION_39_40)
                                .addMigrations(MIGRATION_40_41)
                                .addMigrations(MIGRATION_41_42)
                                .addMigrations(MIGRATION_42_43)
                                .addMigrations(MIGRATION_43_44)
                                .addMigrations(MIGRATION_44_45)
                                .addMigrations(MIGRATION_45_46)
                                .addMigrations(MIGRATION_46_47)
                                .addMigrations(MIGRATION_47_48)
                                .addMigrations(MIGRATION_48_49)
                                .addMigrations(MIGRATION_49_50)
                                .addMigrations(MIGRATION_50_51)
                                .openHelperFactory(factory)
                                .fallbackToDestructiveMigration()
                                .build()
                        }else{
                            // This plain build registers the same migrations and the same
                            // destructive fallback but no SQLCipher factory, so Room uses its
                            // default open helper. With the resource set to anything other than
                            // "true", no encryption state is checked and nothing is converted.
                            instance = Room.databaseBuilder(
                                MyApplication.instance.applicationContext,
                                AppDataBase::class.java,
                                "Attendance.db"
                            )
                                .addMigrations(MIGRATION_13_20)
                                .addMigrations(MIGRATION_16_20)
                                .addMigrations(MIGRATION_18_20)
                                .addMigrations(MIGRATION_19_20)
                                .addMigrations(MIGRATION_20_21)
                                .addMigrations(MIGRATION_21_22)
                                .addMigrations(MIGRATION_22_23)
                                .addMigrations(MIGRATION_23_24)
                                .addMigrations(MIGRATION_24_25)
                                .addMigrations(MIGRATION_25_26)
                                .addMigrations(MIGRATION_26_27)
                                .addMigrations(MIGRATION_27_28)
                                .addMigrations(MIGRATION_28_29)
                                .addMigrations(MIGRATION_29_30)
                                .addMigrations(MIGRATION_30_31)
                                .addMigrations(MIGRATION_31_32)
                                .addMigrations(MIGRATION_32_33)
                                .addMigrations(MIGRATION_33_34)
                                .addMigrations(MIGRATION_34_35)
                                .addMigrations(MIGRATION_35_36)
                                .addMigrations(MIGRATION_36_37)
                                .addMigrations(MIGRATION_37_38)
                                .addMigrations(MIGRATION_38_39)
                                .addMigrations(MIGRATION_39_40)
                                .addMigrations(MIGRATION_40_41)
                                .addMigrations(MIGRATION_41_42)
                                .addMigrations(MIGRATION_42_43)
                                .addMigrations(MIGRATION_43_44)
                                .addMigrations(MIGRATION_44_45)
                                .addMigrations(MIGRATION_45_46)
                                .addMigrations(MIGRATION_46_47)
                                .addMigrations(MIGRATION_47_48)
                                .addMigrations(MIGRATION_48_49)
                                .addMigrations(MIGRATION_49_50)
                                .addMigrations(MIGRATION_50_51)
                                .fallbackToDestructiveMigration()
                                .build()
                        }

                }
            }
            // Once a build has completed, this holds the built database, unless other code has
            // since written the public instance field. The nullable return type follows the
            // nullable field.
            return instance
        }
    }

}
