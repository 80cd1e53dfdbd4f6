/*
 * read expects a cursor that is already positioned on a row and does not move it. Each column is
 * found by name through Room's getColumnIndexOrThrow. Because of that, the order of columns in the
 * query does not matter, and a missing column throws IllegalArgumentException. The values go to
 * the entity constructor by position, so their order must match its parameters exactly. Swapping
 * two String or two Boolean columns would still compile but would store values in the wrong
 * fields.
 */
package app.session

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import com.norvinia.time_and_attendance.data.app.UserSession as UserSessionRow

/**
 * Maps the current cursor row of the UserSession table to its entity, column by column; a stored
 * NULL stays null and a flag reads 0 as false and any other value as true.
 */
internal object UserSessionRowReader {
    /**
     * The index is looked up once, and isNull is checked before the typed getter runs. Without
     * this check, a NULL could come back as 0 from getInt, and nullable numbers and flags would
     * lose their null.
     */
    private fun <T> Cursor.column(name: String, read: Cursor.(Int) -> T): T? {
        val i = getColumnIndexOrThrow(this, name)
        return if (isNull(i)) null else read(i)
    }

    /**
     * entity_id is the only column forced non-null: its !! throws NullPointerException when the
     * stored value is NULL. Flags are read with getInt(it) != 0, so a stored 1 or 2 gives true, 0
     * gives false and NULL gives null. gh_employer_id, unread_message_count and company_id are
     * read as Int. essTokenTime and the four HPS token times are read with getLong, so values
     * beyond Int range are not truncated.
     */
    @JvmStatic
    fun read(cursor: Cursor): UserSessionRow =
        UserSessionRow(
            cursor.column("entity_id") { getString(it) }!!,
            cursor.column("entity_type") { getString(it) },
            cursor.column("fname") { getString(it) },
            cursor.column("lname") { getString(it) },
            cursor.column("gh_access_token") { getString(it) },
            cursor.column("gh_authorization") { getString(it) },
            cursor.column("gh_signature") { getString(it) },
            cursor.column("company_employee_id") { getString(it) },
            cursor.column("deviceBearerToken") { getString(it) },
            cursor.column("gh_employer_id") { getInt(it) },
            cursor.column("company_name") { getString(it) },
            cursor.column("user_access") { getString(it) },
            cursor.column("able_to_view_dashboard") { getInt(it) != 0 },
            cursor.column("able_to_do_punch") { getInt(it) != 0 },
            cursor.column("able_to_view_schedule") { getInt(it) != 0 },
            cursor.column("able_to_view_sheet") { getInt(it) != 0 },
            cursor.column("able_to_view_timeoff") { getInt(it) != 0 },
            cursor.column("able_to_view_benefit") { getInt(it) != 0 },
            cursor.column("able_to_manage_schedule") { getInt(it) != 0 },
            cursor.column("able_to_manage_timesheet") { getInt(it) != 0 },
            cursor.column("able_to_manage_timeoff") { getInt(it) != 0 },
            cursor.column("able_to_view_chat") { getInt(it) != 0 },
            cursor.column("unread_message_count") { getInt(it) },
            cursor.column("uuid") { getString(it) },
            cursor.column("mask_phone") { getString(it) },
            cursor.column("able_to_manage_crisis") { getInt(it) != 0 },
            cursor.column("able_to_debug") { getInt(it) != 0 },
            cursor.column("session_debug_data") { getString(it) },
            cursor.column("faceid_image") { getString(it) },
            cursor.column("profile_image") { getString(it) },
            cursor.column("help_center_link") { getString(it) },
            cursor.column("company_id") { getInt(it) },
            cursor.column("isTimeNotCorrect") { getInt(it) != 0 },
            cursor.column("isCalibratingTime") { getInt(it) != 0 },
            cursor.column("isTA") { getInt(it) != 0 },
            cursor.column("isESS") { getInt(it) != 0 },
            cursor.column("essLocalStorage") { getString(it) },
            cursor.column("essSessionStorage") { getString(it) },
            cursor.column("essIdToken") { getString(it) },
            cursor.column("hasESSPermission") { getInt(it) != 0 },
            cursor.column("isEmployer") { getInt(it) != 0 },
            cursor.column("able_to_do_personalinfo") { getInt(it) != 0 },
            cursor.column("preferred_first_name") { getString(it) },
            cursor.column("pronouns") { getString(it) },
            cursor.column("essHPSToken") { getString(it) },
            cursor.column("isESSManager") { getInt(it) != 0 },
            cursor.column("isESSSupervisor") { getInt(it) != 0 },
            cursor.column("essTokenTime") { getLong(it) },
            cursor.column("essEmail") { getString(it) },
            cursor.column("email") { getString(it) },
            cursor.column("essClientCode") { getString(it) },
            cursor.column("essLname") { getString(it) },
            cursor.column("essFname") { getString(it) },
            cursor.column("essCompanyName") { getString(it) },
            cursor.column("ess45DaysToken") { getString(it) },
            cursor.column("ess45DaysTokenName") { getString(it) },
            cursor.column("isTerminated") { getInt(it) != 0 },
            cursor.column("clientHRAccess") { getInt(it) != 0 },
            cursor.column("isRedirectToESSHome") { getInt(it) != 0 },
            cursor.column("show2024PrivacyPolicyNotice") { getInt(it) != 0 },
            cursor.column("isEmployerPrivacyPolicyNotice") { getInt(it) != 0 },
            cursor.column("isESSManagerCurrent") { getInt(it) != 0 },
            cursor.column("isESSSupervisorCurrent") { getInt(it) != 0 },
            cursor.column("hasESSPermissionCurrent") { getInt(it) != 0 },
            cursor.column("lastHPSTokenUpdateTime") { getLong(it) },
            cursor.column("hpsTokenExpireTime") { getLong(it) },
            cursor.column("hpsTokenNotBeforeTime") { getLong(it) },
            cursor.column("hpsTokenIssuedTime") { getLong(it) },
            cursor.column("essUsername") { getString(it) }
        )
}
