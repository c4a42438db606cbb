/*
 * Runs the query built by RemovalDaoImpl.getUnremovedRemovals, which selects rows with removed 0,
 * and maps each one through RemovalDaoImpl.mapRemoval in removeTime order. RxRoom calls call again
 * after each change to removals, so the query is released only at finalization.
 */
package app.removal.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UnremovedListQuery implements Callable {
    public final RemovalDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public UnremovedListQuery(RemovalDaoImpl removalDaoImpl, RoomSQLiteQuery statement) {
        this.dao = removalDaoImpl;
        this.statement = statement;
    }

    public final void finalize() {
        this.statement.release();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = this.dao.database.query(this.statement);
        try {
            // Sized to the row count; when no rows match, an empty list is returned, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(RemovalDaoImpl.mapRemoval(this.dao, cursor));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
