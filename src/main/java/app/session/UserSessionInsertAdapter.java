package app.session;

import app.converters.BooleanConverter;

import y4.j_2;

/**
 * Binds one UserSession2 to the insert statement. Each parameter index must equal the position of
 * its column in createQuery. A shifted index silently stores a value in the wrong column, because
 * many adjacent columns share a type.
 */
public final class UserSessionInsertAdapter extends y4.e_2 {
    @Override
    public final void bind(e5.f_2 statement, Object value) {
        // Any value that is not a UserSession2 fails this cast.
        UserSession2 entity = (UserSession2) value;
        // Parameters 1 to 9 and 12 are bound with no null branch, unlike the nullable columns
        // below.
        statement.d(1, entity.entityId);
        statement.d(2, entity.entityType);
        statement.d(3, entity.firstName);
        statement.d(4, entity.lastName);
        statement.d(5, entity.ghAccessToken);
        statement.d(6, entity.ghAuthorization);
        statement.d(7, entity.ghSignature);
        statement.d(8, entity.companyEmployeeId);
        statement.d(9, entity.deviceBearerToken);
        // Nullable columns bind SQL NULL through y instead of a value. The Integer columns are
        // unboxed only after the null check.
        if (entity.ghEmployerId == null) {
            statement.y(10);
        } else {
            statement.q(10, entity.ghEmployerId.intValue());
        }
        if (entity.companyName == null) {
            statement.y(11);
        } else {
            statement.d(11, entity.companyName);
        }
        statement.d(12, entity.userAccess);
        // Flags go through BooleanConverter and are stored as integers, so readers must convert
        // them back the same way.
        statement.q(13, BooleanConverter.booleanToInt(entity.ableToViewDashboard));
        statement.q(14, BooleanConverter.booleanToInt(entity.ableToDoPunch));
        statement.q(15, BooleanConverter.booleanToInt(entity.ableToViewSchedule));
        statement.q(16, BooleanConverter.booleanToInt(entity.ableToViewSheet));
        statement.q(17, BooleanConverter.booleanToInt(entity.ableToViewTimeoff));
        statement.q(18, BooleanConverter.booleanToInt(entity.ableToViewBenefit));
        statement.q(19, BooleanConverter.booleanToInt(entity.ableToManageSchedule));
        statement.q(20, BooleanConverter.booleanToInt(entity.ableToManageTimesheet));
        statement.q(21, BooleanConverter.booleanToInt(entity.ableToManageTimeoff));
        statement.q(22, BooleanConverter.booleanToInt(entity.ableToViewChat));
        // unreadMessageCount is unboxed with no null check, so a null count throws
        // NullPointerException before the insert runs.
        statement.q(23, entity.unreadMessageCount.intValue());
        if (entity.uuid == null) {
            statement.y(24);
        } else {
            statement.d(24, entity.uuid);
        }
        if (entity.maskPhone == null) {
            statement.y(25);
        } else {
            statement.d(25, entity.maskPhone);
        }
        statement.q(26, BooleanConverter.booleanToInt(entity.ableToManageCrisis));
        statement.q(27, BooleanConverter.booleanToInt(entity.ableToDebug));
        if (entity.sessionDebugData == null) {
            statement.y(28);
        } else {
            statement.d(28, entity.sessionDebugData);
        }
        if (entity.faceidImage == null) {
            statement.y(29);
        } else {
            statement.d(29, entity.faceidImage);
        }
        if (entity.profileImage == null) {
            statement.y(30);
        } else {
            statement.d(30, entity.profileImage);
        }
        if (entity.helpCenterLink == null) {
            statement.y(31);
        } else {
            statement.d(31, entity.helpCenterLink);
        }
        if (entity.companyId == null) {
            statement.y(32);
        } else {
            statement.q(32, entity.companyId.intValue());
        }
        statement.q(33, BooleanConverter.booleanToInt(entity.isTimeNotCorrect));
        statement.q(34, BooleanConverter.booleanToInt(entity.isCalibratingTime));
        statement.q(35, BooleanConverter.booleanToInt(entity.isTA));
        statement.q(36, BooleanConverter.booleanToInt(entity.isESS));
        if (entity.essLocalStorage == null) {
            statement.y(37);
        } else {
            statement.d(37, entity.essLocalStorage);
        }
        if (entity.essSessionStorage == null) {
            statement.y(38);
        } else {
            statement.d(38, entity.essSessionStorage);
        }
        if (entity.essIdToken == null) {
            statement.y(39);
        } else {
            statement.d(39, entity.essIdToken);
        }
        statement.q(40, BooleanConverter.booleanToInt(entity.hasESSPermission));
        statement.q(41, BooleanConverter.booleanToInt(entity.isEmployer));
        statement.q(42, BooleanConverter.booleanToInt(entity.ableToDoPersonalInfo));
        if (entity.preferredFirstName == null) {
            statement.y(43);
        } else {
            statement.d(43, entity.preferredFirstName);
        }
        if (entity.pronouns == null) {
            statement.y(44);
        } else {
            statement.d(44, entity.pronouns);
        }
        if (entity.essHPSToken == null) {
            statement.y(45);
        } else {
            statement.d(45, entity.essHPSToken);
        }
        statement.q(46, BooleanConverter.booleanToInt(entity.isESSManager));
        statement.q(47, BooleanConverter.booleanToInt(entity.isESSSupervisor));
        // essTokenTime and the HPS token times in parameters 65 to 68 are bound directly as
        // numbers, with no null branch.
        statement.q(48, entity.essTokenTime);
        if (entity.essEmail == null) {
            statement.y(49);
        } else {
            statement.d(49, entity.essEmail);
        }
        if (entity.email == null) {
            statement.y(50);
        } else {
            statement.d(50, entity.email);
        }
        if (entity.essClientCode == null) {
            statement.y(51);
        } else {
            statement.d(51, entity.essClientCode);
        }
        if (entity.essLname == null) {
            statement.y(52);
        } else {
            statement.d(52, entity.essLname);
        }
        if (entity.essFname == null) {
            statement.y(53);
        } else {
            statement.d(53, entity.essFname);
        }
        if (entity.essCompanyName == null) {
            statement.y(54);
        } else {
            statement.d(54, entity.essCompanyName);
        }
        if (entity.ess45DaysToken == null) {
            statement.y(55);
        } else {
            statement.d(55, entity.ess45DaysToken);
        }
        if (entity.ess45DaysTokenName == null) {
            statement.y(56);
        } else {
            statement.d(56, entity.ess45DaysTokenName);
        }
        statement.q(57, BooleanConverter.booleanToInt(entity.isTerminated));
        statement.q(58, BooleanConverter.booleanToInt(entity.clientHRAccess));
        statement.q(59, BooleanConverter.booleanToInt(entity.isRedirectToESSHome));
        statement.q(60, BooleanConverter.booleanToInt(entity.show2024PrivacyPolicyNotice));
        statement.q(61, BooleanConverter.booleanToInt(entity.isEmployerPrivacyPolicyNotice));
        statement.q(62, BooleanConverter.booleanToInt(entity.isESSManagerCurrent));
        statement.q(63, BooleanConverter.booleanToInt(entity.isESSSupervisorCurrent));
        statement.q(64, BooleanConverter.booleanToInt(entity.hasESSPermissionCurrent));
        statement.q(65, entity.lastHPSTokenUpdateTime);
        statement.q(66, entity.hpsTokenExpireTime);
        statement.q(67, entity.hpsTokenNotBeforeTime);
        statement.q(68, entity.hpsTokenIssuedTime);
        // essUsername is parameter 69, the last. A new column needs a bind call here, a name in
        // the column list and one more placeholder, all at the same position.
        if (entity.essUsername == null) {
            statement.y(69);
        } else {
            statement.d(69, entity.essUsername);
        }
    }

