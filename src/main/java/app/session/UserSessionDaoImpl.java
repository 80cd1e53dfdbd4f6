package app.session;

import com.norvinia.time_and_attendance.data.database.AppDataBase_Impl;

import y4.j_2;

public final class UserSessionDaoImpl implements SessionExpiryPolicy {
    public final AppDataBase_Impl database;
    public final UserSessionInsertAdapter insertAdapter;

    public UserSessionDaoImpl(AppDataBase_Impl database) {
        this.database = database;
        insertAdapter = new UserSessionInsertAdapter(database);
    }

    @Override
    public final long getExpiryTime(UserSession2 entity) {
        j_2 db = this.database;
        db.b();
        db.c();

        long ret = 0;
        // The insert runs between c and j. m runs only when the insert returns normally, and j
        // runs even when it throws; the exception then propagates.
        try {
            ret = this.insertAdapter.insertAndReturnId(entity);
            db.m();
        } finally {
            db.j();
        }
        return ret;
    }
}
