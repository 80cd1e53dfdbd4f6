package com.norvinia.time_and_attendance.fragment.feedback

import android.content.Context
import android.view.View
import androidx.appcompat.app.d_2
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import compat.view.WebUtils

class PrivacyLinkClickListener(
    val kind: Int,
    val callback: Any,
    val dialog: Any,
) :
    View.OnClickListener {
    override fun onClick(v: View) {
	// kind 0 forwards to the feedback fragment with dialog as a string; otherwise callback
	// receives the privacy URL and dialog is dismissed.
	when (kind) {
	    0 -> FeedbackFragment.openPrivacyUrlClick(callback as FeedbackFragment, dialog as String, v)
	    else -> {
		// An absolute PRIVACY_URL is used as it is; a relative one is joined to the stored server
		// URL, which defaults to SERVER_URL.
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
			WebUtils.join(
			    baseUrl!!,
			    MyApplication.instance.applicationContext.getString(R.string.PRIVACY_URL)
			)
                    }
		(callback as (String) -> Unit).invoke(privacyUrl)
		(dialog as d_2).dismiss()
	    }
	}
    }
}
