/*
 * Runs the lookup built by RemovalDaoImpl.getReplay, keyed on package name and permission group,
 * and maps the first row through RemovalDaoImpl.mapReplay. Returning null when nothing matches
 * lets the Maybe complete empty.
 */
package app.removal.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public final class ReplayByKeyQuery implements Callable {
    public final RemovalDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public ReplayByKeyQuery(RemovalDaoImpl removalDaoImpl, RoomSQLiteQuery statement) {
        this.dao = removalDaoImpl;
        this.statement = statement;
    }

    /**
     * Released only here, so the bound query survives until call has run.
     */
    public final void finalize() {
        this.statement.release();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = this.dao.database.query(this.statement);
        try {
            if (cursor.moveToFirst()) {
                return RemovalDaoImpl.mapReplay(this.dao, cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
