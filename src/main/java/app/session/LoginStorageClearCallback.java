/*
 * When a result arrives it ignores the value and wipes the login data. All WebView storage is
 * deleted, the UserSession flags and token strings are reset, and the cleared values are written
 * to the LoginInfo preferences with is_ess_login set to false.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import com.norvinia.time_and_attendance.application.MyApplication;

public final class LoginStorageClearCallback implements ValueCallback<Boolean> {
    @Override
    public final void onReceiveValue(Boolean value) {

        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
        UserSession.localStorageApplied = false;
        UserSession.sessionStorageApplied = false;
        UserSession.tokenApplied = false;
        UserSession.essLocalStorage = "";
        UserSession.essSessionStorage = "";
        UserSession.essIdToken = "";
        UserSession.hpsToken = "";
        Context context = MyApplication.Companion.getInstance().getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Writes the statics that were just cleared, so the preferences and memory both hold empty
        // strings.
        editor.putString("ess_local_storage", UserSession.essLocalStorage);
        editor.putString("ess_session_storage", UserSession.essSessionStorage);
        editor.putString("ess_id_token", UserSession.essIdToken);
        editor.putString("hps_token", UserSession.hpsToken);
        editor.putBoolean("is_ess_login", false);
        // commit writes synchronously and returns only after the preferences are saved.
        editor.commit();

    }
}
