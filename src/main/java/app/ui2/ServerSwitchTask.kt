/*
 * Applies the server entry at index from the server dialog's rows. It writes that entry's six
 * values into the LoginInfo preferences, and clears the two stored token values when the server
 * URL changes. It commits before the data service is re-initialized and the dialog is dismissed.
 */
package app.ui2

import android.content.Context.MODE_PRIVATE
import app.support.Sextuple
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

class ServerSwitchTask(
    val host: ServerListAdapter,
    val index: Int
): () -> Unit {
    override fun invoke() {
        host.listener.apply {
            // DialogState keeps its rows untyped; the server dialog fills it with Sextuples.
            @Suppress("UNCHECKED_CAST")
            val items = items as List<Sextuple<String, String, String, String, String, String>>
            val preferenceName="LoginInfo"
            val mode=MODE_PRIVATE

            fun preferenceEditor()=
                MyApplication.instance
                    .getSharedPreferences(preferenceName, mode)
                    .edit()

            fun preferences() = MyApplication.instance.getSharedPreferences(preferenceName, mode)

            preferenceEditor().apply {
                // Without a stored URL, the app's default SERVER_URL resource is the comparison
                // base.
                val origin: String = preferences()
                    .getString(
                        "server_url",
                        MyApplication.instance.getString(R.string.SERVER_URL)
                    )!!

                // Choosing the already stored URL keeps the tokens; any other URL blanks them.
                if(0!=origin.compareTo(items[index].first)) {
                    putString("ess_45_days_token_name", "")
                    putString("ess_45_days_token", "")
                }

                putString("server_url", items[index].first)
                putString("aiserver_url", items[index].second)
                putString("partner_id", items[index].third)
                putString("ess_url", items[index].fourth)
                putString("ess_api_url", items[index].fifth)
                putString("ess_login_url", items[index].sixth)
                // commit writes synchronously, so the new values are stored before init runs.
                commit()
            }

            MyApplication.instance.ghDataService.init()

            // A null dialog is skipped.
            dialog?.dismiss()
        }
    }
}
