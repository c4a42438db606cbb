/*
 * Implements RemovalDao on a Room database. Each read builds a RoomSQLiteQuery, binds its
 * arguments and hands it to a Callable class. That class maps cursor rows with the static
 * mapRemoval, mapHistory or mapReplay. RxRoom wraps list reads into Flowables that re-query when
 * their table changes; single reads become Maybes. Each write first checks it is off the main
 * thread. It then runs one adapter or shared statement inside a transaction, which is marked
 * successful only after the statement returns. Enum columns are stored as constant names and read
 * back with valueOf.
 */
package app.removal.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import model.AppTag;
import model.ChangeSource;
import model.HistoryEntry;
import model.HistoryType;
import model.PermissionEntry;
import model.PermissionGroup;
import util.AppComponent;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import kotlin.jvm.internal.Intrinsics;

public final class RemovalDaoImpl implements RemovalDao {
    /**
     * Shared by every query Callable, which reads it to run its bound query.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter historyInsertAdapter;
    public final EntityInsertionAdapter removalInsertAdapter;
    public final RemovalDeleteAdapter removalDeleteAdapter;
    public final EntityDeletionOrUpdateAdapter removalUpdateAdapter;
    public final EntityInsertionAdapter replayInsertAdapter;
    public final ReplayDeleteAdapter replayDeleteAdapter;
    public final ResetRemovalsStatement resetRemovalsStatement;
    public final ClearHistoryStatement clearHistoryStatement;
    public final ClearReplayStatement clearReplayStatement;
    public final DeleteReplayStatement deleteReplayStatement;
    public final AppComponent converters = new AppComponent();

    /**
     * Builds a PermissionEntry from the cursor's current row, finding columns by name. A column
     * absent from the result (index -1) gives null, 0 or false instead of failing.
     */
    public static PermissionEntry mapRemoval(RemovalDaoImpl removalDaoImpl, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("id");
        int columnIndex2 = cursor.getColumnIndex("packageName");
        int columnIndex3 = cursor.getColumnIndex("permissionGroup");
        int columnIndex4 = cursor.getColumnIndex("removeTime");
        int columnIndex5 = cursor.getColumnIndex("removed");
        int columnIndex6 = cursor.getColumnIndex("removalType");
        ChangeSource removalType = null;
        String id = columnIndex == -1 ? null : cursor.getString(columnIndex);
        String packageName = columnIndex2 == -1 ? null : cursor.getString(columnIndex2);
        AppComponent converters = removalDaoImpl.converters;
        PermissionGroup permissionGroup;
        if (columnIndex3 == -1) {
            permissionGroup = null;
        } else {
            String string = cursor.getString(columnIndex3);
            converters.getClass();
            // A NULL stored group fails this check instead of mapping to null. Text that names no
            // PermissionGroup constant makes valueOf throw IllegalArgumentException.
            Intrinsics.checkNotNullParameter(string, "name");
            permissionGroup = PermissionGroup.valueOf(string);
        }
        long removeTime = columnIndex4 == -1 ? 0L : cursor.getLong(columnIndex4);
        // Integer flag: any nonzero value reads as true, such as the 1 written by the insert
        // adapter; 0 or a missing column reads as false.
        boolean removed = columnIndex5 != -1 && cursor.getInt(columnIndex5) != 0;
        if (columnIndex6 != -1) {
            // The text must be a ChangeSource constant name, such as the 'FROM_APP' default added
            // by the version 3 migration.
            String string = cursor.getString(columnIndex6);
            converters.getClass();
            Intrinsics.checkNotNullParameter(string, "name");
            removalType = ChangeSource.valueOf(string);
        }
        return new PermissionEntry(id, packageName, permissionGroup, removeTime, removed, removalType);
    }

    /**
     * Follows the same pattern as mapRemoval for history rows: absent columns give null or 0,
     * while stored group and type text must name existing enum constants.
     */
    public static HistoryEntry mapHistory(RemovalDaoImpl removalDaoImpl, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("id");
        int columnIndex2 = cursor.getColumnIndex("packageName");
        int columnIndex3 = cursor.getColumnIndex("permissionGroup");
        int columnIndex4 = cursor.getColumnIndex("type");
        int columnIndex5 = cursor.getColumnIndex("time");
        HistoryType type = null;
        String id = columnIndex == -1 ? null : cursor.getString(columnIndex);
        String packageName = columnIndex2 == -1 ? null : cursor.getString(columnIndex2);
        AppComponent converters = removalDaoImpl.converters;
        PermissionGroup permissionGroup;
        if (columnIndex3 == -1) {
            permissionGroup = null;
        } else {
            String string = cursor.getString(columnIndex3);
            converters.getClass();
            Intrinsics.checkNotNullParameter(string, "name");
            permissionGroup = PermissionGroup.valueOf(string);
        }
        if (columnIndex4 != -1) {
            String string = cursor.getString(columnIndex4);
            converters.getClass();
            Intrinsics.checkNotNullParameter(string, "name");
            type = HistoryType.valueOf(string);
        }
        long time = columnIndex5 == -1 ? 0L : cursor.getLong(columnIndex5);
        return new HistoryEntry(id, packageName, permissionGroup, type, time);
    }

