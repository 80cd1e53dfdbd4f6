/*
 * Adapts a Boolean-returning function into an app bar navigate-up listener, returning whatever
 * that function returns.
 */
package com.norvinia.time_and_attendance.activity

import androidx.navigation.ui.AppBarConfiguration

class NavigationActivityNavigateUpListener(private val function: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return function()
    }
}
