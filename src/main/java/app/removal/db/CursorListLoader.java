/*
 * Runs a prepared Room query against the removal DAO's database and turns each cursor row into an
 * object through RemovalDaoImpl.mapReplay. The rows are returned in cursor order.
 */
package app.removal.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

public final class CursorListLoader implements Callable<ArrayList<Object>> {
    public final RemovalDaoImpl dao;
    public final RoomSQLiteQuery query;

    public CursorListLoader(RemovalDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final ArrayList<Object> call() {
        RemovalDaoImpl removalDao = this.dao;
        Cursor cursor = removalDao.database.query(this.query);
        ArrayList<Object> rows;
        try {
            rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(RemovalDaoImpl.mapReplay(removalDao, cursor));
            }
        } finally {
            // Closing in finally frees the cursor even when mapping a row throws, and the
            // exception still propagates out of call.
            cursor.close();
        }
        return rows;
    }

    // The query is released only when this loader is collected, so it can be run again
    @Override
    public final void finalize() {
        this.query.release();
    }
}