    /**
     * Maps the current replay row into an AppTag: missing text columns give null and a missing
     * waitTime gives 0.
     */
    public static AppTag mapReplay(RemovalDaoImpl removalDaoImpl, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("id");
        int columnIndex2 = cursor.getColumnIndex("packageName");
        int columnIndex3 = cursor.getColumnIndex("permissionGroup");
        int columnIndex4 = cursor.getColumnIndex("waitTime");
        PermissionGroup permissionGroup = null;
        String id = columnIndex == -1 ? null : cursor.getString(columnIndex);
        String packageName = columnIndex2 == -1 ? null : cursor.getString(columnIndex2);
        if (columnIndex3 != -1) {
            String string = cursor.getString(columnIndex3);
            removalDaoImpl.converters.getClass();
            Intrinsics.checkNotNullParameter(string, "name");
            permissionGroup = PermissionGroup.valueOf(string);
        }
        long waitTime = columnIndex4 == -1 ? 0L : cursor.getLong(columnIndex4);
        return new AppTag(id, packageName, permissionGroup, waitTime);
    }

    /**
     * Builds every adapter and shared statement once against the same database, so repeated DAO
     * calls reuse their compiled SQL.
     */
    public RemovalDaoImpl(RoomDatabase database) {
        this.database = database;
        this.removalInsertAdapter = new EntityInsertionAdapter(database) {
            @Override // x0.b_2
            public final String createQuery() {
                // OR ABORT makes a duplicate id fail with a constraint error. The caller's
                // transaction then ends without being marked successful and is rolled back.
                return "INSERT OR ABORT INTO `removals` (`id`,`packageName`,`permissionGroup`,`removeTime`,`removed`,`removalType`) VALUES (?,?,?,?,?,?)";
            }

            // Placeholders are numbered from 1 in the column order of the INSERT list, so each
            // bind index must follow that list.
            @Override // x0.b_2
            public final void bind(SupportSQLiteStatement statement, Object obj) {
                PermissionEntry permissionEntry = (PermissionEntry) obj;
                String id = permissionEntry.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String packageName = permissionEntry.packageName;
                if (packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, packageName);
                }
                RemovalDaoImpl.this.converters.getClass();
                String fromPermissionGroup = AppComponent.groupToString(permissionEntry.permissionGroup);
                if (fromPermissionGroup == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, fromPermissionGroup);
                }
                statement.bindLong(4, permissionEntry.removeTime);
                // Booleans are stored as 1 or 0, which the removed = 0 filter in
                // getUnremovedRemovals and the reset UPDATE both rely on.
                statement.bindLong(5, permissionEntry.removed ? 1L : 0L);
                RemovalDaoImpl.this.converters.getClass();
                ChangeSource removalType = permissionEntry.removalType;
                String name = null;
                if (removalType != null) {
                    // Storing the constant name ties this column to ChangeSource names: mapRemoval
                    // restores it with valueOf, and ResetRemovalsStatement matches the literal
                    // 'RESET_ALL'.
                    name = removalType.name();
                }
                if (name == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, name);
                }
            }
        };
        this.historyInsertAdapter = new EntityInsertionAdapter(database) {
            @Override // x0.b_2
            public final String createQuery() {
                // The same OR ABORT insert for history rows, binding five columns in the listed
                // order.
                return "INSERT OR ABORT INTO `history` (`id`,`packageName`,`permissionGroup`,`type`,`time`) VALUES (?,?,?,?,?)";
            }

            @Override // x0.b_2
            public final void bind(SupportSQLiteStatement statement, Object obj) {
                HistoryEntry historyEntry = (HistoryEntry) obj;
                String id = historyEntry.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String packageName = historyEntry.packageName;
                if (packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, packageName);
                }
                RemovalDaoImpl.this.converters.getClass();
                String fromPermissionGroup = AppComponent.groupToString(historyEntry.permissionGroup);
                if (fromPermissionGroup == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, fromPermissionGroup);
                }
                RemovalDaoImpl.this.converters.getClass();
                HistoryType type = historyEntry.type;
                String name = null;
                // The HistoryType constant name is stored, so mapHistory can restore it with
                // valueOf.
                if (type != null) {
                    name = type.name();
                }
                if (name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, name);
                }
                statement.bindLong(5, historyEntry.time);
            }
        };
        this.replayInsertAdapter = new EntityInsertionAdapter(database) {
            @Override // x0.b_2
            public final String createQuery() {
                // id is the primary key of replay, as created by the 1 to 2 migration, so
                // inserting a repeated id aborts.
                return "INSERT OR ABORT INTO `replay` (`id`,`packageName`,`permissionGroup`,`waitTime`) VALUES (?,?,?,?)";
            }

            @Override // x0.b_2
            public final void bind(SupportSQLiteStatement statement, Object obj) {
                AppTag appTag = (AppTag) obj;
                String id = appTag.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String packageName = appTag.packageName;
                if (packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, packageName);
                }
                RemovalDaoImpl.this.converters.getClass();
                String fromPermissionGroup = AppComponent.groupToString(appTag.permissionGroup);
                if (fromPermissionGroup == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, fromPermissionGroup);
                }
                statement.bindLong(4, appTag.waitTime);
            }
        };
        // The delete-by-id adapters are separate classes but are built here against the same
        // database.
        this.removalDeleteAdapter = new RemovalDeleteAdapter(database);
        this.replayDeleteAdapter = new ReplayDeleteAdapter(database);
        this.removalUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override // x0.b_2
            public final String createQuery() {
                // Rewrites every column, including id, of the row whose id equals the entry's id.
                // If no row matches, nothing changes.
                return "UPDATE OR ABORT `removals` SET `id` = ?,`packageName` = ?,`permissionGroup` = ?,`removeTime` = ?,`removed` = ?,`removalType` = ? WHERE `id` = ?";
            }

            @Override // x0.b_2
            public final void bind(SupportSQLiteStatement statement, Object obj) {
                PermissionEntry permissionEntry = (PermissionEntry) obj;
                String id = permissionEntry.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String packageName = permissionEntry.packageName;
                if (packageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, packageName);
                }
                RemovalDaoImpl.this.converters.getClass();
                String fromPermissionGroup = AppComponent.groupToString(permissionEntry.permissionGroup);
                if (fromPermissionGroup == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, fromPermissionGroup);
                }
                statement.bindLong(4, permissionEntry.removeTime);
                statement.bindLong(5, permissionEntry.removed ? 1L : 0L);
                RemovalDaoImpl.this.converters.getClass();
                ChangeSource removalType = permissionEntry.removalType;
                String name = null;
                if (removalType != null) {
                    name = removalType.name();
                }
                if (name == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, name);
                }
                // WHERE clause binds the id again
                String whereId = permissionEntry.id;
                if (whereId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, whereId);
                }
            }
        };
        new AtomicBoolean(false);
        this.resetRemovalsStatement = new ResetRemovalsStatement(database);
        this.clearHistoryStatement = new ClearHistoryStatement(database);
        this.clearReplayStatement = new ClearReplayStatement(database);
        this.deleteReplayStatement = new DeleteReplayStatement(database);
    }

    @Override
    public final Maybe<AppTag> getReplay(String packageName, PermissionGroup permissionGroup) {
        // LIMIT 0,1 skips no rows and returns at most one, so if several rows share this package
        // and group, only the first one returned is mapped.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM replay WHERE packageName = ? AND permissionGroup = ? LIMIT 0,1", 2);
        query.bindString(1, packageName);
        this.converters.getClass();
        String fromPermissionGroup = AppComponent.groupToString(permissionGroup);
        if (fromPermissionGroup == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, fromPermissionGroup);
        }
        // Maybe.fromCallable defers the query until subscription; a null from the Callable
        // completes the Maybe empty.
        return Maybe.fromCallable(new ReplayByKeyQuery(this, query));
    }

    @Override
    public final Flowable<List<HistoryEntry>> getHistory() {
        // RxRoom re-runs the Callable whenever the history table is invalidated and emits a fresh
        // list with the newest time first.
        return RxRoom.createFlowable(this.database, new String[]{"history"}, new HistoryListQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM history ORDER BY time DESC", 0)));
    }

    @Override
    public final void insertHistory(HistoryEntry historyEntry) {
        RoomDatabase database = this.database;
        // Room's check rejects calls made on the main thread unless the database allows
        // main-thread queries, so callers run writes on a background thread.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            this.historyInsertAdapter.insert(historyEntry);
            database.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached. An exception from insert skips
            // that call, so the insert is rolled back.
            database.endTransaction();
        }
    }

    @Override
    public final Maybe<HistoryEntry> getHistoryById(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM history WHERE id = ? LIMIT 0,1", 1);
        query.bindString(1, id);
        return Maybe.fromCallable(new HistoryByIdQuery(this, query));
    }

    @Override
    public final Flowable<List<AppTag>> getReplaysForPackage(String packageName) {
        // A null packageName binds NULL here, and since packageName = NULL is never true in SQL,
        // the stream then emits empty lists.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM replay WHERE packageName = ?", 1);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        return RxRoom.createFlowable(this.database, new String[]{"replay"}, new ReplayListQuery(this, query));
    }

    @Override
    public final void deleteReplayFor(String packageName, PermissionGroup permissionGroup) {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        // Acquiring reuses the single compiled DELETE. The matching release in finally runs even
        // on failure, so the statement can be handed out again.
        SupportSQLiteStatement statement = this.deleteReplayStatement.acquire();
        if (packageName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, packageName);
        }
        this.converters.getClass();
        String fromPermissionGroup = AppComponent.groupToString(permissionGroup);
        if (fromPermissionGroup == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, fromPermissionGroup);
        }
        // Binding happens before the transaction begins; only the execution itself is
        // transactional.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.deleteReplayStatement.release(statement);
        }
    }

    @Override
    public final Flowable<List<PermissionEntry>> getAllRemovals() {
        // Emits all removals with the oldest removeTime first, re-querying whenever the removals
        // table changes.
        return RxRoom.createFlowable(this.database, new String[]{"removals"}, new RemovalListQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM removals ORDER BY removeTime ASC", 0)));
    }

    @Override
    public final Maybe<PermissionEntry> getRemovalById(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM removals WHERE id = ? LIMIT 0,1", 1);
        query.bindString(1, id);
        return Maybe.fromCallable(new RemovalByIdQuery(this, query));
    }

    @Override
    public final Flowable<List<PermissionEntry>> getUnremovedRemovals() {
        // Same ordering, limited to rows whose removed flag is 0, which the adapters write for
        // entries with removed false.
        return RxRoom.createFlowable(this.database, new String[]{"removals"}, new UnremovedListQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM removals WHERE removed = 0 ORDER BY removeTime ASC", 0)));
    }

    @Override
    public final void clearReplay() {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        SupportSQLiteStatement statement = this.clearReplayStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.clearReplayStatement.release(statement);
        }
    }

    @Override
    public final Maybe<AppTag> getReplayById(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM replay WHERE id = ? LIMIT 0,1", 1);
        query.bindString(1, id);
        return Maybe.fromCallable(new ReplayByIdQuery(this, query));
    }

    @Override
    public final Flowable<List<AppTag>> getAllReplay() {
        // The loader is passed to RxRoom, so the full replay list is emitted again after any
        // change to the replay table.
        CursorListLoader cursorListLoader = new CursorListLoader(this, RoomSQLiteQuery.acquire("SELECT * FROM replay", 0));
        return RxRoom.createFlowable(this.database, new String[]{"replay"}, (Callable) cursorListLoader);
    }

    @Override
    public final void insertRemoval(PermissionEntry permissionEntry) {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            this.removalInsertAdapter.insert(permissionEntry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void insertReplay(AppTag appTag) {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            this.replayInsertAdapter.insert(appTag);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void deleteRemoval(PermissionEntry permissionEntry) {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // handle binds only the entry's id and runs the DELETE; an entry whose id is not
            // stored deletes nothing.
            this.removalDeleteAdapter.handle(permissionEntry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void updateRemoval(PermissionEntry permissionEntry) {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Matches on id, so changing an entry's id field changes which row is targeted rather
            // than renaming a row.
            this.removalUpdateAdapter.handle(permissionEntry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void resetRemovals() {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        // RESET_ALL rows stay in the table with removed set to 1, which drops them out of
        // getUnremovedRemovals.
        SupportSQLiteStatement statement = this.resetRemovalsStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.resetRemovalsStatement.release(statement);
        }
    }

    @Override
    public final void clearHistory() {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        SupportSQLiteStatement statement = this.clearHistoryStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.clearHistoryStatement.release(statement);
        }
    }

    @Override
    public final void deleteReplay(AppTag appTag) {
        RoomDatabase database = this.database;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Deletes by AppTag id only; deleteReplayFor removes by package and group instead.
            this.replayDeleteAdapter.handle(appTag);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
