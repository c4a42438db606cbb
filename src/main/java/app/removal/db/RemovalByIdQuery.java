/*
 * Runs the single-row lookup built by RemovalDaoImpl.getRemovalById and maps the first row through
 * RemovalDaoImpl.mapRemoval. A null result, when nothing matches, lets the wrapping Maybe complete
 * empty.
 */
package app.removal.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public final class RemovalByIdQuery implements Callable {
    public final RemovalDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public RemovalByIdQuery(RemovalDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Released only here, so the query stays bound until call has run on subscription.
     */
    public final void finalize() {
        this.statement.release();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = this.dao.database.query(this.statement);
        try {
            if (cursor.moveToFirst()) {
                return RemovalDaoImpl.mapRemoval(this.dao, cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
