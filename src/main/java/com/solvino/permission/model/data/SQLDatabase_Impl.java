/*
 * Implements the database for three tables, removals, history and replay, at schema version 3.
 * createOpenHelper wraps a delegate that creates, drops and checks those tables and passes it to
 * the configured SQLite helper factory. The delegate's onOpen stores the opened database and
 * starts invalidation tracking. clearAllTables empties all three tables in one transaction. getDao
 * builds one RemovalDaoImpl on first use and returns that same instance after.
 */
package com.solvino.permission.model.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.removal.db.RemovalDaoImpl;
import app.removal.db.RemovalDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SQLDatabase_Impl extends SQLDatabase {

    /**
     * volatile, so a DAO set by one thread in getDao is seen fully built by threads that read it
     * outside the lock.
     */
    public volatile RemovalDaoImpl dao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow or view tables, so both maps stay empty and only the three real
        // tables are watched for changes.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTablesMap = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTablesMap, new String[]{"removals","history","replay"});
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 3 is the schema version this delegate describes; RoomOpenHelper compares it with the
        // file's version when the database is opened.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Version 3 as the migrations leave it: removalType keeps the DEFAULT that 2->3 adds.
                db.execSQL("CREATE TABLE IF NOT EXISTS `removals` (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `permissionGroup` TEXT NOT NULL, `removeTime` INTEGER NOT NULL, `removed` INTEGER NOT NULL, `removalType` TEXT NOT NULL DEFAULT 'FROM_APP', PRIMARY KEY(`id`))");
                // history and replay also use a text id as primary key and mark every column NOT
                // NULL, matching what onValidateSchema expects.
                db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `permissionGroup` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `replay` (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `permissionGroup` TEXT NOT NULL, `waitTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS lets the drop run even on a file that lacks some of the tables.
                db.execSQL("DROP TABLE IF EXISTS `removals`");
                db.execSQL("DROP TABLE IF EXISTS `history`");
                db.execSQL("DROP TABLE IF EXISTS `replay`");
                // Callbacks are told only after all three tables are gone.
                final List<? extends Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                final List<? extends Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // The database and the invalidation tracker are set before the callbacks run, so a
                // callback already works against a tracked database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (Callback callback : callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsPermissionRemovals = new HashMap<String, TableInfo.Column>(6);
                // id is the only column with primary-key position 1; every other column has 0, and
                // all of them are not null.
                _columnsPermissionRemovals.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPermissionRemovals.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                _columnsPermissionRemovals.put("permissionGroup", new TableInfo.Column("permissionGroup", "TEXT", true, 0, null, 1));
                _columnsPermissionRemovals.put("removeTime", new TableInfo.Column("removeTime", "INTEGER", true, 0, null, 1));
                _columnsPermissionRemovals.put("removed", new TableInfo.Column("removed", "INTEGER", true, 0, null, 1));
                _columnsPermissionRemovals.put("removalType", new TableInfo.Column("removalType", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionRemovals = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPermissionRemovals = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPermissionRemovals = new TableInfo("removals", _columnsPermissionRemovals, _foreignKeysPermissionRemovals, _indicesPermissionRemovals);
                // TableInfo.read describes the table as it exists in the file, and equals compares
                // it with the expected layout built above.
                final TableInfo _existingPermissionRemovals = TableInfo.read(db, "removals");
                if (! _infoPermissionRemovals.equals(_existingPermissionRemovals)) {
                    // The first mismatching table stops the check; the message names the table and
                    // its entity class and prints both layouts.
                    return validationResult("removals(com.solvino.permission.model.entity.PermissionRemoval).\n"
                            + " Expected:\n" + _infoPermissionRemovals + "\n"
                            + " Found:\n" + _existingPermissionRemovals, false);
                }
                final HashMap<String, TableInfo.Column> _columnsPermissionHistory = new HashMap<String, TableInfo.Column>(5);
                _columnsPermissionHistory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPermissionHistory.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                _columnsPermissionHistory.put("permissionGroup", new TableInfo.Column("permissionGroup", "TEXT", true, 0, null, 1));
                _columnsPermissionHistory.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsPermissionHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPermissionHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPermissionHistory = new TableInfo("history", _columnsPermissionHistory, _foreignKeysPermissionHistory, _indicesPermissionHistory);
                final TableInfo _existingPermissionHistory = TableInfo.read(db, "history");
                if (! _infoPermissionHistory.equals(_existingPermissionHistory)) {
                    return validationResult("history(com.solvino.permission.model.entity.HistoryItem).\n"
                            + " Expected:\n" + _infoPermissionHistory + "\n"
                            + " Found:\n" + _existingPermissionHistory, false);
                }
                final HashMap<String, TableInfo.Column> _columnsPermissionReplay = new HashMap<String, TableInfo.Column>(4);
                _columnsPermissionReplay.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPermissionReplay.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                _columnsPermissionReplay.put("permissionGroup", new TableInfo.Column("permissionGroup", "TEXT", true, 0, null, 1));
                _columnsPermissionReplay.put("waitTime", new TableInfo.Column("waitTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionReplay = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPermissionReplay = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPermissionReplay = new TableInfo("replay", _columnsPermissionReplay, _foreignKeysPermissionReplay, _indicesPermissionReplay);
                final TableInfo _existingPermissionReplay = TableInfo.read(db, "replay");
                if (! _infoPermissionReplay.equals(_existingPermissionReplay)) {
                    return validationResult("replay(com.solvino.permission.model.entity.PermissionReplay).\n"
                            + " Expected:\n" + _infoPermissionReplay + "\n"
                            + " Found:\n" + _existingPermissionReplay, false);
                }
                // All three tables matched, so the schema is accepted with no message.
                return validationResult(null, true);
            }
        }, "73b16171f4f294feac3e23554be1c709");
        final Context context = config.context;
        // Checked before the factory is used, because the helper configuration is built from this
        // context.
        if (context == null) {
            throw new IllegalArgumentException(
                    "Must set a non-null context to create the configuration.");
        }
        // getClass() only forces a NullPointerException here if no factory is configured.
        config.sqliteOpenHelperFactory.getClass();
        // The helper gets the database name and the RoomOpenHelper as its callback, so create,
        // upgrade and open all pass through the delegate above.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(openHelper).build());
    }

    @Override
    public final void clearAllTables() {
        // Rejects a call on the main thread, since the deletes can block.
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // all three deletes.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `removals`");
            db.execSQL("DELETE FROM `history`");
            db.execSQL("DELETE FROM `replay`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Room's result of a schema check, from the message (null when valid) and the verdict. */
    private static RoomOpenHelper.ValidationResult validationResult(String message, boolean valid) {
        return new RoomOpenHelper.ValidationResult(valid, message);
    }

    @Override
    public final RemovalDao getDao() {
        // Fast path with no locking once the DAO exists.
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                // Checked again under the lock so that two threads that both saw null still create
                // only one DAO.
                if(dao == null) {
                    dao = new RemovalDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
