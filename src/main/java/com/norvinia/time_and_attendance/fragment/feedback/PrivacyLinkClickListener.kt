/*
 * A click listener whose behaviour depends on kind. Kind 0 asks a FeedbackFragment to open a given
 * URL. Any other kind builds the privacy URL, passes it to a callback function and dismisses a
 * dialog. The callback and dialog fields are untyped and are cast for each kind, so a mismatched
 * combination fails with a ClassCastException on click.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

class PrivacyLinkClickListener(
    val kind: Int,
    val callback: Any,
    val dialog: Any,
) :
    View.OnClickListener {
    override fun onClick(v: View) {
	when (kind) {
	    // For kind 0, the dialog field holds the URL string, not a dialog.
	    0 -> (callback as FeedbackFragment).openPrivacyUrlClick(dialog as String)
	    else -> {
		// A PRIVACY_URL that starts with "http" is used as it is. Otherwise it is treated as a
		// path and appended to the saved server_url, or to SERVER_URL when none is saved.
		val privacyUrl: String =
                    if (MyApplication.instance.applicationContext.getString(R.string.PRIVACY_URL).startsWith("http")) {
			MyApplication.instance.applicationContext.getString(R.string.PRIVACY_URL)
                    } else if (MyApplication.instance.applicationContext.getString(R.string.PRIVACY_URL).startsWith("https")) {
			MyApplication.instance.applicationContext.getString(R.string.PRIVACY_URL)
                    } else {
			val baseUrl = PreferencesProvider.getPreferences(MyApplication, "LoginInfo", Context.MODE_PRIVATE)
			    .getString(
				"server_url",
				MyApplication.instance.getString(R.string.SERVER_URL)
			    )
			listOf(
			    baseUrl!!,
			    MyApplication.instance.applicationContext.getString(R.string.PRIVACY_URL)
			).joinToString("")
                    }
		(callback as (String) -> Unit).invoke(privacyUrl)
		(dialog as AlertDialog).dismiss()
	    }
	}
    }
}
