/*
 * createDatabase runs UserSession.saveToPreferences before building a new LocalDataStore, so every
 * call saves the session and returns a fresh store.
 */
package com.norvinia.time_and_attendance.activity;

import app.session.UserSession;

import com.norvinia.time_and_attendance.data.database.LocalDataStore;

public final class DatabaseProvider {
    public static LocalDataStore createDatabase() {
        UserSession.saveToPreferences();
        LocalDataStore localDataStore = new LocalDataStore();
        return localDataStore;
    }
}
