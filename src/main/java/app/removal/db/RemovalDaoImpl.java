package app.removal.db;

import android.database.Cursor;

import java.util.concurrent.atomic.AtomicBoolean;

import model.AppTag;
import model.ChangeSource;
import model.HistoryEntry;
import model.HistoryType;
import model.PermissionEntry;
import model.PermissionGroup;
import util.AppComponent;
import x0.n_2;

/**
 * Maps PermissionEntry, HistoryEntry and AppTag onto the removals, history and replay tables.
 * Every write sits in try/finally, so the closing call runs even when the statement throws.
 */
public final class RemovalDaoImpl implements RemovalStore {
    public final x0.g_2 database;
    public final x0.b_2 historyInsertAdapter;
    public final x0.b_2 removalInsertAdapter;
    public final RemovalDeleteAdapter removalDeleteAdapter;
    public final x0.b_2 removalUpdateAdapter;
    public final x0.b_2 replayInsertAdapter;
    public final ReplayDeleteAdapter replayDeleteAdapter;
    public final ResetRemovalsStatement resetRemovalsStatement;
    public final ClearHistoryStatement clearHistoryStatement;
    public final ClearReplayStatement clearReplayStatement;
    public final DeleteReplayStatement deleteReplayStatement;
    /**
     * ChangeSource and HistoryType are written with name(), and all three enums are read back with
     * valueOf. Renaming a constant makes rows already stored unreadable.
     */
    public final AppComponent converters = new AppComponent(0);

