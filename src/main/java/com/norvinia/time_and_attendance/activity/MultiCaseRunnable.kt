/*
 * Runs one of five deferred actions chosen by kind. Each branch casts target and arg to the types
 * it needs and passes both to a static method.
 */
package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment
import kotlin.jvm.internal.d0_2

/**
 * Kind comes first here, while MultiCaseFunction0 and MultiCaseFunction1 take target first; any
 * kind above 3 or below 0 takes the else branch.
 */
class MultiCaseRunnable(val kind: Int, val target: Any, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Note the order: arg must be the NavigationActivity and target the other object.
                NavigationActivity.onEssUserRolesFragmentSync(
                    target as kotlin.jvm.internal.a0_2,
                    arg as NavigationActivity
                )
            }
            1 -> {
                // A null arg fails at this cast, since String is non-null.
                SelectCompanyFragment.applySelectedCompany(
                    target as SelectCompanyFragment,
                    arg as String
                )
            }
            2 -> {
                LoginNativeFragment.showErrorMessage(
                    target as LoginNativeFragment,
                    arg as d0_2
                )
            }
            3 -> {
                sdk.pendo.io.z8.a_2.c(
                    target as sdk.pendo.io.h8.b_2,
                    arg as sdk.pendo.io.z8.a_2
                )
            }
            else -> {
                sdk.pendo.io.a8.e_2.m(
                    target as sdk.pendo.io.a8.e_2,
                    arg as List<Any>
                )
            }
        }
    }
}
