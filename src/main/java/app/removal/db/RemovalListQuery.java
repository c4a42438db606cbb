/*
 * Runs the query built by RemovalDaoImpl.getAllRemovals and maps every row, in removeTime order,
 * through RemovalDaoImpl.mapRemoval. RxRoom calls call again after each change to removals, so the
 * query is returned to Room's pool only when this object is finalized.
 */
package app.removal.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RemovalListQuery implements Callable {
    public final RemovalDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public RemovalListQuery(RemovalDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Released here rather than after call, because the Flowable may run call many times.
     */
    public final void finalize() {
        this.statement.release();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = this.dao.database.query(this.statement);
        try {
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