    /**
     * A column absent from the cursor maps to null, 0 or false rather than failing, so a partial
     * projection still builds an entry.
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
            g6.e_2.e(string, "name");
            // valueOf throws IllegalArgumentException for any stored name that is not a current
            // PermissionGroup constant.
            permissionGroup = PermissionGroup.valueOf(string);
        }
        long removeTime = columnIndex4 == -1 ? 0L : cursor.getLong(columnIndex4);
        // Any nonzero integer reads as true. The write adapters here store only 1 or 0.
        boolean removed = columnIndex5 != -1 && cursor.getInt(columnIndex5) != 0;
        // If the column is absent, removalType stays null.
        if (columnIndex6 != -1) {
            String string = cursor.getString(columnIndex6);
            converters.getClass();
            g6.e_2.e(string, "name");
            removalType = ChangeSource.valueOf(string);
        }
        return new PermissionEntry(id, packageName, permissionGroup, removeTime, removed, removalType);
    }

    /**
     * Follows the same absent-column rule as mapRemoval. A missing time reads as 0, and an unknown
     * type name makes valueOf throw.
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
            g6.e_2.e(string, "name");
            permissionGroup = PermissionGroup.valueOf(string);
        }
        if (columnIndex4 != -1) {
            String string = cursor.getString(columnIndex4);
            converters.getClass();
            g6.e_2.e(string, "name");
            type = HistoryType.valueOf(string);
        }
        long time = columnIndex5 == -1 ? 0L : cursor.getLong(columnIndex5);
        return new HistoryEntry(id, packageName, permissionGroup, type, time);
    }

    /**
     * An absent permissionGroup column leaves the field null, and an absent waitTime reads as 0.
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
            g6.e_2.e(string, "name");
            permissionGroup = PermissionGroup.valueOf(string);
        }
        long waitTime = columnIndex4 == -1 ? 0L : cursor.getLong(columnIndex4);
        return new AppTag(id, packageName, permissionGroup, waitTime);
    }

    public RemovalDaoImpl(x0.g_2 database) {
        this.database = database;
        this.removalInsertAdapter = new x0.b_2(database) {
            @Override // x0.b_2
            public final String b() {
                // OR ABORT fails the statement on any constraint conflict. The existing row is
                // never replaced.
                return "INSERT OR ABORT INTO `removals` (`id`,`packageName`,`permissionGroup`,`removeTime`,`removed`,`removalType`) VALUES (?,?,?,?,?,?)";
            }

            @Override // x0.b_2
            public final void d(c1.e_2 statement, Object obj) {
                PermissionEntry permissionEntry = (PermissionEntry) obj;
                String id = permissionEntry.id;
                if (id == null) {
                    // Parameter positions 1 to 6 follow the column order in the SQL above. Keep
                    // them in step if columns change.
                    statement.h(1);
                } else {
                    statement.i(id, 1);
                }
                String packageName = permissionEntry.packageName;
                if (packageName == null) {
                    statement.h(2);
                } else {
                    statement.i(packageName, 2);
                }
                RemovalDaoImpl.this.converters.getClass();
                String fromPermissionGroup = AppComponent.groupToString(permissionEntry.permissionGroup);
                if (fromPermissionGroup == null) {
                    statement.h(3);
                } else {
                    statement.i(fromPermissionGroup, 3);
                }
                statement.g(4, permissionEntry.removeTime);
                // Stored as 1 or 0, which is what the removed = 0 filter in getUnremovedRemovals
                // depends on.
                statement.g(5, permissionEntry.removed ? 1L : 0L);
                RemovalDaoImpl.this.converters.getClass();
                ChangeSource removalType = permissionEntry.removalType;
                String name = null;
                if (removalType != null) {
                    name = removalType.name();
                }
                if (name == null) {
                    statement.h(6);
                } else {
                    statement.i(name, 6);
                }
            }
        };
        this.historyInsertAdapter = new x0.b_2(database) {
            @Override // x0.b_2
            public final String b() {
                return "INSERT OR ABORT INTO `history` (`id`,`packageName`,`permissionGroup`,`type`,`time`) VALUES (?,?,?,?,?)";
            }

            @Override // x0.b_2
            public final void d(c1.e_2 statement, Object obj) {
                HistoryEntry historyEntry = (HistoryEntry) obj;
                String id = historyEntry.id;
                if (id == null) {
                    statement.h(1);
                } else {
                    statement.i(id, 1);
                }
                String packageName = historyEntry.packageName;
                if (packageName == null) {
                    statement.h(2);
                } else {
                    statement.i(packageName, 2);
                }
                RemovalDaoImpl.this.converters.getClass();
                String fromPermissionGroup = AppComponent.groupToString(historyEntry.permissionGroup);
                if (fromPermissionGroup == null) {
                    statement.h(3);
                } else {
                    statement.i(fromPermissionGroup, 3);
                }
                RemovalDaoImpl.this.converters.getClass();
                HistoryType type = historyEntry.type;
                String name = null;
                if (type != null) {
                    name = type.name();
                }
                if (name == null) {
                    statement.h(4);
                } else {
                    statement.i(name, 4);
                }
                statement.g(5, historyEntry.time);
            }
        };
        this.replayInsertAdapter = new x0.b_2(database) {
            @Override // x0.b_2
            public final String b() {
                // id is replay's primary key, so inserting a duplicate id fails the statement.
                return "INSERT OR ABORT INTO `replay` (`id`,`packageName`,`permissionGroup`,`waitTime`) VALUES (?,?,?,?)";
            }

            @Override // x0.b_2
            public final void d(c1.e_2 statement, Object obj) {
                AppTag appTag = (AppTag) obj;
                String id = appTag.id;
                if (id == null) {
                    statement.h(1);
                } else {
                    statement.i(id, 1);
                }
                String packageName = appTag.packageName;
                if (packageName == null) {
                    statement.h(2);
                } else {
                    statement.i(packageName, 2);
                }
                RemovalDaoImpl.this.converters.getClass();
                String fromPermissionGroup = AppComponent.groupToString(appTag.permissionGroup);
                if (fromPermissionGroup == null) {
                    statement.h(3);
                } else {
                    statement.i(fromPermissionGroup, 3);
                }
                statement.g(4, appTag.waitTime);
            }
        };
        this.removalDeleteAdapter = new RemovalDeleteAdapter(database);
        this.replayDeleteAdapter = new ReplayDeleteAdapter(database);
        this.removalUpdateAdapter = new x0.b_2(database) {
            @Override // x0.b_2
            public final String b() {
                // The id is both set and matched on the same value, so this update never changes a
                // row's id. An id with no row matches nothing.
                return "UPDATE OR ABORT `removals` SET `id` = ?,`packageName` = ?,`permissionGroup` = ?,`removeTime` = ?,`removed` = ?,`removalType` = ? WHERE `id` = ?";
            }

            @Override // x0.b_2
            public final void d(c1.e_2 statement, Object obj) {
                PermissionEntry permissionEntry = (PermissionEntry) obj;
                String id = permissionEntry.id;
                if (id == null) {
                    statement.h(1);
                } else {
                    statement.i(id, 1);
                }
                String packageName = permissionEntry.packageName;
                if (packageName == null) {
                    statement.h(2);
                } else {
                    statement.i(packageName, 2);
                }
                RemovalDaoImpl.this.converters.getClass();
                String fromPermissionGroup = AppComponent.groupToString(permissionEntry.permissionGroup);
                if (fromPermissionGroup == null) {
                    statement.h(3);
                } else {
                    statement.i(fromPermissionGroup, 3);
                }
                statement.g(4, permissionEntry.removeTime);
                statement.g(5, permissionEntry.removed ? 1L : 0L);
                RemovalDaoImpl.this.converters.getClass();
                ChangeSource removalType = permissionEntry.removalType;
                String name = null;
                if (removalType != null) {
                    name = removalType.name();
                }
                if (name == null) {
                    statement.h(6);
                } else {
                    statement.i(name, 6);
                }
                // WHERE clause binds the id again
                String whereId = permissionEntry.id;
                if (whereId == null) {
                    statement.h(7);
                } else {
                    statement.i(whereId, 7);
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
    public final o5.c_2 getReplay(String packageName, PermissionGroup permissionGroup) {
        // LIMIT 0,1 means offset 0, count 1. There is no ORDER BY, so when several rows share the
        // pair, which one returns is unspecified.
        x0.i_2 query = x0.i_2.g("SELECT * FROM replay WHERE packageName = ? AND permissionGroup = ? LIMIT 0,1", 2);
        query.i(packageName, 1);
        this.converters.getClass();
        String fromPermissionGroup = AppComponent.groupToString(permissionGroup);
        if (fromPermissionGroup == null) {
            query.h(2);
        } else {
            query.i(fromPermissionGroup, 2);
        }
        return new o5.c_2(new ReplayByKeyQuery(this, query));
    }

    @Override
    public final n5.d_2 getHistory() {
        // Newest entries first.
        return n_2.a(this.database, new String[]{"history"}, new HistoryListQuery(this, x0.i_2.g("SELECT * FROM history ORDER BY time DESC", 0)));
    }

    @Override
    public final void insertHistory(HistoryEntry historyEntry) {
        x0.g_2 database = this.database;
        database.b();
        database.c();
        try {
            // If the insert throws, the finally block still runs and the exception reaches the
            // caller.
            this.historyInsertAdapter.f(historyEntry);
            database.h();
        } finally {
            database.f();
        }
    }

    @Override
    public final o5.c_2 getHistoryById(String id) {
        x0.i_2 query = x0.i_2.g("SELECT * FROM history WHERE id = ? LIMIT 0,1", 1);
        query.i(id, 1);
        return new o5.c_2(new HistoryByIdQuery(this, query));
    }

    @Override
    public final n5.d_2 getReplaysForPackage(String packageName) {
        // Returns every replay row for the package, across all permission groups.
        x0.i_2 query = x0.i_2.g("SELECT * FROM replay WHERE packageName = ?", 1);
        if (packageName == null) {
            query.h(1);
        } else {
            query.i(packageName, 1);
        }
        return n_2.a(this.database, new String[]{"replay"}, new ReplayListQuery(this, query));
    }

    @Override
    public final void deleteReplayFor(String packageName, PermissionGroup permissionGroup) {
        x0.g_2 database = this.database;
        database.b();
        c1.e_2 statement = this.deleteReplayStatement.a();
        if (packageName == null) {
            statement.h(1);
        } else {
            statement.i(packageName, 1);
        }
        this.converters.getClass();
        String fromPermissionGroup = AppComponent.groupToString(permissionGroup);
        if (fromPermissionGroup == null) {
            statement.h(2);
        } else {
            statement.i(fromPermissionGroup, 2);
        }
        database.c();
        try {
            statement.j();
            database.h();
        } finally {
            database.f();
            // The statement is passed back in finally, so this happens even when execution throws.
            this.deleteReplayStatement.c(statement);
        }
    }

    @Override
    public final n5.d_2 getAllRemovals() {
        // Oldest removeTime first.
        return n_2.a(this.database, new String[]{"removals"}, new RemovalListQuery(this, x0.i_2.g("SELECT * FROM removals ORDER BY removeTime ASC", 0)));
    }

    @Override
    public final o5.c_2 getRemovalById(String id) {
        x0.i_2 query = x0.i_2.g("SELECT * FROM removals WHERE id = ? LIMIT 0,1", 1);
        query.i(id, 1);
        return new o5.c_2(new RemovalByIdQuery(this, query));
    }

    @Override
    public final n5.d_2 getUnremovedRemovals() {
        // Oldest removeTime first, limited to rows stored with removed = 0.
        return n_2.a(this.database, new String[]{"removals"}, new UnremovedListQuery(this, x0.i_2.g("SELECT * FROM removals WHERE removed = 0 ORDER BY removeTime ASC", 0)));
    }

    @Override
    public final void clearReplay() {
        x0.g_2 database = this.database;
        database.b();
        c1.e_2 statement = this.clearReplayStatement.a();
        database.c();
        try {
            statement.j();
            database.h();
        } finally {
            database.f();
            this.clearReplayStatement.c(statement);
        }
    }

    @Override
    public final o5.c_2 getReplayById(String id) {
        x0.i_2 query = x0.i_2.g("SELECT * FROM replay WHERE id = ? LIMIT 0,1", 1);
        query.i(id, 1);
        return new o5.c_2(new ReplayByIdQuery(this, query));
    }

    @Override
    public final n5.d_2 getAllReplay() {
        CursorListLoader cursorListLoader = new CursorListLoader(this, x0.i_2.g("SELECT * FROM replay", 0));
        return n_2.a(this.database, new String[]{"replay"}, cursorListLoader);
    }

    @Override
    public final void insertRemoval(PermissionEntry permissionEntry) {
        x0.g_2 database = this.database;
        database.b();
        database.c();
        try {
            this.removalInsertAdapter.f(permissionEntry);
            database.h();
        } finally {
            database.f();
        }
    }

    @Override
    public final void insertReplay(AppTag appTag) {
        x0.g_2 database = this.database;
        database.b();
        database.c();
        try {
            this.replayInsertAdapter.f(appTag);
            database.h();
        } finally {
            database.f();
        }
    }

    @Override
    public final void deleteRemoval(PermissionEntry permissionEntry) {
        x0.g_2 database = this.database;
        database.b();
        database.c();
        try {
            this.removalDeleteAdapter.e(permissionEntry);
            database.h();
        } finally {
            database.f();
        }
    }

    @Override
    public final void updateRemoval(PermissionEntry permissionEntry) {
        x0.g_2 database = this.database;
        database.b();
        database.c();
        try {
            this.removalUpdateAdapter.e(permissionEntry);
            database.h();
        } finally {
            database.f();
        }
    }

    /**
     * Only flags matching rows, so running it twice changes nothing more.
     */
    @Override
    public final void resetRemovals() {
        x0.g_2 database = this.database;
        database.b();
        c1.e_2 statement = this.resetRemovalsStatement.a();
        database.c();
        try {
            statement.j();
            database.h();
        } finally {
            database.f();
            this.resetRemovalsStatement.c(statement);
        }
    }

    @Override
    public final void clearHistory() {
        x0.g_2 database = this.database;
        database.b();
        c1.e_2 statement = this.clearHistoryStatement.a();
        database.c();
        try {
            statement.j();
            database.h();
        } finally {
            database.f();
            this.clearHistoryStatement.c(statement);
        }
    }

    @Override
    public final void deleteReplay(AppTag appTag) {
        x0.g_2 database = this.database;
        database.b();
        database.c();
        try {
            this.replayDeleteAdapter.e(appTag);
            database.h();
        } finally {
            database.f();
        }
    }
}
