/*
 * Maps Employee objects to and from rows of the Employee table through Room's RoomDatabase and
 * SQLite. Writes go through two statement adapters built once in the constructor: persistEmployee
 * inserts or replaces a whole row, and updateEmployeeStatusWithPunch rewrites every column of the
 * row whose company_employee_id matches. Each write runs inside its own transaction that commits
 * only if the adapter call returns normally. fetchEmployeeById reads at most one row and getAll
 * reads every row; both look up column positions by name, decode each column with a null check,
 * and build an Employee through its 53-argument constructor. The same 53 columns appear in the
 * same order in the insert text, the update text, both bind methods and both readers, so a column
 * change has to be made in all six places.
 */
package com.norvinia.time_and_attendance.data.employee;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * Implements EmployeeDao on top of a single RoomDatabase, which all four public methods share. No
 * state beyond the database and the two adapters is kept between calls, so one instance can serve
 * many calls. Every public method first checks that it isn't being called from within a suspending
 * transaction, then either opens a transaction (writes) or acquires a pooled query (reads).
 */
public final class EmployeeDao_Impl implements EmployeeDao {
  /**
   * The database every statement runs against. Both adapters are built from this same instance, so
   * writes and reads share its connection handling and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement for Employee. The statement text comes from createQuery,
   * and bind fills its 53 placeholders from an Employee each time persistEmployee runs.
   */
  private final EntityInsertionAdapter<Employee> __insertionAdapterOfEmployee;

