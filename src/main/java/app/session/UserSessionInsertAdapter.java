/*
 * Writes one UserSession as a row of the UserSession table. Room's EntityInsertionAdapter prepares
 * the statement from createQuery and calls bind to fill it, so the two methods must agree on
 * column order. bind fills all 69 placeholders: required strings and numbers are bound directly,
 * nullable fields bind SQL NULL when absent, and each boolean flag is stored as the integer from
 * BooleanConverter.booleanToInt. Because the statement is INSERT OR REPLACE, a session that
 * collides with a stored row on a unique or primary key replaces that row instead of failing.
 */
package app.session;

import app.converters.BooleanConverter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvinia.time_and_attendance.data.app.UserSession;

/**
 * Binds one UserSession row to the insert statement. Each parameter index must equal the position of
 * its column in createQuery. A shifted index silently stores a value in the wrong column, because
 * many adjacent columns share a type.
 */
public final class UserSessionInsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Fills the prepared statement for one row. For example, a session with company_name null and
     * company_id 7 binds NULL at index 11 and 7 at index 32, and a true able_to_do_punch binds the
     * converter's integer at index 14.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        // Any value that is not a UserSession fails this cast.
        UserSession entity = (UserSession) value;
        // Indexes 1 to 9 use bindString with no null check, so these getters must return non-null
        // strings; only the guarded columns below accept SQL NULL.
        statement.bindString(1, entity.getEntity_id());
        statement.bindString(2, entity.getEntity_type());
        statement.bindString(3, entity.getFname());
        statement.bindString(4, entity.getLname());
        statement.bindString(5, entity.getGh_access_token());
        statement.bindString(6, entity.getGh_authorization());
        statement.bindString(7, entity.getGh_signature());
        statement.bindString(8, entity.getCompany_employee_id());
        statement.bindString(9, entity.getDeviceBearerToken());
        // Nullable columns bind SQL NULL instead of a value. The Integer columns are
        // unboxed only after the null check.
        if (entity.getGh_employer_id() == null) {
            statement.bindNull(10);
        } else {
            // bindLong widens the int, so an employer id of 42 is stored as the integer 42.
            statement.bindLong(10, entity.getGh_employer_id().intValue());
        }
        if (entity.getCompany_name() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getCompany_name());
        }
        // user_access is bound without a null check, like columns 1 to 9.
        statement.bindString(12, entity.getUser_access());
        // Flags from here to index 22 go through BooleanConverter, so each column holds a number,
        // not a SQL boolean.
        statement.bindLong(13, BooleanConverter.booleanToInt(entity.getAble_to_view_dashboard()));
        statement.bindLong(14, BooleanConverter.booleanToInt(entity.getAble_to_do_punch()));
        statement.bindLong(15, BooleanConverter.booleanToInt(entity.getAble_to_view_schedule()));
        statement.bindLong(16, BooleanConverter.booleanToInt(entity.getAble_to_view_sheet()));
        statement.bindLong(17, BooleanConverter.booleanToInt(entity.getAble_to_view_timeoff()));
        statement.bindLong(18, BooleanConverter.booleanToInt(entity.getAble_to_view_benefit()));
        statement.bindLong(19, BooleanConverter.booleanToInt(entity.getAble_to_manage_schedule()));
        statement.bindLong(20, BooleanConverter.booleanToInt(entity.getAble_to_manage_timesheet()));
        statement.bindLong(21, BooleanConverter.booleanToInt(entity.getAble_to_manage_timeoff()));
        statement.bindLong(22, BooleanConverter.booleanToInt(entity.getAble_to_view_chat()));
        // The count is unboxed without a null check, so a null unread_message_count throws
        // NullPointerException before the statement runs.
        statement.bindLong(23, entity.getUnread_message_count().intValue());
        if (entity.getUuid() == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, entity.getUuid());
        }
        if (entity.getMask_phone() == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, entity.getMask_phone());
        }
        statement.bindLong(26, BooleanConverter.booleanToInt(entity.getAble_to_manage_crisis()));
        statement.bindLong(27, BooleanConverter.booleanToInt(entity.getAble_to_debug()));
        if (entity.getSession_debug_data() == null) {
            statement.bindNull(28);
        } else {
            statement.bindString(28, entity.getSession_debug_data());
        }
        if (entity.getFaceid_image() == null) {
            statement.bindNull(29);
        } else {
            statement.bindString(29, entity.getFaceid_image());
        }
        if (entity.getProfile_image() == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, entity.getProfile_image());
        }
        if (entity.getHelp_center_link() == null) {
            statement.bindNull(31);
        } else {
            statement.bindString(31, entity.getHelp_center_link());
        }
        // company_id follows the same Integer pattern as gh_employer_id: NULL when absent,
        // otherwise the unboxed value at index 32.
        if (entity.getCompany_id() == null) {
            statement.bindNull(32);
        } else {
            statement.bindLong(32, entity.getCompany_id().intValue());
        }
        // Indexes 33 to 36 are four consecutive flags of the same integer type, so a shift among
        // them would not be noticed when binding.
        statement.bindLong(33, BooleanConverter.booleanToInt(entity.isTimeNotCorrect()));
        statement.bindLong(34, BooleanConverter.booleanToInt(entity.isCalibratingTime()));
        statement.bindLong(35, BooleanConverter.booleanToInt(entity.isTA()));
        statement.bindLong(36, BooleanConverter.booleanToInt(entity.isESS()));
        // Indexes 37 to 39 are nullable strings; an absent value is stored as NULL, not as an
        // empty string.
        if (entity.getEssLocalStorage() == null) {
            statement.bindNull(37);
        } else {
            statement.bindString(37, entity.getEssLocalStorage());
        }
        if (entity.getEssSessionStorage() == null) {
            statement.bindNull(38);
        } else {
            statement.bindString(38, entity.getEssSessionStorage());
        }
        if (entity.getEssIdToken() == null) {
            statement.bindNull(39);
        } else {
            statement.bindString(39, entity.getEssIdToken());
        }
        // hasESSPermission at index 40 and hasESSPermissionCurrent at index 64 are separate
        // columns, each with its own getter and index.
        statement.bindLong(40, BooleanConverter.booleanToInt(entity.getHasESSPermission()));
        statement.bindLong(41, BooleanConverter.booleanToInt(entity.isEmployer()));
        statement.bindLong(42, BooleanConverter.booleanToInt(entity.getAble_to_do_personalinfo()));
        if (entity.getPreferred_first_name() == null) {
            statement.bindNull(43);
        } else {
            statement.bindString(43, entity.getPreferred_first_name());
        }
        if (entity.getPronouns() == null) {
            statement.bindNull(44);
        } else {
            statement.bindString(44, entity.getPronouns());
        }
        if (entity.getEssHPSToken() == null) {
            statement.bindNull(45);
        } else {
            statement.bindString(45, entity.getEssHPSToken());
        }
        statement.bindLong(46, BooleanConverter.booleanToInt(entity.isESSManager()));
        statement.bindLong(47, BooleanConverter.booleanToInt(entity.isESSSupervisor()));
        // essTokenTime goes straight to bindLong with no null check and is stored unchanged.
        statement.bindLong(48, entity.getEssTokenTime());
        if (entity.getEssEmail() == null) {
            statement.bindNull(49);
        } else {
            statement.bindString(49, entity.getEssEmail());
        }
        if (entity.getEmail() == null) {
            statement.bindNull(50);
        } else {
            statement.bindString(50, entity.getEmail());
        }
        if (entity.getEssClientCode() == null) {
            statement.bindNull(51);
        } else {
            statement.bindString(51, entity.getEssClientCode());
        }
        // In createQuery essLname comes before essFname, the reverse of fname and lname at indexes
        // 3 and 4. Swapping these two indexes would still run but would store each name in the
        // other's column.
        if (entity.getEssLname() == null) {
            statement.bindNull(52);
        } else {
            statement.bindString(52, entity.getEssLname());
        }
        if (entity.getEssFname() == null) {
            statement.bindNull(53);
        } else {
            statement.bindString(53, entity.getEssFname());
        }
        if (entity.getEssCompanyName() == null) {
            statement.bindNull(54);
        } else {
            statement.bindString(54, entity.getEssCompanyName());
        }
        if (entity.getEss45DaysToken() == null) {
            statement.bindNull(55);
        } else {
            statement.bindString(55, entity.getEss45DaysToken());
        }
        if (entity.getEss45DaysTokenName() == null) {
            statement.bindNull(56);
        } else {
            statement.bindString(56, entity.getEss45DaysTokenName());
        }
        // Indexes 57 to 64 are eight flags in a row, all stored through BooleanConverter.
        statement.bindLong(57, BooleanConverter.booleanToInt(entity.isTerminated()));
        statement.bindLong(58, BooleanConverter.booleanToInt(entity.getClientHRAccess()));
        statement.bindLong(59, BooleanConverter.booleanToInt(entity.isRedirectToESSHome()));
        statement.bindLong(60, BooleanConverter.booleanToInt(entity.getShow2024PrivacyPolicyNotice()));
        statement.bindLong(61, BooleanConverter.booleanToInt(entity.isEmployerPrivacyPolicyNotice()));
        statement.bindLong(62, BooleanConverter.booleanToInt(entity.isESSManagerCurrent()));
        statement.bindLong(63, BooleanConverter.booleanToInt(entity.isESSSupervisorCurrent()));
        statement.bindLong(64, BooleanConverter.booleanToInt(entity.getHasESSPermissionCurrent()));
        // Indexes 65 to 68 are four long values bound as they are, with no null check or unit
        // conversion.
        statement.bindLong(65, entity.getLastHPSTokenUpdateTime());
        statement.bindLong(66, entity.getHpsTokenExpireTime());
        statement.bindLong(67, entity.getHpsTokenNotBeforeTime());
        statement.bindLong(68, entity.getHpsTokenIssuedTime());
        // Index 69 is the last placeholder. A new column must be added to both the column list and
        // the VALUES list in createQuery and then bound at index 70.
        if (entity.getEssUsername() == null) {
            statement.bindNull(69);
        } else {
            statement.bindString(69, entity.getEssUsername());
        }
    }

    @Override
    public final String createQuery() {
        // Column order here defines the parameter indexes 1 to 69 used in bind, and the VALUES
        // list must hold exactly one placeholder per column. OR REPLACE deletes a conflicting row
        // and inserts this one in its place.
        return "INSERT OR REPLACE INTO `UserSession` (`entity_id`,`entity_type`,`fname`,`lname`,`gh_access_token`,`gh_authorization`,`gh_signature`,`company_employee_id`,`deviceBearerToken`,`gh_employer_id`,`company_name`,`user_access`,`able_to_view_dashboard`,`able_to_do_punch`,`able_to_view_schedule`,`able_to_view_sheet`,`able_to_view_timeoff`,`able_to_view_benefit`,`able_to_manage_schedule`,`able_to_manage_timesheet`,`able_to_manage_timeoff`,`able_to_view_chat`,`unread_message_count`,`uuid`,`mask_phone`,`able_to_manage_crisis`,`able_to_debug`,`session_debug_data`,`faceid_image`,`profile_image`,`help_center_link`,`company_id`,`isTimeNotCorrect`,`isCalibratingTime`,`isTA`,`isESS`,`essLocalStorage`,`essSessionStorage`,`essIdToken`,`hasESSPermission`,`isEmployer`,`able_to_do_personalinfo`,`preferred_first_name`,`pronouns`,`essHPSToken`,`isESSManager`,`isESSSupervisor`,`essTokenTime`,`essEmail`,`email`,`essClientCode`,`essLname`,`essFname`,`essCompanyName`,`ess45DaysToken`,`ess45DaysTokenName`,`isTerminated`,`clientHRAccess`,`isRedirectToESSHome`,`show2024PrivacyPolicyNotice`,`isEmployerPrivacyPolicyNotice`,`isESSManagerCurrent`,`isESSSupervisorCurrent`,`hasESSPermissionCurrent`,`lastHPSTokenUpdateTime`,`hpsTokenExpireTime`,`hpsTokenNotBeforeTime`,`hpsTokenIssuedTime`,`essUsername`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The database is handed to EntityInsertionAdapter, which prepares and runs the statement
     * against it.
     */
    public UserSessionInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
