/*
 * Provides one function object that runs one of five fixed behaviors, picked by caseIndex when it
 * is built. Cases 0 and 1 pass a throwable to a fragment's static error handler. Case 2 reports a
 * server error to a login callback and logs it. Case 3 is a predicate on state entries, and any
 * other index records a read for the current snapshot scope. The receiver is always cast to the
 * type its case needs, so a mismatched receiver throws ClassCastException.
 */
package com.norvinia.time_and_attendance.fragment

import androidx.collection.MutableObjectIntMap
import com.norvinia.time_and_attendance.activity.AppContexts
import com.norvinia.time_and_attendance.activity.AppStrings
import com.norvinia.time_and_attendance.activity.ResourceStrings
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.login.LoginAuthCallback
import snapshots.ReadObserver
import state.StateEntry
import state.StateOwner
import strings.StringFormatter
import app.support.AppUtils

class ErrorAndStateLambda(val receiver: Any?,
                          val caseIndex: Int
) : (Any?) -> Any? {

    override fun invoke(t0: Any?): Any? {
        when (caseIndex) {

            0 -> return ProfilePhotoFragment.onDeleteImageError(
                    (receiver as ProfilePhotoFragment), t0 as Throwable?)

            1 -> return SelectCompanyFragment.onLoadError(
                    (receiver as SelectCompanyFragment), t0 as Throwable?)

            2 ->
            {
                val loginCallback = receiver as LoginAuthCallback
                // The same server_error text is both shown to the user and appended to the
                // analytics label below, so the two always match.
                val message = MyApplication.instance.getString(R.string.server_error)
                loginCallback.showLoginError(message)
                val category = AppStrings.getString(MyApplication, R.string.category_ui)
                // The label is the getemployeedata string, a space, then the message, logged under
                // the UI category with the loginpresenter string as its source.
                AppUtils.logAnalyticsEvent(
                    0,
                    category,
                    StringFormatter.format(
                        AppContexts.checkedInstance(category, "getString(...)", MyApplication)
                            .getString(R.string.getemployeedata),
                        " ",
                        message
                    ),
                    ResourceStrings.getCheckedString(MyApplication, "getString(...)", R.string.loginpresenter)
                )
                return Unit
            }

            3 -> {
                val owner = receiver as StateOwner
                // Yields true only for entries whose owner equals this receiver, which makes the
                // lambda usable as a filter.
                return (t0 as StateEntry).owner == owner
            }

            else ->
            {
                val observer = receiver as ReadObserver
                // The map, scope, token and per-scope read map are read and replaced together
                // under the observer's lock, so another thread cannot see a half-created read map.
                synchronized(observer.lock) {
                    // The !! operators require an active map with a current scope; calling this
                    // with none in progress throws NullPointerException.
                    val currentMap = observer.currentMap!!
                    val scope = currentMap.currentScope!!
                    val token = currentMap.currentToken
                    var reads = currentMap.currentScopeReads
                    // First read in this scope: start its read map and register it
                    if (reads == null) {
                        reads = MutableObjectIntMap<Any>()
                        currentMap.currentScopeReads = reads
                        currentMap.scopeToValues.set(scope, reads)
                    }
                    // The read is tied to the current token and scope; reads holds the values
                    // already seen in this scope, and recordRead is given it.
                    currentMap.recordRead(t0, token, scope, reads)
                }
                return Unit
            }
        }
    }
}