  /**
   * Holds the UPDATE OR REPLACE statement for Employee, whose 54th placeholder selects the row by
   * company_employee_id. Only updateEmployeeStatusWithPunch uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Employee> __updateAdapterOfEmployee;

  /**
   * Builds both adapters up front, so the constructor must receive the same database that later
   * calls run against. Neither adapter is replaced afterwards, which is why both fields are final.
   */
  public EmployeeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter pairs the SQL text in createQuery with bind, which must put each value at
    // the placeholder index that matches the column's position in that text.
    this.__insertionAdapterOfEmployee = new EntityInsertionAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new row conflicts with an existing row on a uniqueness
        // constraint, SQLite deletes the existing row and writes this one, so persisting an
        // employee that is already stored overwrites it instead of failing. The list has 53
        // columns and 53 placeholders; bind fills indexes 1 through 53 in this order.
        return "INSERT OR REPLACE INTO `Employee` (`company_employee_id`,`company_id`,`fname`,`lname`,`photo_required_from_mobile`,`location_required_from_mobile`,`job_list`,`job_capture`,`break_list`,`break_capture`,`faceid_image`,`faceid_image_data`,`max_work_segment`,`max_break_segment`,`last_break`,`last_break_id`,`last_job_name`,`last_job_id`,`last_job_path`,`last_punch_address`,`last_punch_latitude`,`last_punch_longitude`,`last_punch_timezone`,`last_punch_status`,`last_punch_time`,`work_duration`,`work_start_time`,`last_work_duration`,`last_work_start_time`,`last_punch_elapsed_time`,`punch_faceid_image_data`,`profile_image`,`profile_image_data`,`last_work_custom_fields`,`last_custom_fields_value`,`scheduled_restriction`,`next_shifts`,`last_shifts`,`nearest_shifts`,`early_clock_in_threshold`,`custom_fields_setting_str`,`enforce_break_configs`,`employee_debug_data`,`is_continuous_tracking_enabled`,`last_punch_uuid`,`tracking_distance`,`able_to_do_personalinfo`,`preferred_first_name`,`pronouns`,`contact_ids`,`account_owner_id`,`contact_emails`,`account_owner_email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        // Index 1, company_employee_id, is the same column the update statement and
        // fetchEmployeeById use to find a row, so a null here produces a row that neither of them
        // can ever match.
        if (value.getCompany_employee_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCompany_employee_id());
        }
        // company_id is bound as a long here but read back with getInt into an Integer by both
        // readers.
        if (value.getCompany_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCompany_id());
        }
        // Indexes 3 and 4 carry fname and lname as plain text with no trimming or checks.
        if (value.getFname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFname());
        }
        if (value.getLname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLname());
        }
        // Boolean properties go through a nullable Integer first: null stays null and is bound as
        // NULL, true becomes 1, false becomes 0. For example, getPhoto_required_from_mobile()
        // returning false stores 0 in photo_required_from_mobile. The readers turn 0 back into
        // false, so the three states survive a round trip.
        final Integer _tmp;
        if (value.getPhoto_required_from_mobile() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPhoto_required_from_mobile() ? 1 : 0;
        }
        // The second null test on _tmp is what decides between bindNull and bindLong; it keeps an
        // unknown flag as NULL instead of writing 0, which would read back as false.
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // Index 6 uses the same 1/0/NULL encoding for location_required_from_mobile.
        final Integer _tmp_1;
        if (value.getLocation_required_from_mobile() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getLocation_required_from_mobile() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // The value from getJob_name goes into the column named job_list at index 7; the readers
        // pair them the same way, so renaming either side must keep this pairing.
        if (value.getJob_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJob_name());
        }
        // job_capture is an integer column bound with bindLong; both readers take it back through
        // getInt into an Integer.
        if (value.getJob_capture() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getJob_capture());
        }
        // The value from getBreak_name is stored in the column named break_list at index 9,
        // mirrored by the readers.
        if (value.getBreak_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBreak_name());
        }
        // break_capture at index 10 is a Boolean, unlike job_capture at index 8, which is an
        // Integer; both still end up as integers in the table.
        final Integer _tmp_2;
        if (value.getBreak_capture() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getBreak_capture() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        // Indexes 11 and 12 hold faceid_image and faceid_image_data as text, bound unchanged.
        if (value.getFaceid_image() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFaceid_image());
        }
        if (value.getFaceid_image_data() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFaceid_image_data());
        }
        // max_work_segment and max_break_segment (indexes 13 and 14) are bound as doubles and read
        // back with getDouble, so fractional values are kept.
        if (value.getMax_work_segment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getMax_work_segment());
        }
        if (value.getMax_break_segment() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getMax_break_segment());
        }
        // Indexes 15 through 20 are all text values from the Employee's last break, job and punch
        // location properties, bound as strings or NULL.
        if (value.getLast_break() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLast_break());
        }
        if (value.getLast_break_id() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLast_break_id());
        }
        if (value.getLast_job_name() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLast_job_name());
        }
        if (value.getLast_job_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLast_job_id());
        }
        if (value.getLast_job_path() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLast_job_path());
        }
        if (value.getLast_punch_address() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLast_punch_address());
        }
        // Latitude and longitude (indexes 21 and 22) bind as doubles; a null coordinate is stored
        // as NULL, which keeps a missing position apart from a real reading of 0.0.
        if (value.getLast_punch_latitude() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getLast_punch_latitude());
        }
        if (value.getLast_punch_longitude() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getLast_punch_longitude());
        }
        // Indexes 23 and 24 store last_punch_timezone and last_punch_status as text.
        if (value.getLast_punch_timezone() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLast_punch_timezone());
        }
        if (value.getLast_punch_status() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLast_punch_status());
        }
        // Indexes 25 through 30 are the time and duration values; each is bound with bindLong and
        // read back with getLong into a Long, so the full 64-bit range round-trips.
        if (value.getLast_punch_time() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getLast_punch_time());
        }
        if (value.getWork_duration() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getWork_duration());
        }
        if (value.getWork_start_time() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getWork_start_time());
        }
        if (value.getLast_work_duration() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getLast_work_duration());
        }
        if (value.getLast_work_start_time() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getLast_work_start_time());
        }
        if (value.getLast_punch_elapsed_time() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getLast_punch_elapsed_time());
        }
        // Indexes 31 to 35 are more text columns: punch face image data, profile image and its
        // data, and the two custom-field strings.
        if (value.getPunch_faceid_image_data() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPunch_faceid_image_data());
        }
        if (value.getProfile_image() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getProfile_image());
        }
        if (value.getProfile_image_data() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getProfile_image_data());
        }
        if (value.getLast_work_custom_fields() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLast_work_custom_fields());
        }
        if (value.getLast_custom_fields_value() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getLast_custom_fields_value());
        }
        // scheduled_restriction at index 36 uses the same 1/0/NULL Boolean encoding as the earlier
        // flags.
        final Integer _tmp_3;
        if (value.getScheduled_restriction() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getScheduled_restriction() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_3);
        }
        // Indexes 37 to 39 hold the three shift columns as text; this class doesn't parse their
        // contents.
        if (value.getNext_shifts() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getNext_shifts());
        }
        if (value.getLast_shifts() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLast_shifts());
        }
        if (value.getNearest_shifts() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getNearest_shifts());
        }
        // early_clock_in_threshold at index 40 is a long value, bound and read as such.
        if (value.getEarly_clock_in_threshold() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getEarly_clock_in_threshold());
        }
        // Indexes 41 to 43 are text settings and debug data, bound unchanged.
        if (value.getCustom_fields_setting_str() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getCustom_fields_setting_str());
        }
        if (value.getEnforce_break_configs() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getEnforce_break_configs());
        }
        if (value.getEmployee_debug_data() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getEmployee_debug_data());
        }
        // The getter for index 44 is is_continuous_tracking_enabled rather than a get-prefixed
        // name, but it goes through the same nullable 1/0 encoding as the other flags.
        final Integer _tmp_4;
        if (value.is_continuous_tracking_enabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.is_continuous_tracking_enabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, _tmp_4);
        }
        // last_punch_uuid at index 45 is plain text; nothing here checks its format.
        if (value.getLast_punch_uuid() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getLast_punch_uuid());
        }
        // tracking_distance at index 46 is bound as a long and read back with getLong.
        if (value.getTracking_distance() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getTracking_distance());
        }
        // able_to_do_personalinfo at index 47 is the last Boolean, again mapped to 1, 0 or NULL.
        final Integer _tmp_5;
        if (value.getAble_to_do_personalinfo() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getAble_to_do_personalinfo() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, _tmp_5);
        }
        // Indexes 48 to 50 are text values for preferred first name, pronouns and contact ids.
        if (value.getPreferred_first_name() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getPreferred_first_name());
        }
        if (value.getPronouns() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getPronouns());
        }
        if (value.getContact_ids() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getContact_ids());
        }
        // The column account_owner_id at index 51 is filled from getAccount_ownder_id; the readers
        // use the same pairing with the _AccountOwnderId index, so both sides must change
        // together.
        if (value.getAccount_ownder_id() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getAccount_ownder_id());
        }
        if (value.getContact_emails() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getContact_emails());
        }
        // Index 53 is the last placeholder of the insert; a column added to the insert text needs
        // a matching bind here at index 54 and a matching read in both readers.
        if (value.getAccount_ownder_email() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getAccount_ownder_email());
        }
      }
    };
    // The update adapter reuses the same column order as the insert adapter and adds one extra
    // placeholder for the row key.
    this.__updateAdapterOfEmployee = new EntityDeletionOrUpdateAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        // Sets all 53 columns and selects the row with a 54th placeholder on company_employee_id.
        // OR REPLACE means that if the new values collide on a uniqueness constraint with a
        // different row, SQLite deletes that other row so this update can go through.
        return "UPDATE OR REPLACE `Employee` SET `company_employee_id` = ?,`company_id` = ?,`fname` = ?,`lname` = ?,`photo_required_from_mobile` = ?,`location_required_from_mobile` = ?,`job_list` = ?,`job_capture` = ?,`break_list` = ?,`break_capture` = ?,`faceid_image` = ?,`faceid_image_data` = ?,`max_work_segment` = ?,`max_break_segment` = ?,`last_break` = ?,`last_break_id` = ?,`last_job_name` = ?,`last_job_id` = ?,`last_job_path` = ?,`last_punch_address` = ?,`last_punch_latitude` = ?,`last_punch_longitude` = ?,`last_punch_timezone` = ?,`last_punch_status` = ?,`last_punch_time` = ?,`work_duration` = ?,`work_start_time` = ?,`last_work_duration` = ?,`last_work_start_time` = ?,`last_punch_elapsed_time` = ?,`punch_faceid_image_data` = ?,`profile_image` = ?,`profile_image_data` = ?,`last_work_custom_fields` = ?,`last_custom_fields_value` = ?,`scheduled_restriction` = ?,`next_shifts` = ?,`last_shifts` = ?,`nearest_shifts` = ?,`early_clock_in_threshold` = ?,`custom_fields_setting_str` = ?,`enforce_break_configs` = ?,`employee_debug_data` = ?,`is_continuous_tracking_enabled` = ?,`last_punch_uuid` = ?,`tracking_distance` = ?,`able_to_do_personalinfo` = ?,`preferred_first_name` = ?,`pronouns` = ?,`contact_ids` = ?,`account_owner_id` = ?,`contact_emails` = ?,`account_owner_email` = ? WHERE `company_employee_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        // Index 1 sets company_employee_id to the same value that index 54 uses to find the row,
        // so this statement never moves a row to a different id.
        if (value.getCompany_employee_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCompany_employee_id());
        }
        if (value.getCompany_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCompany_id());
        }
        if (value.getFname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFname());
        }
        if (value.getLname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLname());
        }
        // The Boolean columns use the same 1/0/NULL encoding as in the insert bind, so an updated
        // row reads back the same way as an inserted one.
        final Integer _tmp;
        if (value.getPhoto_required_from_mobile() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPhoto_required_from_mobile() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        if (value.getLocation_required_from_mobile() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getLocation_required_from_mobile() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // As in the insert, getJob_name fills job_list at index 7 and getBreak_name fills
        // break_list at index 9.
        if (value.getJob_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJob_name());
        }
        if (value.getJob_capture() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getJob_capture());
        }
        if (value.getBreak_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBreak_name());
        }
        final Integer _tmp_2;
        if (value.getBreak_capture() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getBreak_capture() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        if (value.getFaceid_image() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFaceid_image());
        }
        if (value.getFaceid_image_data() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFaceid_image_data());
        }
        // The doubles at indexes 13, 14, 21 and 22 are bound with bindDouble, so an update keeps
        // fractional segment limits and exact coordinates.
        if (value.getMax_work_segment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getMax_work_segment());
        }
        if (value.getMax_break_segment() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getMax_break_segment());
        }
        if (value.getLast_break() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLast_break());
        }
        if (value.getLast_break_id() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLast_break_id());
        }
        if (value.getLast_job_name() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLast_job_name());
        }
        if (value.getLast_job_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLast_job_id());
        }
        if (value.getLast_job_path() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLast_job_path());
        }
        if (value.getLast_punch_address() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLast_punch_address());
        }
        if (value.getLast_punch_latitude() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getLast_punch_latitude());
        }
        if (value.getLast_punch_longitude() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getLast_punch_longitude());
        }
        if (value.getLast_punch_timezone() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLast_punch_timezone());
        }
        if (value.getLast_punch_status() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLast_punch_status());
        }
        // The long values at indexes 25 to 30 are bound here as well; a null in the Employee
        // clears the stored time instead of keeping the old value.
        if (value.getLast_punch_time() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getLast_punch_time());
        }
        if (value.getWork_duration() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getWork_duration());
        }
        if (value.getWork_start_time() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getWork_start_time());
        }
        if (value.getLast_work_duration() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getLast_work_duration());
        }
        if (value.getLast_work_start_time() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getLast_work_start_time());
        }
        if (value.getLast_punch_elapsed_time() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getLast_punch_elapsed_time());
        }
        if (value.getPunch_faceid_image_data() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPunch_faceid_image_data());
        }
        if (value.getProfile_image() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getProfile_image());
        }
        if (value.getProfile_image_data() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getProfile_image_data());
        }
        if (value.getLast_work_custom_fields() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLast_work_custom_fields());
        }
        if (value.getLast_custom_fields_value() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getLast_custom_fields_value());
        }
        final Integer _tmp_3;
        if (value.getScheduled_restriction() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getScheduled_restriction() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_3);
        }
        if (value.getNext_shifts() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getNext_shifts());
        }
        if (value.getLast_shifts() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLast_shifts());
        }
        if (value.getNearest_shifts() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getNearest_shifts());
        }
        if (value.getEarly_clock_in_threshold() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getEarly_clock_in_threshold());
        }
        if (value.getCustom_fields_setting_str() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getCustom_fields_setting_str());
        }
        if (value.getEnforce_break_configs() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getEnforce_break_configs());
        }
        if (value.getEmployee_debug_data() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getEmployee_debug_data());
        }
        final Integer _tmp_4;
        // The tracking flag at index 44 follows the same nullable encoding, so passing an Employee
        // with this value unset clears the stored flag.
        if (value.is_continuous_tracking_enabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.is_continuous_tracking_enabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, _tmp_4);
        }
        if (value.getLast_punch_uuid() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getLast_punch_uuid());
        }
        if (value.getTracking_distance() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getTracking_distance());
        }
        final Integer _tmp_5;
        if (value.getAble_to_do_personalinfo() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getAble_to_do_personalinfo() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, _tmp_5);
        }
        if (value.getPreferred_first_name() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getPreferred_first_name());
        }
        if (value.getPronouns() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getPronouns());
        }
        if (value.getContact_ids() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getContact_ids());
        }
        // The account owner columns at indexes 51 and 53 come from the getters spelled
        // Account_ownder, as in the insert bind.
        if (value.getAccount_ownder_id() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getAccount_ownder_id());
        }
        if (value.getContact_emails() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getContact_emails());
        }
        if (value.getAccount_ownder_email() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getAccount_ownder_email());
        }
        // Index 54 fills the WHERE clause. If company_employee_id is null, the condition compares
        // with NULL, which is never true, so the update changes zero rows and does not throw.
        if (value.getCompany_employee_id() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getCompany_employee_id());
        }
      }
    };
  }

  /**
   * Returns an empty list because every column here is bound and read with built-in string, long,
   * int and double calls plus the inline 1/0 Boolean encoding, so no converter classes are
   * involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long persistEmployee(final Employee employee) {
    // Checked before the transaction starts, so a call from inside a suspending transaction fails
    // before any write.
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction so that the delete and insert SQLite performs
    // for OR REPLACE are committed together.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfEmployee.insertAndReturnId(employee);
      // Marked successful only after the insert returns; if the insert throws, this line is
      // skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both paths, committing when the transaction was marked successful and rolling back
      // otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void updateEmployeeStatusWithPunch(final Employee employee) {
    // Same guard as in persistEmployee, applied before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the count is dropped, so the caller cannot
      // tell whether any row matched company_employee_id.
      __updateAdapterOfEmployee.handle(employee);
      // Only reached when handle returns normally; an exception skips it and the finally block
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Employee fetchEmployeeById(final String companyEmployeeId) {
    // LIMIT 1 caps the result at one row even if more share this id; the lowercase table name
    // still reaches the Employee table because SQLite matches table names without regard to case.
    final String _sql = "SELECT * FROM employee WHERE Employee.company_employee_id = ? LIMIT 1";
    // Takes a pooled query with room for one argument; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and the comparison with NULL is never true, so the query finds nothing
    // and the method returns null.
    if (companyEmployeeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyEmployeeId);
    }
    // Checked after binding but before the query runs, so a call from inside a suspending
    // transaction fails without opening a cursor.
    __db.assertNotSuspendingTransaction();
    // The cursor holds the result until it is closed in the finally block, even if reading a
    // column throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name because SELECT * returns columns in the table's
      // order, which need not match this list. getColumnIndexOrThrow throws if a name is missing,
      // so a table without one of these 53 columns fails here before any value is read.
      final int _cursorIndexOfCompanyEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_employee_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfFname = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
      final int _cursorIndexOfLname = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
      final int _cursorIndexOfPhotoRequiredFromMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_required_from_mobile");
      final int _cursorIndexOfLocationRequiredFromMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "location_required_from_mobile");
      // The job_list and break_list columns feed the _JobName and _BreakName indexes, matching how
      // the binds fill them from getJob_name and getBreak_name.
      final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_list");
      final int _cursorIndexOfJobCapture = CursorUtil.getColumnIndexOrThrow(_cursor, "job_capture");
      final int _cursorIndexOfBreakName = CursorUtil.getColumnIndexOrThrow(_cursor, "break_list");
      final int _cursorIndexOfBreakCapture = CursorUtil.getColumnIndexOrThrow(_cursor, "break_capture");
      final int _cursorIndexOfFaceidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "faceid_image");
      final int _cursorIndexOfFaceidImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "faceid_image_data");
      final int _cursorIndexOfMaxWorkSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "max_work_segment");
      final int _cursorIndexOfMaxBreakSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "max_break_segment");
      final int _cursorIndexOfLastBreak = CursorUtil.getColumnIndexOrThrow(_cursor, "last_break");
      final int _cursorIndexOfLastBreakId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_break_id");
      final int _cursorIndexOfLastJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_job_name");
      final int _cursorIndexOfLastJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_job_id");
      final int _cursorIndexOfLastJobPath = CursorUtil.getColumnIndexOrThrow(_cursor, "last_job_path");
      final int _cursorIndexOfLastPunchAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_address");
      final int _cursorIndexOfLastPunchLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_latitude");
      final int _cursorIndexOfLastPunchLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_longitude");
      final int _cursorIndexOfLastPunchTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_timezone");
      final int _cursorIndexOfLastPunchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_status");
      final int _cursorIndexOfLastPunchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_time");
      final int _cursorIndexOfWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "work_duration");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "work_start_time");
      final int _cursorIndexOfLastWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_duration");
      final int _cursorIndexOfLastWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_start_time");
      final int _cursorIndexOfLastPunchElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_elapsed_time");
      final int _cursorIndexOfPunchFaceidImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_faceid_image_data");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image");
      final int _cursorIndexOfProfileImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image_data");
      final int _cursorIndexOfLastWorkCustomFields = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_custom_fields");
      final int _cursorIndexOfLastCustomFieldsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "last_custom_fields_value");
      final int _cursorIndexOfScheduledRestriction = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_restriction");
      final int _cursorIndexOfNextShifts = CursorUtil.getColumnIndexOrThrow(_cursor, "next_shifts");
      final int _cursorIndexOfLastShifts = CursorUtil.getColumnIndexOrThrow(_cursor, "last_shifts");
      final int _cursorIndexOfNearestShifts = CursorUtil.getColumnIndexOrThrow(_cursor, "nearest_shifts");
      final int _cursorIndexOfEarlyClockInThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "early_clock_in_threshold");
      final int _cursorIndexOfCustomFieldsSettingStr = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_fields_setting_str");
      final int _cursorIndexOfEnforceBreakConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "enforce_break_configs");
      final int _cursorIndexOfEmployeeDebugData = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_debug_data");
      final int _cursorIndexOfIsContinuousTrackingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_continuous_tracking_enabled");
      final int _cursorIndexOfLastPunchUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_uuid");
      final int _cursorIndexOfTrackingDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_distance");
      final int _cursorIndexOfAbleToDoPersonalinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "able_to_do_personalinfo");
      final int _cursorIndexOfPreferredFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_first_name");
      final int _cursorIndexOfPronouns = CursorUtil.getColumnIndexOrThrow(_cursor, "pronouns");
      final int _cursorIndexOfContactIds = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_ids");
      // account_owner_id and account_owner_email are read into the _AccountOwnderId and
      // _AccountOwnderEmail indexes, keeping the getter spelling used elsewhere in this class.
      final int _cursorIndexOfAccountOwnderId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_owner_id");
      final int _cursorIndexOfContactEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_emails");
      final int _cursorIndexOfAccountOwnderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "account_owner_email");
      // Left unassigned until the branch below sets either a built Employee or null.
      final Employee _result;
      // moveToFirst returns false on an empty result, which sends the method to the null branch.
      if(_cursor.moveToFirst()) {
        final String _tmpCompany_employee_id;
        // Each value is tested with isNull before reading, so SQL NULL becomes a Java null instead
        // of whatever the typed getter would return for NULL.
        if (_cursor.isNull(_cursorIndexOfCompanyEmployeeId)) {
          _tmpCompany_employee_id = null;
        } else {
          _tmpCompany_employee_id = _cursor.getString(_cursorIndexOfCompanyEmployeeId);
        }
        // company_id comes back through getInt into an Integer, which matches the Integer type the
        // constructor takes at position 2.
        final Integer _tmpCompany_id;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompany_id = null;
        } else {
          _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        final String _tmpFname;
        if (_cursor.isNull(_cursorIndexOfFname)) {
          _tmpFname = null;
        } else {
          _tmpFname = _cursor.getString(_cursorIndexOfFname);
        }
        final String _tmpLname;
        if (_cursor.isNull(_cursorIndexOfLname)) {
          _tmpLname = null;
        } else {
          _tmpLname = _cursor.getString(_cursorIndexOfLname);
        }
        // Boolean columns decode in two steps: NULL gives null, 0 gives false, and any other
        // integer gives true. For example, a stored 1 reads as true, and a stored 2 would also
        // read as true.
        final Boolean _tmpPhoto_required_from_mobile;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPhotoRequiredFromMobile)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPhotoRequiredFromMobile);
        }
        if (_tmp == null) {
          _tmpPhoto_required_from_mobile = null;
        } else {
          _tmpPhoto_required_from_mobile = _tmp != 0;
        }
        final Boolean _tmpLocation_required_from_mobile;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocationRequiredFromMobile)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocationRequiredFromMobile);
        }
        if (_tmp_1 == null) {
          _tmpLocation_required_from_mobile = null;
        } else {
          _tmpLocation_required_from_mobile = _tmp_1 != 0;
        }
        final String _tmpJob_name;
        if (_cursor.isNull(_cursorIndexOfJobName)) {
          _tmpJob_name = null;
        } else {
          _tmpJob_name = _cursor.getString(_cursorIndexOfJobName);
        }
        // job_capture reads through getInt into an Integer, unlike break_capture just below, which
        // becomes a Boolean.
        final Integer _tmpJob_capture;
        if (_cursor.isNull(_cursorIndexOfJobCapture)) {
          _tmpJob_capture = null;
        } else {
          _tmpJob_capture = _cursor.getInt(_cursorIndexOfJobCapture);
        }
        final String _tmpBreak_name;
        if (_cursor.isNull(_cursorIndexOfBreakName)) {
          _tmpBreak_name = null;
        } else {
          _tmpBreak_name = _cursor.getString(_cursorIndexOfBreakName);
        }
        final Boolean _tmpBreak_capture;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBreakCapture)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfBreakCapture);
        }
        if (_tmp_2 == null) {
          _tmpBreak_capture = null;
        } else {
          _tmpBreak_capture = _tmp_2 != 0;
        }
        final String _tmpFaceid_image;
        if (_cursor.isNull(_cursorIndexOfFaceidImage)) {
          _tmpFaceid_image = null;
        } else {
          _tmpFaceid_image = _cursor.getString(_cursorIndexOfFaceidImage);
        }
        final String _tmpFaceid_image_data;
        if (_cursor.isNull(_cursorIndexOfFaceidImageData)) {
          _tmpFaceid_image_data = null;
        } else {
          _tmpFaceid_image_data = _cursor.getString(_cursorIndexOfFaceidImageData);
        }
        // The REAL columns for segment limits and coordinates read with getDouble into Double, or
        // null when stored as NULL.
        final Double _tmpMax_work_segment;
        if (_cursor.isNull(_cursorIndexOfMaxWorkSegment)) {
          _tmpMax_work_segment = null;
        } else {
          _tmpMax_work_segment = _cursor.getDouble(_cursorIndexOfMaxWorkSegment);
        }
        final Double _tmpMax_break_segment;
        if (_cursor.isNull(_cursorIndexOfMaxBreakSegment)) {
          _tmpMax_break_segment = null;
        } else {
          _tmpMax_break_segment = _cursor.getDouble(_cursorIndexOfMaxBreakSegment);
        }
        final String _tmpLast_break;
        if (_cursor.isNull(_cursorIndexOfLastBreak)) {
          _tmpLast_break = null;
        } else {
          _tmpLast_break = _cursor.getString(_cursorIndexOfLastBreak);
        }
        final String _tmpLast_break_id;
        if (_cursor.isNull(_cursorIndexOfLastBreakId)) {
          _tmpLast_break_id = null;
        } else {
          _tmpLast_break_id = _cursor.getString(_cursorIndexOfLastBreakId);
        }
        final String _tmpLast_job_name;
        if (_cursor.isNull(_cursorIndexOfLastJobName)) {
          _tmpLast_job_name = null;
        } else {
          _tmpLast_job_name = _cursor.getString(_cursorIndexOfLastJobName);
        }
        final String _tmpLast_job_id;
        if (_cursor.isNull(_cursorIndexOfLastJobId)) {
          _tmpLast_job_id = null;
        } else {
          _tmpLast_job_id = _cursor.getString(_cursorIndexOfLastJobId);
        }
        final String _tmpLast_job_path;
        if (_cursor.isNull(_cursorIndexOfLastJobPath)) {
          _tmpLast_job_path = null;
        } else {
          _tmpLast_job_path = _cursor.getString(_cursorIndexOfLastJobPath);
        }
        final String _tmpLast_punch_address;
        if (_cursor.isNull(_cursorIndexOfLastPunchAddress)) {
          _tmpLast_punch_address = null;
        } else {
          _tmpLast_punch_address = _cursor.getString(_cursorIndexOfLastPunchAddress);
        }
        final Double _tmpLast_punch_latitude;
        if (_cursor.isNull(_cursorIndexOfLastPunchLatitude)) {
          _tmpLast_punch_latitude = null;
        } else {
          _tmpLast_punch_latitude = _cursor.getDouble(_cursorIndexOfLastPunchLatitude);
        }
        final Double _tmpLast_punch_longitude;
        if (_cursor.isNull(_cursorIndexOfLastPunchLongitude)) {
          _tmpLast_punch_longitude = null;
        } else {
          _tmpLast_punch_longitude = _cursor.getDouble(_cursorIndexOfLastPunchLongitude);
        }
        final String _tmpLast_punch_timezone;
        if (_cursor.isNull(_cursorIndexOfLastPunchTimezone)) {
          _tmpLast_punch_timezone = null;
        } else {
          _tmpLast_punch_timezone = _cursor.getString(_cursorIndexOfLastPunchTimezone);
        }
        final String _tmpLast_punch_status;
        if (_cursor.isNull(_cursorIndexOfLastPunchStatus)) {
          _tmpLast_punch_status = null;
        } else {
          _tmpLast_punch_status = _cursor.getString(_cursorIndexOfLastPunchStatus);
        }
        // The time and duration columns read through getLong into Long, matching the bindLong
        // calls in both binds.
        final Long _tmpLast_punch_time;
        if (_cursor.isNull(_cursorIndexOfLastPunchTime)) {
          _tmpLast_punch_time = null;
        } else {
          _tmpLast_punch_time = _cursor.getLong(_cursorIndexOfLastPunchTime);
        }
        final Long _tmpWork_duration;
        if (_cursor.isNull(_cursorIndexOfWorkDuration)) {
          _tmpWork_duration = null;
        } else {
          _tmpWork_duration = _cursor.getLong(_cursorIndexOfWorkDuration);
        }
        final Long _tmpWork_start_time;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWork_start_time = null;
        } else {
          _tmpWork_start_time = _cursor.getLong(_cursorIndexOfWorkStartTime);
        }
        final Long _tmpLast_work_duration;
        if (_cursor.isNull(_cursorIndexOfLastWorkDuration)) {
          _tmpLast_work_duration = null;
        } else {
          _tmpLast_work_duration = _cursor.getLong(_cursorIndexOfLastWorkDuration);
        }
        final Long _tmpLast_work_start_time;
        if (_cursor.isNull(_cursorIndexOfLastWorkStartTime)) {
          _tmpLast_work_start_time = null;
        } else {
          _tmpLast_work_start_time = _cursor.getLong(_cursorIndexOfLastWorkStartTime);
        }
        final Long _tmpLast_punch_elapsed_time;
        if (_cursor.isNull(_cursorIndexOfLastPunchElapsedTime)) {
          _tmpLast_punch_elapsed_time = null;
        } else {
          _tmpLast_punch_elapsed_time = _cursor.getLong(_cursorIndexOfLastPunchElapsedTime);
        }
        final String _tmpPunch_faceid_image_data;
        if (_cursor.isNull(_cursorIndexOfPunchFaceidImageData)) {
          _tmpPunch_faceid_image_data = null;
        } else {
          _tmpPunch_faceid_image_data = _cursor.getString(_cursorIndexOfPunchFaceidImageData);
        }
        final String _tmpProfile_image;
        if (_cursor.isNull(_cursorIndexOfProfileImage)) {
          _tmpProfile_image = null;
        } else {
          _tmpProfile_image = _cursor.getString(_cursorIndexOfProfileImage);
        }
        final String _tmpProfile_image_data;
        if (_cursor.isNull(_cursorIndexOfProfileImageData)) {
          _tmpProfile_image_data = null;
        } else {
          _tmpProfile_image_data = _cursor.getString(_cursorIndexOfProfileImageData);
        }
        final String _tmpLast_work_custom_fields;
        if (_cursor.isNull(_cursorIndexOfLastWorkCustomFields)) {
          _tmpLast_work_custom_fields = null;
        } else {
          _tmpLast_work_custom_fields = _cursor.getString(_cursorIndexOfLastWorkCustomFields);
        }
        final String _tmpLast_custom_fields_value;
        if (_cursor.isNull(_cursorIndexOfLastCustomFieldsValue)) {
          _tmpLast_custom_fields_value = null;
        } else {
          _tmpLast_custom_fields_value = _cursor.getString(_cursorIndexOfLastCustomFieldsValue);
        }
        final Boolean _tmpScheduled_restriction;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfScheduledRestriction)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfScheduledRestriction);
        }
        if (_tmp_3 == null) {
          _tmpScheduled_restriction = null;
        } else {
          _tmpScheduled_restriction = _tmp_3 != 0;
        }
        final String _tmpNext_shifts;
        if (_cursor.isNull(_cursorIndexOfNextShifts)) {
          _tmpNext_shifts = null;
        } else {
          _tmpNext_shifts = _cursor.getString(_cursorIndexOfNextShifts);
        }
        final String _tmpLast_shifts;
        if (_cursor.isNull(_cursorIndexOfLastShifts)) {
          _tmpLast_shifts = null;
        } else {
          _tmpLast_shifts = _cursor.getString(_cursorIndexOfLastShifts);
        }
        final String _tmpNearest_shifts;
        if (_cursor.isNull(_cursorIndexOfNearestShifts)) {
          _tmpNearest_shifts = null;
        } else {
          _tmpNearest_shifts = _cursor.getString(_cursorIndexOfNearestShifts);
        }
        // early_clock_in_threshold and tracking_distance also read as Long values.
        final Long _tmpEarly_clock_in_threshold;
        if (_cursor.isNull(_cursorIndexOfEarlyClockInThreshold)) {
          _tmpEarly_clock_in_threshold = null;
        } else {
          _tmpEarly_clock_in_threshold = _cursor.getLong(_cursorIndexOfEarlyClockInThreshold);
        }
        final String _tmpCustom_fields_setting_str;
        if (_cursor.isNull(_cursorIndexOfCustomFieldsSettingStr)) {
          _tmpCustom_fields_setting_str = null;
        } else {
          _tmpCustom_fields_setting_str = _cursor.getString(_cursorIndexOfCustomFieldsSettingStr);
        }
        final String _tmpEnforce_break_configs;
        if (_cursor.isNull(_cursorIndexOfEnforceBreakConfigs)) {
          _tmpEnforce_break_configs = null;
        } else {
          _tmpEnforce_break_configs = _cursor.getString(_cursorIndexOfEnforceBreakConfigs);
        }
        final String _tmpEmployee_debug_data;
        if (_cursor.isNull(_cursorIndexOfEmployeeDebugData)) {
          _tmpEmployee_debug_data = null;
        } else {
          _tmpEmployee_debug_data = _cursor.getString(_cursorIndexOfEmployeeDebugData);
        }
        // The continuous-tracking flag decodes with the same nullable nonzero test as the other
        // Boolean columns.
        final Boolean _tmpIs_continuous_tracking_enabled;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsContinuousTrackingEnabled)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsContinuousTrackingEnabled);
        }
        if (_tmp_4 == null) {
          _tmpIs_continuous_tracking_enabled = null;
        } else {
          _tmpIs_continuous_tracking_enabled = _tmp_4 != 0;
        }
        final String _tmpLast_punch_uuid;
        if (_cursor.isNull(_cursorIndexOfLastPunchUuid)) {
          _tmpLast_punch_uuid = null;
        } else {
          _tmpLast_punch_uuid = _cursor.getString(_cursorIndexOfLastPunchUuid);
        }
        final Long _tmpTracking_distance;
        if (_cursor.isNull(_cursorIndexOfTrackingDistance)) {
          _tmpTracking_distance = null;
        } else {
          _tmpTracking_distance = _cursor.getLong(_cursorIndexOfTrackingDistance);
        }
        // able_to_do_personalinfo is the last Boolean column; a NULL here gives a null Boolean,
        // not false.
        final Boolean _tmpAble_to_do_personalinfo;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAbleToDoPersonalinfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfAbleToDoPersonalinfo);
        }
        if (_tmp_5 == null) {
          _tmpAble_to_do_personalinfo = null;
        } else {
          _tmpAble_to_do_personalinfo = _tmp_5 != 0;
        }
        final String _tmpPreferred_first_name;
        if (_cursor.isNull(_cursorIndexOfPreferredFirstName)) {
          _tmpPreferred_first_name = null;
        } else {
          _tmpPreferred_first_name = _cursor.getString(_cursorIndexOfPreferredFirstName);
        }
        final String _tmpPronouns;
        if (_cursor.isNull(_cursorIndexOfPronouns)) {
          _tmpPronouns = null;
        } else {
          _tmpPronouns = _cursor.getString(_cursorIndexOfPronouns);
        }
        final String _tmpContact_ids;
        if (_cursor.isNull(_cursorIndexOfContactIds)) {
          _tmpContact_ids = null;
        } else {
          _tmpContact_ids = _cursor.getString(_cursorIndexOfContactIds);
        }
        final String _tmpAccount_ownder_id;
        if (_cursor.isNull(_cursorIndexOfAccountOwnderId)) {
          _tmpAccount_ownder_id = null;
        } else {
          _tmpAccount_ownder_id = _cursor.getString(_cursorIndexOfAccountOwnderId);
        }
        final String _tmpContact_emails;
        if (_cursor.isNull(_cursorIndexOfContactEmails)) {
          _tmpContact_emails = null;
        } else {
          _tmpContact_emails = _cursor.getString(_cursorIndexOfContactEmails);
        }
        final String _tmpAccount_ownder_email;
        if (_cursor.isNull(_cursorIndexOfAccountOwnderEmail)) {
          _tmpAccount_ownder_email = null;
        } else {
          _tmpAccount_ownder_email = _cursor.getString(_cursorIndexOfAccountOwnderEmail);
        }
        // Arguments are passed by position in the column order used throughout; because many
        // neighbouring arguments share a type, swapping two of them would still compile while
        // putting values into the wrong fields.
        _result = new Employee(_tmpCompany_employee_id,_tmpCompany_id,_tmpFname,_tmpLname,_tmpPhoto_required_from_mobile,_tmpLocation_required_from_mobile,_tmpJob_name,_tmpJob_capture,_tmpBreak_name,_tmpBreak_capture,_tmpFaceid_image,_tmpFaceid_image_data,_tmpMax_work_segment,_tmpMax_break_segment,_tmpLast_break,_tmpLast_break_id,_tmpLast_job_name,_tmpLast_job_id,_tmpLast_job_path,_tmpLast_punch_address,_tmpLast_punch_latitude,_tmpLast_punch_longitude,_tmpLast_punch_timezone,_tmpLast_punch_status,_tmpLast_punch_time,_tmpWork_duration,_tmpWork_start_time,_tmpLast_work_duration,_tmpLast_work_start_time,_tmpLast_punch_elapsed_time,_tmpPunch_faceid_image_data,_tmpProfile_image,_tmpProfile_image_data,_tmpLast_work_custom_fields,_tmpLast_custom_fields_value,_tmpScheduled_restriction,_tmpNext_shifts,_tmpLast_shifts,_tmpNearest_shifts,_tmpEarly_clock_in_threshold,_tmpCustom_fields_setting_str,_tmpEnforce_break_configs,_tmpEmployee_debug_data,_tmpIs_continuous_tracking_enabled,_tmpLast_punch_uuid,_tmpTracking_distance,_tmpAble_to_do_personalinfo,_tmpPreferred_first_name,_tmpPronouns,_tmpContact_ids,_tmpAccount_ownder_id,_tmpContact_emails,_tmpAccount_ownder_email);
      } else {
        // No matching row, including the null-id case, gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen in finally, so neither is
      // leaked when decoding throws; release returns the query to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Employee> getAll() {
    // There is no WHERE or ORDER BY, so the list order is whatever order SQLite returns the rows
    // in.
    final String _sql = "SELECT * FROM employee";
    // The query takes no arguments, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are found once before the loop and reused for every row; a missing column
      // throws here before any row is read.
      final int _cursorIndexOfCompanyEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_employee_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfFname = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
      final int _cursorIndexOfLname = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
      final int _cursorIndexOfPhotoRequiredFromMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_required_from_mobile");
      final int _cursorIndexOfLocationRequiredFromMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "location_required_from_mobile");
      final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_list");
      final int _cursorIndexOfJobCapture = CursorUtil.getColumnIndexOrThrow(_cursor, "job_capture");
      final int _cursorIndexOfBreakName = CursorUtil.getColumnIndexOrThrow(_cursor, "break_list");
      final int _cursorIndexOfBreakCapture = CursorUtil.getColumnIndexOrThrow(_cursor, "break_capture");
      final int _cursorIndexOfFaceidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "faceid_image");
      final int _cursorIndexOfFaceidImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "faceid_image_data");
      final int _cursorIndexOfMaxWorkSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "max_work_segment");
      final int _cursorIndexOfMaxBreakSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "max_break_segment");
      final int _cursorIndexOfLastBreak = CursorUtil.getColumnIndexOrThrow(_cursor, "last_break");
      final int _cursorIndexOfLastBreakId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_break_id");
      final int _cursorIndexOfLastJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_job_name");
      final int _cursorIndexOfLastJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_job_id");
      final int _cursorIndexOfLastJobPath = CursorUtil.getColumnIndexOrThrow(_cursor, "last_job_path");
      final int _cursorIndexOfLastPunchAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_address");
      final int _cursorIndexOfLastPunchLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_latitude");
      final int _cursorIndexOfLastPunchLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_longitude");
      final int _cursorIndexOfLastPunchTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_timezone");
      final int _cursorIndexOfLastPunchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_status");
      final int _cursorIndexOfLastPunchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_time");
      final int _cursorIndexOfWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "work_duration");
      final int _cursorIndexOfWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "work_start_time");
      final int _cursorIndexOfLastWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_duration");
      final int _cursorIndexOfLastWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_start_time");
      final int _cursorIndexOfLastPunchElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_elapsed_time");
      final int _cursorIndexOfPunchFaceidImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "punch_faceid_image_data");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image");
      final int _cursorIndexOfProfileImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image_data");
      final int _cursorIndexOfLastWorkCustomFields = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_custom_fields");
      final int _cursorIndexOfLastCustomFieldsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "last_custom_fields_value");
      final int _cursorIndexOfScheduledRestriction = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_restriction");
      final int _cursorIndexOfNextShifts = CursorUtil.getColumnIndexOrThrow(_cursor, "next_shifts");
      final int _cursorIndexOfLastShifts = CursorUtil.getColumnIndexOrThrow(_cursor, "last_shifts");
      final int _cursorIndexOfNearestShifts = CursorUtil.getColumnIndexOrThrow(_cursor, "nearest_shifts");
      final int _cursorIndexOfEarlyClockInThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "early_clock_in_threshold");
      final int _cursorIndexOfCustomFieldsSettingStr = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_fields_setting_str");
      final int _cursorIndexOfEnforceBreakConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "enforce_break_configs");
      final int _cursorIndexOfEmployeeDebugData = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_debug_data");
      final int _cursorIndexOfIsContinuousTrackingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_continuous_tracking_enabled");
      final int _cursorIndexOfLastPunchUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "last_punch_uuid");
      final int _cursorIndexOfTrackingDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_distance");
      final int _cursorIndexOfAbleToDoPersonalinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "able_to_do_personalinfo");
      final int _cursorIndexOfPreferredFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_first_name");
      final int _cursorIndexOfPronouns = CursorUtil.getColumnIndexOrThrow(_cursor, "pronouns");
      final int _cursorIndexOfContactIds = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_ids");
      final int _cursorIndexOfAccountOwnderId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_owner_id");
      final int _cursorIndexOfContactEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_emails");
      final int _cursorIndexOfAccountOwnderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "account_owner_email");
      // Sized from the row count up front; an empty table gives an empty list, never null.
      final List<Employee> _result = new ArrayList<Employee>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and the
      // loop ends when the rows run out.
      while(_cursor.moveToNext()) {
        final Employee _item;
        // Each column is decoded exactly as in fetchEmployeeById: an isNull check, then a typed
        // read.
        final String _tmpCompany_employee_id;
        if (_cursor.isNull(_cursorIndexOfCompanyEmployeeId)) {
          _tmpCompany_employee_id = null;
        } else {
          _tmpCompany_employee_id = _cursor.getString(_cursorIndexOfCompanyEmployeeId);
        }
        final Integer _tmpCompany_id;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompany_id = null;
        } else {
          _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        final String _tmpFname;
        if (_cursor.isNull(_cursorIndexOfFname)) {
          _tmpFname = null;
        } else {
          _tmpFname = _cursor.getString(_cursorIndexOfFname);
        }
        final String _tmpLname;
        if (_cursor.isNull(_cursorIndexOfLname)) {
          _tmpLname = null;
        } else {
          _tmpLname = _cursor.getString(_cursorIndexOfLname);
        }
        // Booleans again map NULL to null, 0 to false and any other integer to true.
        final Boolean _tmpPhoto_required_from_mobile;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPhotoRequiredFromMobile)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPhotoRequiredFromMobile);
        }
        if (_tmp == null) {
          _tmpPhoto_required_from_mobile = null;
        } else {
          _tmpPhoto_required_from_mobile = _tmp != 0;
        }
        final Boolean _tmpLocation_required_from_mobile;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocationRequiredFromMobile)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocationRequiredFromMobile);
        }
        if (_tmp_1 == null) {
          _tmpLocation_required_from_mobile = null;
        } else {
          _tmpLocation_required_from_mobile = _tmp_1 != 0;
        }
        // As in the single-row read, job_list fills the Job_name argument and break_list fills
        // Break_name.
        final String _tmpJob_name;
        if (_cursor.isNull(_cursorIndexOfJobName)) {
          _tmpJob_name = null;
        } else {
          _tmpJob_name = _cursor.getString(_cursorIndexOfJobName);
        }
        final Integer _tmpJob_capture;
        if (_cursor.isNull(_cursorIndexOfJobCapture)) {
          _tmpJob_capture = null;
        } else {
          _tmpJob_capture = _cursor.getInt(_cursorIndexOfJobCapture);
        }
        final String _tmpBreak_name;
        if (_cursor.isNull(_cursorIndexOfBreakName)) {
          _tmpBreak_name = null;
        } else {
          _tmpBreak_name = _cursor.getString(_cursorIndexOfBreakName);
        }
        final Boolean _tmpBreak_capture;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBreakCapture)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfBreakCapture);
        }
        if (_tmp_2 == null) {
          _tmpBreak_capture = null;
        } else {
          _tmpBreak_capture = _tmp_2 != 0;
        }
        final String _tmpFaceid_image;
        if (_cursor.isNull(_cursorIndexOfFaceidImage)) {
          _tmpFaceid_image = null;
        } else {
          _tmpFaceid_image = _cursor.getString(_cursorIndexOfFaceidImage);
        }
        final String _tmpFaceid_image_data;
        if (_cursor.isNull(_cursorIndexOfFaceidImageData)) {
          _tmpFaceid_image_data = null;
        } else {
          _tmpFaceid_image_data = _cursor.getString(_cursorIndexOfFaceidImageData);
        }
        final Double _tmpMax_work_segment;
        if (_cursor.isNull(_cursorIndexOfMaxWorkSegment)) {
          _tmpMax_work_segment = null;
        } else {
          _tmpMax_work_segment = _cursor.getDouble(_cursorIndexOfMaxWorkSegment);
        }
        final Double _tmpMax_break_segment;
        if (_cursor.isNull(_cursorIndexOfMaxBreakSegment)) {
          _tmpMax_break_segment = null;
        } else {
          _tmpMax_break_segment = _cursor.getDouble(_cursorIndexOfMaxBreakSegment);
        }
        final String _tmpLast_break;
        if (_cursor.isNull(_cursorIndexOfLastBreak)) {
          _tmpLast_break = null;
        } else {
          _tmpLast_break = _cursor.getString(_cursorIndexOfLastBreak);
        }
        final String _tmpLast_break_id;
        if (_cursor.isNull(_cursorIndexOfLastBreakId)) {
          _tmpLast_break_id = null;
        } else {
          _tmpLast_break_id = _cursor.getString(_cursorIndexOfLastBreakId);
        }
        final String _tmpLast_job_name;
        if (_cursor.isNull(_cursorIndexOfLastJobName)) {
          _tmpLast_job_name = null;
        } else {
          _tmpLast_job_name = _cursor.getString(_cursorIndexOfLastJobName);
        }
        final String _tmpLast_job_id;
        if (_cursor.isNull(_cursorIndexOfLastJobId)) {
          _tmpLast_job_id = null;
        } else {
          _tmpLast_job_id = _cursor.getString(_cursorIndexOfLastJobId);
        }
        final String _tmpLast_job_path;
        if (_cursor.isNull(_cursorIndexOfLastJobPath)) {
          _tmpLast_job_path = null;
        } else {
          _tmpLast_job_path = _cursor.getString(_cursorIndexOfLastJobPath);
        }
        final String _tmpLast_punch_address;
        if (_cursor.isNull(_cursorIndexOfLastPunchAddress)) {
          _tmpLast_punch_address = null;
        } else {
          _tmpLast_punch_address = _cursor.getString(_cursorIndexOfLastPunchAddress);
        }
        final Double _tmpLast_punch_latitude;
        if (_cursor.isNull(_cursorIndexOfLastPunchLatitude)) {
          _tmpLast_punch_latitude = null;
        } else {
          _tmpLast_punch_latitude = _cursor.getDouble(_cursorIndexOfLastPunchLatitude);
        }
        final Double _tmpLast_punch_longitude;
        if (_cursor.isNull(_cursorIndexOfLastPunchLongitude)) {
          _tmpLast_punch_longitude = null;
        } else {
          _tmpLast_punch_longitude = _cursor.getDouble(_cursorIndexOfLastPunchLongitude);
        }
        final String _tmpLast_punch_timezone;
        if (_cursor.isNull(_cursorIndexOfLastPunchTimezone)) {
          _tmpLast_punch_timezone = null;
        } else {
          _tmpLast_punch_timezone = _cursor.getString(_cursorIndexOfLastPunchTimezone);
        }
        final String _tmpLast_punch_status;
        if (_cursor.isNull(_cursorIndexOfLastPunchStatus)) {
          _tmpLast_punch_status = null;
        } else {
          _tmpLast_punch_status = _cursor.getString(_cursorIndexOfLastPunchStatus);
        }
        // The time and duration columns read with getLong, so large millisecond-scale values are
        // kept without truncation.
        final Long _tmpLast_punch_time;
        if (_cursor.isNull(_cursorIndexOfLastPunchTime)) {
          _tmpLast_punch_time = null;
        } else {
          _tmpLast_punch_time = _cursor.getLong(_cursorIndexOfLastPunchTime);
        }
        final Long _tmpWork_duration;
        if (_cursor.isNull(_cursorIndexOfWorkDuration)) {
          _tmpWork_duration = null;
        } else {
          _tmpWork_duration = _cursor.getLong(_cursorIndexOfWorkDuration);
        }
        final Long _tmpWork_start_time;
        if (_cursor.isNull(_cursorIndexOfWorkStartTime)) {
          _tmpWork_start_time = null;
        } else {
          _tmpWork_start_time = _cursor.getLong(_cursorIndexOfWorkStartTime);
        }
        final Long _tmpLast_work_duration;
        if (_cursor.isNull(_cursorIndexOfLastWorkDuration)) {
          _tmpLast_work_duration = null;
        } else {
          _tmpLast_work_duration = _cursor.getLong(_cursorIndexOfLastWorkDuration);
        }
        final Long _tmpLast_work_start_time;
        if (_cursor.isNull(_cursorIndexOfLastWorkStartTime)) {
          _tmpLast_work_start_time = null;
        } else {
          _tmpLast_work_start_time = _cursor.getLong(_cursorIndexOfLastWorkStartTime);
        }
        final Long _tmpLast_punch_elapsed_time;
        if (_cursor.isNull(_cursorIndexOfLastPunchElapsedTime)) {
          _tmpLast_punch_elapsed_time = null;
        } else {
          _tmpLast_punch_elapsed_time = _cursor.getLong(_cursorIndexOfLastPunchElapsedTime);
        }
        final String _tmpPunch_faceid_image_data;
        if (_cursor.isNull(_cursorIndexOfPunchFaceidImageData)) {
          _tmpPunch_faceid_image_data = null;
        } else {
          _tmpPunch_faceid_image_data = _cursor.getString(_cursorIndexOfPunchFaceidImageData);
        }
        final String _tmpProfile_image;
        if (_cursor.isNull(_cursorIndexOfProfileImage)) {
          _tmpProfile_image = null;
        } else {
          _tmpProfile_image = _cursor.getString(_cursorIndexOfProfileImage);
        }
        final String _tmpProfile_image_data;
        if (_cursor.isNull(_cursorIndexOfProfileImageData)) {
          _tmpProfile_image_data = null;
        } else {
          _tmpProfile_image_data = _cursor.getString(_cursorIndexOfProfileImageData);
        }
        final String _tmpLast_work_custom_fields;
        if (_cursor.isNull(_cursorIndexOfLastWorkCustomFields)) {
          _tmpLast_work_custom_fields = null;
        } else {
          _tmpLast_work_custom_fields = _cursor.getString(_cursorIndexOfLastWorkCustomFields);
        }
        final String _tmpLast_custom_fields_value;
        if (_cursor.isNull(_cursorIndexOfLastCustomFieldsValue)) {
          _tmpLast_custom_fields_value = null;
        } else {
          _tmpLast_custom_fields_value = _cursor.getString(_cursorIndexOfLastCustomFieldsValue);
        }
        final Boolean _tmpScheduled_restriction;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfScheduledRestriction)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfScheduledRestriction);
        }
        if (_tmp_3 == null) {
          _tmpScheduled_restriction = null;
        } else {
          _tmpScheduled_restriction = _tmp_3 != 0;
        }
        final String _tmpNext_shifts;
        if (_cursor.isNull(_cursorIndexOfNextShifts)) {
          _tmpNext_shifts = null;
        } else {
          _tmpNext_shifts = _cursor.getString(_cursorIndexOfNextShifts);
        }
        final String _tmpLast_shifts;
        if (_cursor.isNull(_cursorIndexOfLastShifts)) {
          _tmpLast_shifts = null;
        } else {
          _tmpLast_shifts = _cursor.getString(_cursorIndexOfLastShifts);
        }
        final String _tmpNearest_shifts;
        if (_cursor.isNull(_cursorIndexOfNearestShifts)) {
          _tmpNearest_shifts = null;
        } else {
          _tmpNearest_shifts = _cursor.getString(_cursorIndexOfNearestShifts);
        }
        final Long _tmpEarly_clock_in_threshold;
        if (_cursor.isNull(_cursorIndexOfEarlyClockInThreshold)) {
          _tmpEarly_clock_in_threshold = null;
        } else {
          _tmpEarly_clock_in_threshold = _cursor.getLong(_cursorIndexOfEarlyClockInThreshold);
        }
        final String _tmpCustom_fields_setting_str;
        if (_cursor.isNull(_cursorIndexOfCustomFieldsSettingStr)) {
          _tmpCustom_fields_setting_str = null;
        } else {
          _tmpCustom_fields_setting_str = _cursor.getString(_cursorIndexOfCustomFieldsSettingStr);
        }
        final String _tmpEnforce_break_configs;
        if (_cursor.isNull(_cursorIndexOfEnforceBreakConfigs)) {
          _tmpEnforce_break_configs = null;
        } else {
          _tmpEnforce_break_configs = _cursor.getString(_cursorIndexOfEnforceBreakConfigs);
        }
        final String _tmpEmployee_debug_data;
        if (_cursor.isNull(_cursorIndexOfEmployeeDebugData)) {
          _tmpEmployee_debug_data = null;
        } else {
          _tmpEmployee_debug_data = _cursor.getString(_cursorIndexOfEmployeeDebugData);
        }
        final Boolean _tmpIs_continuous_tracking_enabled;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsContinuousTrackingEnabled)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsContinuousTrackingEnabled);
        }
        if (_tmp_4 == null) {
          _tmpIs_continuous_tracking_enabled = null;
        } else {
          _tmpIs_continuous_tracking_enabled = _tmp_4 != 0;
        }
        final String _tmpLast_punch_uuid;
        if (_cursor.isNull(_cursorIndexOfLastPunchUuid)) {
          _tmpLast_punch_uuid = null;
        } else {
          _tmpLast_punch_uuid = _cursor.getString(_cursorIndexOfLastPunchUuid);
        }
        final Long _tmpTracking_distance;
        if (_cursor.isNull(_cursorIndexOfTrackingDistance)) {
          _tmpTracking_distance = null;
        } else {
          _tmpTracking_distance = _cursor.getLong(_cursorIndexOfTrackingDistance);
        }
        final Boolean _tmpAble_to_do_personalinfo;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAbleToDoPersonalinfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfAbleToDoPersonalinfo);
        }
        if (_tmp_5 == null) {
          _tmpAble_to_do_personalinfo = null;
        } else {
          _tmpAble_to_do_personalinfo = _tmp_5 != 0;
        }
        final String _tmpPreferred_first_name;
        if (_cursor.isNull(_cursorIndexOfPreferredFirstName)) {
          _tmpPreferred_first_name = null;
        } else {
          _tmpPreferred_first_name = _cursor.getString(_cursorIndexOfPreferredFirstName);
        }
        final String _tmpPronouns;
        if (_cursor.isNull(_cursorIndexOfPronouns)) {
          _tmpPronouns = null;
        } else {
          _tmpPronouns = _cursor.getString(_cursorIndexOfPronouns);
        }
        final String _tmpContact_ids;
        if (_cursor.isNull(_cursorIndexOfContactIds)) {
          _tmpContact_ids = null;
        } else {
          _tmpContact_ids = _cursor.getString(_cursorIndexOfContactIds);
        }
        final String _tmpAccount_ownder_id;
        if (_cursor.isNull(_cursorIndexOfAccountOwnderId)) {
          _tmpAccount_ownder_id = null;
        } else {
          _tmpAccount_ownder_id = _cursor.getString(_cursorIndexOfAccountOwnderId);
        }
        final String _tmpContact_emails;
        if (_cursor.isNull(_cursorIndexOfContactEmails)) {
          _tmpContact_emails = null;
        } else {
          _tmpContact_emails = _cursor.getString(_cursorIndexOfContactEmails);
        }
        final String _tmpAccount_ownder_email;
        if (_cursor.isNull(_cursorIndexOfAccountOwnderEmail)) {
          _tmpAccount_ownder_email = null;
        } else {
          _tmpAccount_ownder_email = _cursor.getString(_cursorIndexOfAccountOwnderEmail);
        }
        // Built with the same positional argument order as in fetchEmployeeById; both calls must
        // change together with the Employee constructor.
        _item = new Employee(_tmpCompany_employee_id,_tmpCompany_id,_tmpFname,_tmpLname,_tmpPhoto_required_from_mobile,_tmpLocation_required_from_mobile,_tmpJob_name,_tmpJob_capture,_tmpBreak_name,_tmpBreak_capture,_tmpFaceid_image,_tmpFaceid_image_data,_tmpMax_work_segment,_tmpMax_break_segment,_tmpLast_break,_tmpLast_break_id,_tmpLast_job_name,_tmpLast_job_id,_tmpLast_job_path,_tmpLast_punch_address,_tmpLast_punch_latitude,_tmpLast_punch_longitude,_tmpLast_punch_timezone,_tmpLast_punch_status,_tmpLast_punch_time,_tmpWork_duration,_tmpWork_start_time,_tmpLast_work_duration,_tmpLast_work_start_time,_tmpLast_punch_elapsed_time,_tmpPunch_faceid_image_data,_tmpProfile_image,_tmpProfile_image_data,_tmpLast_work_custom_fields,_tmpLast_custom_fields_value,_tmpScheduled_restriction,_tmpNext_shifts,_tmpLast_shifts,_tmpNearest_shifts,_tmpEarly_clock_in_threshold,_tmpCustom_fields_setting_str,_tmpEnforce_break_configs,_tmpEmployee_debug_data,_tmpIs_continuous_tracking_enabled,_tmpLast_punch_uuid,_tmpTracking_distance,_tmpAble_to_do_personalinfo,_tmpPreferred_first_name,_tmpPronouns,_tmpContact_ids,_tmpAccount_ownder_id,_tmpContact_emails,_tmpAccount_ownder_email);
        // Rows are added in the order the cursor delivers them.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released on every path, including when building an Employee
      // throws part way through the rows.
      _cursor.close();
      _statement.release();
    }
  }
}
