/*
 * Backs the app's SQLite store through Room with four tables (Employee, Punch, UserSession and
 * Location) and hands out one lazily built access object per getter. Room first calls
 * createOpenHelper, whose delegate creates, drops, opens and checks the schema. The helper it
 * returns is what every later read or write goes through. createInvalidationTracker names the same
 * four tables so observers hear of changes, and clearAllTables empties them in one transaction.
 * The four getters share this instance as their lock and cache their objects in volatile fields,
 * so repeated calls to one getter return the same object.
 */
package com.norvinia.time_and_attendance.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norvinia.time_and_attendance.data.employee.EmployeeDao;
import com.norvinia.time_and_attendance.data.employee.EmployeeDao_Impl;

import dao.LocationDao;

import app.punch.PunchDaoImpl;
import app.punch.PunchTimeSource;

import app.session.SessionExpiryPolicy;
import app.session.UserSessionDaoImpl;

import storage.LocationQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the abstract AppDataBase. Its overrides supply the schema, lifecycle hooks
 * and converter needs that Room asks for, and its getters return the access types the abstract
 * methods declare.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cached employee access object. It stays null until getEmployeeDao first runs and is not
  // replaced afterwards; volatile lets a thread that reads it outside the lock see a fully built
  // object.
  public volatile EmployeeDao_Impl employeeDaoImpl;

  // Cached LocationQuery. It is filled on the first getLocationDao call and read without locking
  // after that, which is why it is volatile.
  public volatile LocationQuery locationQuery;

  // Cached PunchDaoImpl. It is filled on the first getUserSessionDao call and read without locking
  // afterwards.
  public volatile PunchDaoImpl punchDaoImpl;

  // Cached UserSessionDaoImpl. It is filled on the first getSettingsDao call and read without
  // locking afterwards.
  public volatile UserSessionDaoImpl userSessionDaoImpl;

  // Builds the open helper that every connection goes through. Room calls it while the database is
  // being set up, and nothing touches the file here; the delegate methods below run only when the
  // helper first opens the database.
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper wraps the delegate. On open it compares the hash stored in room_master_table
    // with the first hash passed at the end of this call, and then creates, migrates or validates
    // as needed. 51 is the version number handed to the delegate. Both hash strings are passed on
    // unchanged. The first must stay identical to the one inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(51) {
      // Runs on a new database file. Each table uses IF NOT EXISTS, so a statement does nothing
      // when its table is already present. The column lists here must match onValidateSchema
      // exactly, or a freshly created database would fail its own check.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Keyed by company_employee_id, the only NOT NULL column. Every other column accepts null,
        // and onValidateSchema expects exactly these 53 columns with these types.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Employee` (`company_employee_id` TEXT NOT NULL, `company_id` INTEGER, `fname` TEXT, `lname` TEXT, `photo_required_from_mobile` INTEGER, `location_required_from_mobile` INTEGER, `job_list` TEXT, `job_capture` INTEGER, `break_list` TEXT, `break_capture` INTEGER, `faceid_image` TEXT, `faceid_image_data` TEXT, `max_work_segment` REAL, `max_break_segment` REAL, `last_break` TEXT, `last_break_id` TEXT, `last_job_name` TEXT, `last_job_id` TEXT, `last_job_path` TEXT, `last_punch_address` TEXT, `last_punch_latitude` REAL, `last_punch_longitude` REAL, `last_punch_timezone` TEXT, `last_punch_status` TEXT, `last_punch_time` INTEGER, `work_duration` INTEGER, `work_start_time` INTEGER, `last_work_duration` INTEGER, `last_work_start_time` INTEGER, `last_punch_elapsed_time` INTEGER, `punch_faceid_image_data` TEXT, `profile_image` TEXT, `profile_image_data` TEXT, `last_work_custom_fields` TEXT, `last_custom_fields_value` TEXT, `scheduled_restriction` INTEGER, `next_shifts` TEXT, `last_shifts` TEXT, `nearest_shifts` TEXT, `early_clock_in_threshold` INTEGER, `custom_fields_setting_str` TEXT, `enforce_break_configs` TEXT, `employee_debug_data` TEXT, `is_continuous_tracking_enabled` INTEGER, `last_punch_uuid` TEXT, `tracking_distance` INTEGER, `able_to_do_personalinfo` INTEGER, `preferred_first_name` TEXT, `pronouns` TEXT, `contact_ids` TEXT, `account_owner_id` TEXT, `contact_emails` TEXT, `account_owner_email` TEXT, PRIMARY KEY(`company_employee_id`))");
        // Keyed by uuid with 20 columns. The name punchElaspedTime must be spelled the same way
        // here and in onValidateSchema, and any rename also needs a migration for existing files.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Punch` (`uuid` TEXT NOT NULL, `company_employee_id` TEXT, `break_id` TEXT, `gh_id` TEXT, `image` TEXT, `job_id` TEXT, `latitude` REAL, `longitude` REAL, `timezone` TEXT, `punch_time` INTEGER, `punch_type` TEXT, `punchElaspedTime` INTEGER, `sync_bln` INTEGER, `job_name` TEXT, `job_path` TEXT, `break_name` TEXT, `customFields` TEXT, `address` TEXT, `has_custom_field_file` INTEGER, `device_time` INTEGER, PRIMARY KEY(`uuid`))");
        // Keyed by entity_id with 69 columns. Like the other tables, only the key is NOT NULL, so
        // every other field may be stored as null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserSession` (`entity_id` TEXT NOT NULL, `entity_type` TEXT, `fname` TEXT, `lname` TEXT, `gh_access_token` TEXT, `gh_authorization` TEXT, `gh_signature` TEXT, `company_employee_id` TEXT, `deviceBearerToken` TEXT, `gh_employer_id` INTEGER, `company_name` TEXT, `user_access` TEXT, `able_to_view_dashboard` INTEGER, `able_to_do_punch` INTEGER, `able_to_view_schedule` INTEGER, `able_to_view_sheet` INTEGER, `able_to_view_timeoff` INTEGER, `able_to_view_benefit` INTEGER, `able_to_manage_schedule` INTEGER, `able_to_manage_timesheet` INTEGER, `able_to_manage_timeoff` INTEGER, `able_to_view_chat` INTEGER, `unread_message_count` INTEGER, `uuid` TEXT, `mask_phone` TEXT, `able_to_manage_crisis` INTEGER, `able_to_debug` INTEGER, `session_debug_data` TEXT, `faceid_image` TEXT, `profile_image` TEXT, `help_center_link` TEXT, `company_id` INTEGER, `isTimeNotCorrect` INTEGER, `isCalibratingTime` INTEGER, `isTA` INTEGER, `isESS` INTEGER, `essLocalStorage` TEXT, `essSessionStorage` TEXT, `essIdToken` TEXT, `hasESSPermission` INTEGER, `isEmployer` INTEGER, `able_to_do_personalinfo` INTEGER, `preferred_first_name` TEXT, `pronouns` TEXT, `essHPSToken` TEXT, `isESSManager` INTEGER, `isESSSupervisor` INTEGER, `essTokenTime` INTEGER, `essEmail` TEXT, `email` TEXT, `essClientCode` TEXT, `essLname` TEXT, `essFname` TEXT, `essCompanyName` TEXT, `ess45DaysToken` TEXT, `ess45DaysTokenName` TEXT, `isTerminated` INTEGER, `clientHRAccess` INTEGER, `isRedirectToESSHome` INTEGER, `show2024PrivacyPolicyNotice` INTEGER, `isEmployerPrivacyPolicyNotice` INTEGER, `isESSManagerCurrent` INTEGER, `isESSSupervisorCurrent` INTEGER, `hasESSPermissionCurrent` INTEGER, `lastHPSTokenUpdateTime` INTEGER, `hpsTokenExpireTime` INTEGER, `hpsTokenNotBeforeTime` INTEGER, `hpsTokenIssuedTime` INTEGER, `essUsername` TEXT, PRIMARY KEY(`entity_id`))");
        // Keyed by uuid. punch_uuid and original_punch_uuid are plain TEXT columns with no foreign
        // key to Punch, so SQLite itself does not keep them pointing at an existing Punch row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`uuid` TEXT NOT NULL, `company_employee_id` TEXT, `company_id` INTEGER, `latitude` REAL, `longitude` REAL, `time_stamp` INTEGER, `timezone` TEXT, `device` TEXT, `accuracy` REAL, `sync_bln` INTEGER, `punch_uuid` TEXT, `punch_type` TEXT, `original_punch_uuid` TEXT, `original_punch_type` TEXT, PRIMARY KEY(`uuid`))");
        // Holds the identity hash that RoomOpenHelper reads back on later opens to decide whether
        // the schema on disk matches this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at that id, even if this runs again. The hash
        // written here must equal the first hash string passed to RoomOpenHelper, or the next open
        // would treat the schema as changed.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9dcfad7ff97735cfb1302cd4913bd758')");
      }

      // Drops the four tables and then tells each callback that a destructive migration happened.
      // Room uses this when it rebuilds the database instead of migrating it, and createAllTables
      // then runs to recreate the tables empty.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Dropping the tables loses every stored employee, punch, session and location row.
        // Callers reach this only through Room's destructive path.
        db.execSQL("DROP TABLE IF EXISTS `Employee`");
        db.execSQL("DROP TABLE IF EXISTS `Punch`");
        db.execSQL("DROP TABLE IF EXISTS `UserSession`");
        db.execSQL("DROP TABLE IF EXISTS `Location`");
        // The callback list is read into a local once, so the null check and the loop use the same
        // list. A null list means no callbacks were registered, and the loop is skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file and passes the database to each registered
      // callback in list order. With no callbacks it does nothing.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs every time the database is opened, after any create or migration step has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored first so that the invalidation tracker and the callbacks below
        // can reach the database through this instance.
        mDatabase = db;
        // Change tracking is set up on this connection before any callback runs, so it is already
        // in place when the callbacks get the database.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before any migration step and removes the sync triggers that DBUtil manages for FTS
      // tables. None of the four tables created above is declared as an FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds the expected shape of each table, reads the real one with TableInfo.read, and
      // returns a failure at the first table that differs. Tables are checked in the order
      // Employee, Punch, UserSession, Location. Only when all four match does it return success.
      // The failure text names the table, the entity class and both the expected and found shapes.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The initial capacity 53 equals the number of Employee columns put below. The other three
        // maps follow the same pattern with 20, 69 and 14.
        final HashMap<String, TableInfo.Column> _columnsEmployee = new HashMap<String, TableInfo.Column>(53);
        // Column arguments are the name, SQLite type, not-null flag, position in the primary key
        // (1 for the key column, 0 for the rest), default value (none here) and where the
        // definition came from. Only key columns pass true for not-null, matching TEXT NOT NULL in
        // createAllTables.
        _columnsEmployee.put("company_employee_id", new TableInfo.Column("company_employee_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("fname", new TableInfo.Column("fname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("lname", new TableInfo.Column("lname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("photo_required_from_mobile", new TableInfo.Column("photo_required_from_mobile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("location_required_from_mobile", new TableInfo.Column("location_required_from_mobile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("job_list", new TableInfo.Column("job_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("job_capture", new TableInfo.Column("job_capture", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("break_list", new TableInfo.Column("break_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("break_capture", new TableInfo.Column("break_capture", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("faceid_image", new TableInfo.Column("faceid_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("faceid_image_data", new TableInfo.Column("faceid_image_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("max_work_segment", new TableInfo.Column("max_work_segment", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("max_break_segment", new TableInfo.Column("max_break_segment", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_break", new TableInfo.Column("last_break", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_break_id", new TableInfo.Column("last_break_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_job_name", new TableInfo.Column("last_job_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_job_id", new TableInfo.Column("last_job_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_job_path", new TableInfo.Column("last_job_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_punch_address", new TableInfo.Column("last_punch_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_punch_latitude", new TableInfo.Column("last_punch_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_punch_longitude", new TableInfo.Column("last_punch_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_punch_timezone", new TableInfo.Column("last_punch_timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_punch_status", new TableInfo.Column("last_punch_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_punch_time", new TableInfo.Column("last_punch_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("work_duration", new TableInfo.Column("work_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("work_start_time", new TableInfo.Column("work_start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_work_duration", new TableInfo.Column("last_work_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_work_start_time", new TableInfo.Column("last_work_start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_punch_elapsed_time", new TableInfo.Column("last_punch_elapsed_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("punch_faceid_image_data", new TableInfo.Column("punch_faceid_image_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("profile_image", new TableInfo.Column("profile_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("profile_image_data", new TableInfo.Column("profile_image_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_work_custom_fields", new TableInfo.Column("last_work_custom_fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_custom_fields_value", new TableInfo.Column("last_custom_fields_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("scheduled_restriction", new TableInfo.Column("scheduled_restriction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("next_shifts", new TableInfo.Column("next_shifts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_shifts", new TableInfo.Column("last_shifts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("nearest_shifts", new TableInfo.Column("nearest_shifts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("early_clock_in_threshold", new TableInfo.Column("early_clock_in_threshold", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("custom_fields_setting_str", new TableInfo.Column("custom_fields_setting_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("enforce_break_configs", new TableInfo.Column("enforce_break_configs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("employee_debug_data", new TableInfo.Column("employee_debug_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("is_continuous_tracking_enabled", new TableInfo.Column("is_continuous_tracking_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("last_punch_uuid", new TableInfo.Column("last_punch_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("tracking_distance", new TableInfo.Column("tracking_distance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("able_to_do_personalinfo", new TableInfo.Column("able_to_do_personalinfo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("preferred_first_name", new TableInfo.Column("preferred_first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("pronouns", new TableInfo.Column("pronouns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("contact_ids", new TableInfo.Column("contact_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("account_owner_id", new TableInfo.Column("account_owner_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("contact_emails", new TableInfo.Column("contact_emails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("account_owner_email", new TableInfo.Column("account_owner_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so the Employee table is expected to carry no foreign keys and no
        // indices, in line with its CREATE statement.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployee = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmployee = new HashSet<TableInfo.Index>(0);
        // Expected shape of Employee, assembled from the column map and the two empty sets above.
        final TableInfo _infoEmployee = new TableInfo("Employee", _columnsEmployee, _foreignKeysEmployee, _indicesEmployee);
        // TableInfo.read queries the live database for this table's columns, foreign keys and
        // indices, so this is the shape actually on disk after any migration.
        final TableInfo _existingEmployee = TableInfo.read(db, "Employee");
        // Suppose a migration left Employee without account_owner_email. The read info then has 52
        // columns against 53 expected, equals returns false, and validation stops here without
        // checking the other three tables.
        if (!_infoEmployee.equals(_existingEmployee)) {
          return new RoomOpenHelper.ValidationResult(false, "Employee(com.norvinia.time_and_attendance.data.employee.Employee).\n"
                  + " Expected:\n" + _infoEmployee + "\n"
                  + " Found:\n" + _existingEmployee);
        }
        // Same check for Punch: 20 columns, with uuid as the not-null primary key and no foreign
        // keys or indices.
        final HashMap<String, TableInfo.Column> _columnsPunch = new HashMap<String, TableInfo.Column>(20);
        _columnsPunch.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("company_employee_id", new TableInfo.Column("company_employee_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("break_id", new TableInfo.Column("break_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("gh_id", new TableInfo.Column("gh_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("job_id", new TableInfo.Column("job_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("punch_time", new TableInfo.Column("punch_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("punch_type", new TableInfo.Column("punch_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("punchElaspedTime", new TableInfo.Column("punchElaspedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("sync_bln", new TableInfo.Column("sync_bln", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("job_name", new TableInfo.Column("job_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("job_path", new TableInfo.Column("job_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("break_name", new TableInfo.Column("break_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("customFields", new TableInfo.Column("customFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("has_custom_field_file", new TableInfo.Column("has_custom_field_file", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPunch.put("device_time", new TableInfo.Column("device_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPunch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPunch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPunch = new TableInfo("Punch", _columnsPunch, _foreignKeysPunch, _indicesPunch);
        final TableInfo _existingPunch = TableInfo.read(db, "Punch");
        if (!_infoPunch.equals(_existingPunch)) {
          return new RoomOpenHelper.ValidationResult(false, "Punch(com.norvinia.time_and_attendance.data.punch.Punch).\n"
                  + " Expected:\n" + _infoPunch + "\n"
                  + " Found:\n" + _existingPunch);
        }
        // Same check for UserSession: 69 columns keyed on entity_id. A type change in any one
        // column, such as INTEGER to TEXT, is enough to fail it.
        final HashMap<String, TableInfo.Column> _columnsUserSession = new HashMap<String, TableInfo.Column>(69);
        _columnsUserSession.put("entity_id", new TableInfo.Column("entity_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("entity_type", new TableInfo.Column("entity_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("fname", new TableInfo.Column("fname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("lname", new TableInfo.Column("lname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("gh_access_token", new TableInfo.Column("gh_access_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("gh_authorization", new TableInfo.Column("gh_authorization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("gh_signature", new TableInfo.Column("gh_signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("company_employee_id", new TableInfo.Column("company_employee_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("deviceBearerToken", new TableInfo.Column("deviceBearerToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("gh_employer_id", new TableInfo.Column("gh_employer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("user_access", new TableInfo.Column("user_access", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_view_dashboard", new TableInfo.Column("able_to_view_dashboard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_do_punch", new TableInfo.Column("able_to_do_punch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_view_schedule", new TableInfo.Column("able_to_view_schedule", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_view_sheet", new TableInfo.Column("able_to_view_sheet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_view_timeoff", new TableInfo.Column("able_to_view_timeoff", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_view_benefit", new TableInfo.Column("able_to_view_benefit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_manage_schedule", new TableInfo.Column("able_to_manage_schedule", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_manage_timesheet", new TableInfo.Column("able_to_manage_timesheet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_manage_timeoff", new TableInfo.Column("able_to_manage_timeoff", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_view_chat", new TableInfo.Column("able_to_view_chat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("unread_message_count", new TableInfo.Column("unread_message_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("mask_phone", new TableInfo.Column("mask_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_manage_crisis", new TableInfo.Column("able_to_manage_crisis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_debug", new TableInfo.Column("able_to_debug", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("session_debug_data", new TableInfo.Column("session_debug_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("faceid_image", new TableInfo.Column("faceid_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("profile_image", new TableInfo.Column("profile_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("help_center_link", new TableInfo.Column("help_center_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isTimeNotCorrect", new TableInfo.Column("isTimeNotCorrect", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isCalibratingTime", new TableInfo.Column("isCalibratingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isTA", new TableInfo.Column("isTA", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isESS", new TableInfo.Column("isESS", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essLocalStorage", new TableInfo.Column("essLocalStorage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essSessionStorage", new TableInfo.Column("essSessionStorage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essIdToken", new TableInfo.Column("essIdToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("hasESSPermission", new TableInfo.Column("hasESSPermission", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isEmployer", new TableInfo.Column("isEmployer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("able_to_do_personalinfo", new TableInfo.Column("able_to_do_personalinfo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("preferred_first_name", new TableInfo.Column("preferred_first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("pronouns", new TableInfo.Column("pronouns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essHPSToken", new TableInfo.Column("essHPSToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isESSManager", new TableInfo.Column("isESSManager", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isESSSupervisor", new TableInfo.Column("isESSSupervisor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essTokenTime", new TableInfo.Column("essTokenTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essEmail", new TableInfo.Column("essEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essClientCode", new TableInfo.Column("essClientCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essLname", new TableInfo.Column("essLname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essFname", new TableInfo.Column("essFname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essCompanyName", new TableInfo.Column("essCompanyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("ess45DaysToken", new TableInfo.Column("ess45DaysToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("ess45DaysTokenName", new TableInfo.Column("ess45DaysTokenName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isTerminated", new TableInfo.Column("isTerminated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("clientHRAccess", new TableInfo.Column("clientHRAccess", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isRedirectToESSHome", new TableInfo.Column("isRedirectToESSHome", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("show2024PrivacyPolicyNotice", new TableInfo.Column("show2024PrivacyPolicyNotice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isEmployerPrivacyPolicyNotice", new TableInfo.Column("isEmployerPrivacyPolicyNotice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isESSManagerCurrent", new TableInfo.Column("isESSManagerCurrent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("isESSSupervisorCurrent", new TableInfo.Column("isESSSupervisorCurrent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("hasESSPermissionCurrent", new TableInfo.Column("hasESSPermissionCurrent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("lastHPSTokenUpdateTime", new TableInfo.Column("lastHPSTokenUpdateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("hpsTokenExpireTime", new TableInfo.Column("hpsTokenExpireTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("hpsTokenNotBeforeTime", new TableInfo.Column("hpsTokenNotBeforeTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("hpsTokenIssuedTime", new TableInfo.Column("hpsTokenIssuedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("essUsername", new TableInfo.Column("essUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSession = new TableInfo("UserSession", _columnsUserSession, _foreignKeysUserSession, _indicesUserSession);
        final TableInfo _existingUserSession = TableInfo.read(db, "UserSession");
        if (!_infoUserSession.equals(_existingUserSession)) {
          return new RoomOpenHelper.ValidationResult(false, "UserSession(com.norvinia.time_and_attendance.data.app.UserSession).\n"
                  + " Expected:\n" + _infoUserSession + "\n"
                  + " Found:\n" + _existingUserSession);
        }
        // Same check for Location: 14 columns keyed on uuid. It runs only if the first three
        // tables matched.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(14);
        _columnsLocation.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("company_employee_id", new TableInfo.Column("company_employee_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("accuracy", new TableInfo.Column("accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("sync_bln", new TableInfo.Column("sync_bln", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("punch_uuid", new TableInfo.Column("punch_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("punch_type", new TableInfo.Column("punch_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("original_punch_uuid", new TableInfo.Column("original_punch_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("original_punch_type", new TableInfo.Column("original_punch_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocation = new TableInfo("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(db, "Location");
        if (!_infoLocation.equals(_existingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "Location(com.norvinia.time_and_attendance.data.location.Location).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        // All four tables matched, so success is returned with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9dcfad7ff97735cfb1302cd4913bd758", "060b5e42dda487526d24dcb7f404f093");
    // Puts the callback into a helper configuration with the app context and the database name
    // from the Room configuration. Under SupportSQLiteOpenHelper a null name means an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory in the configuration chooses the concrete SQLite implementation. The database is
    // opened later, on the first getWritableDatabase or getReadableDatabase call, and that is when
    // the callback methods above run.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No shadow tables and no views are registered, so the tracker watches only the four tables
  // named. Those names must match the tables created above; a table missing from this list would
  // not notify observers when it changes.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Employee","Punch","UserSession","Location");
  }

  // Returns an empty list and ignores the spec map, so no version step is handled by automatic
  // migration here.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /** Empties the four tables (RoomDatabase asks every database for this). */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries, because
    // the deletes, checkpoint and VACUUM below can block for a while.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if it is not already open, which can run the create,
    // migrate and validate steps above before any row is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the base class, so the four DELETEs commit together or not at
      // all.
      super.beginTransaction();
      // The order of these DELETEs is free, because no foreign keys link the tables.
      _db.execSQL("DELETE FROM `Employee`");
      _db.execSQL("DELETE FROM `Punch`");
      _db.execSQL("DELETE FROM `UserSession`");
      _db.execSQL("DELETE FROM `Location`");
      // Marks the transaction as successful. If any DELETE throws, this line is skipped and
      // endTransaction below rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether the deletes succeeded or not, so the transaction is always closed. The
      // checkpoint and VACUUM below also run after a failure, and the exception then propagates to
      // the caller.
      super.endTransaction();
      // A full WAL checkpoint writes the journaled changes back to the main file. The cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // that transaction is still active here and VACUUM is skipped; otherwise VACUUM rebuilds the
      // file and releases the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No auto-migration specs are required, consistent with the empty list from getAutoMigrations. A
  // new empty set is returned on each call.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  // Maps each access class to the converter classes it needs. Room checks this map against the
  // converters supplied to the builder.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Employee's converter list is taken from EmployeeDao_Impl itself, so it changes when that
    // class changes.
    _typeConvertersMap.put(EmployeeDao.class, EmployeeDao_Impl.getRequiredConverters());
    // PunchTimeSource, SessionExpiryPolicy and LocationDao need no converters, so each is mapped
    // to an empty list.
    _typeConvertersMap.put(PunchTimeSource.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SessionExpiryPolicy.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LocationDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // Returns one shared EmployeeDao_Impl, creating it on first use with double-checked locking.
  @Override
  @NonNull
  public EmployeeDao_Impl getEmployeeDao() {
    // Fast path: once the field is set, it is returned without taking the lock.
    if (employeeDaoImpl != null) {
      return employeeDaoImpl;
    } else {
      // Locks on this instance. The other three getters use the same lock, so two threads racing
      // on first use build only one object, although different getters can wait on each other
      // briefly.
      synchronized(this) {
        // Second check inside the lock, because another thread may have built the object while
        // this one was waiting.
        if(employeeDaoImpl == null) {
          employeeDaoImpl = new EmployeeDao_Impl(this);
        }
        return employeeDaoImpl;
      }
    }
  }

  // Returns one shared LocationQuery built with this database, using the same volatile field,
  // outer check, lock and inner check as getEmployeeDao.
  @Override
  @NonNull
  public LocationQuery getLocationDao() {
    if (locationQuery != null) {
      return locationQuery;
    } else {
      synchronized(this) {
        if(locationQuery == null) {
          locationQuery = new LocationQuery(this);
        }
        return locationQuery;
      }
    }
  }

  // Builds a PunchDaoImpl on first call, caches it in punchDaoImpl and returns that instance on
  // every later call, with the same locking pattern as the other getters.
  @Override
  @NonNull
  public PunchDaoImpl getUserSessionDao() {
    if (punchDaoImpl != null) {
      return punchDaoImpl;
    } else {
      synchronized(this) {
        if(punchDaoImpl == null) {
          punchDaoImpl = new PunchDaoImpl(this);
        }
        return punchDaoImpl;
      }
    }
  }

  // Builds a UserSessionDaoImpl on first call, caches it in userSessionDaoImpl and returns it on
  // every later call, locking on this instance like the other getters.
  @Override
  @NonNull
  public UserSessionDaoImpl getSettingsDao() {
    if (userSessionDaoImpl != null) {
      return userSessionDaoImpl;
    } else {
      synchronized(this) {
        if(userSessionDaoImpl == null) {
          userSessionDaoImpl = new UserSessionDaoImpl(this);
        }
        return userSessionDaoImpl;
      }
    }
  }
}
