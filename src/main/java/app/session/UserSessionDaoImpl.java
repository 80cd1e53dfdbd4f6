package app.session;

import com.norvinia.time_and_attendance.data.database.AppDataBase_Impl;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

public final class UserSessionDaoImpl implements SessionExpiryPolicy {
    public final AppDataBase_Impl database;
    public final UserSessionInsertAdapter insertAdapter;

    public UserSessionDaoImpl(AppDataBase_Impl database) {
        this.database = database;
        insertAdapter = new UserSessionInsertAdapter(database);
    }

    @Override
    public final long getExpiryTime(com.norvinia.time_and_attendance.data.app.UserSession entity) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();

        long ret = 0;
        // The insert runs inside the transaction. It is marked successful only when the insert
        // returns normally, and it ends even when the insert throws; the exception then propagates.
        try {
            ret = this.insertAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /**
     * The stored session row of this entity, or null when there is none (used to restore a session).
     */
    @Override
    public final com.norvinia.time_and_attendance.data.app.UserSession getSession(String entityId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM usersession WHERE entity_id = ? LIMIT 1", 1);
        if (entityId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, entityId);
        }
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        try {
            return cursor.moveToFirst() ? UserSessionRowReader.read(cursor) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