    @Override
    public final String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique key, then inserts
        // this one. The list has 69 columns and 69 placeholders, in bind order.
        return "INSERT OR REPLACE INTO `UserSession` (`entity_id`,`entity_type`,`fname`,`lname`,`gh_access_token`,`gh_authorization`,`gh_signature`,`company_employee_id`,`deviceBearerToken`,`gh_employer_id`,`company_name`,`user_access`,`able_to_view_dashboard`,`able_to_do_punch`,`able_to_view_schedule`,`able_to_view_sheet`,`able_to_view_timeoff`,`able_to_view_benefit`,`able_to_manage_schedule`,`able_to_manage_timesheet`,`able_to_manage_timeoff`,`able_to_view_chat`,`unread_message_count`,`uuid`,`mask_phone`,`able_to_manage_crisis`,`able_to_debug`,`session_debug_data`,`faceid_image`,`profile_image`,`help_center_link`,`company_id`,`isTimeNotCorrect`,`isCalibratingTime`,`isTA`,`isESS`,`essLocalStorage`,`essSessionStorage`,`essIdToken`,`hasESSPermission`,`isEmployer`,`able_to_do_personalinfo`,`preferred_first_name`,`pronouns`,`essHPSToken`,`isESSManager`,`isESSSupervisor`,`essTokenTime`,`essEmail`,`email`,`essClientCode`,`essLname`,`essFname`,`essCompanyName`,`ess45DaysToken`,`ess45DaysTokenName`,`isTerminated`,`clientHRAccess`,`isRedirectToESSHome`,`show2024PrivacyPolicyNotice`,`isEmployerPrivacyPolicyNotice`,`isESSManagerCurrent`,`isESSSupervisorCurrent`,`hasESSPermissionCurrent`,`lastHPSTokenUpdateTime`,`hpsTokenExpireTime`,`hpsTokenNotBeforeTime`,`hpsTokenIssuedTime`,`essUsername`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public UserSessionInsertAdapter(j_2 database) {
        super(database);
    }
}
