package com.solvino.permission.model.data;

import android.content.Context;

import database.DatabaseConfig;
import database.InvalidationTracker;
import database.OpenHelperDelegate;
import schema.TableInfo;

import framework.FrameworkOpenHelper;
import framework.OpenHelperFactory;
import framework.SqliteDatabase;
import sqlite.SqliteOpenHelper;

import app.removal.db.RemovalDaoImpl;
import dao.RemovalQueries;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database over the removals, history and replay tables.
 */
public final class SQLDatabase_Impl extends SQLDatabase {

    public volatile RemovalDaoImpl dao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTablesMap = new HashMap<>(0);
        // These names must match the tables checked in validateMigration, or changes to a table
        // will not notify its observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTablesMap, new String[]{"removals","history","replay"});
    }

    @Override
    public final SqliteOpenHelper createOpenHelper(DatabaseConfig config) {
        final OpenHelperDelegate openHelper = new OpenHelperDelegate(config, new OpenHelperDelegate.Callback() {
            @Override
            public final OpenHelperDelegate.ValidationResult validateMigration(SqliteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsPermissionRemovals = new HashMap<String, TableInfo.Column>(6);
                // Every column here is declared non-null; changing a column's name, type or
                // nullability means changing this map as well.
                _columnsPermissionRemovals.put("id", new TableInfo.Column(1, 1, "id", "TEXT", null, true));
                _columnsPermissionRemovals.put("packageName", new TableInfo.Column(0, 1, "packageName", "TEXT", null, true));
                _columnsPermissionRemovals.put("permissionGroup", new TableInfo.Column(0, 1, "permissionGroup", "TEXT", null, true));
                _columnsPermissionRemovals.put("removeTime", new TableInfo.Column(0, 1, "removeTime", "INTEGER", null, true));
                _columnsPermissionRemovals.put("removed", new TableInfo.Column(0, 1, "removed", "INTEGER", null, true));
                _columnsPermissionRemovals.put("removalType", new TableInfo.Column(0, 1, "removalType", "TEXT", null, true));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionRemovals = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPermissionRemovals = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPermissionRemovals = new TableInfo("removals", _columnsPermissionRemovals, _foreignKeysPermissionRemovals, _indicesPermissionRemovals);
                final TableInfo _existingPermissionRemovals = TableInfo.read(db, "removals");
                if (! _infoPermissionRemovals.equals(_existingPermissionRemovals)) {
                    return new OpenHelperDelegate.ValidationResult("removals(com.solvino.permission.model.entity.PermissionRemoval).\n"
                            + " Expected:\n" + _infoPermissionRemovals + "\n"
                            + " Found:\n" + _existingPermissionRemovals, false);
                }
                final HashMap<String, TableInfo.Column> _columnsPermissionHistory = new HashMap<String, TableInfo.Column>(5);
                _columnsPermissionHistory.put("id", new TableInfo.Column(1, 1, "id", "TEXT", null, true));
                _columnsPermissionHistory.put("packageName", new TableInfo.Column(0, 1, "packageName", "TEXT", null, true));
                _columnsPermissionHistory.put("permissionGroup", new TableInfo.Column(0, 1, "permissionGroup", "TEXT", null, true));
                _columnsPermissionHistory.put("type", new TableInfo.Column(0, 1, "type", "TEXT", null, true));
                _columnsPermissionHistory.put("time", new TableInfo.Column(0, 1, "time", "INTEGER", null, true));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPermissionHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPermissionHistory = new TableInfo("history", _columnsPermissionHistory, _foreignKeysPermissionHistory, _indicesPermissionHistory);
                final TableInfo _existingPermissionHistory = TableInfo.read(db, "history");
                if (! _infoPermissionHistory.equals(_existingPermissionHistory)) {
                    return new OpenHelperDelegate.ValidationResult("history(com.solvino.permission.model.entity.HistoryItem).\n"
                            + " Expected:\n" + _infoPermissionHistory + "\n"
                            + " Found:\n" + _existingPermissionHistory, false);
                }
                final HashMap<String, TableInfo.Column> _columnsPermissionReplay = new HashMap<String, TableInfo.Column>(4);
                _columnsPermissionReplay.put("id", new TableInfo.Column(1, 1, "id", "TEXT", null, true));
                _columnsPermissionReplay.put("packageName", new TableInfo.Column(0, 1, "packageName", "TEXT", null, true));
                _columnsPermissionReplay.put("permissionGroup", new TableInfo.Column(0, 1, "permissionGroup", "TEXT", null, true));
                _columnsPermissionReplay.put("waitTime", new TableInfo.Column(0, 1, "waitTime", "INTEGER", null, true));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionReplay = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPermissionReplay = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPermissionReplay = new TableInfo("replay", _columnsPermissionReplay, _foreignKeysPermissionReplay, _indicesPermissionReplay);
                final TableInfo _existingPermissionReplay = TableInfo.read(db, "replay");
                if (! _infoPermissionReplay.equals(_existingPermissionReplay)) {
                    return new OpenHelperDelegate.ValidationResult("replay(com.solvino.permission.model.entity.PermissionReplay).\n"
                            + " Expected:\n" + _infoPermissionReplay + "\n"
                            + " Found:\n" + _existingPermissionReplay, false);
                }
                // Reached only when all three tables match.
                return new OpenHelperDelegate.ValidationResult(null, true);
            }
        });
        final Context context = config.context;
        // The delegate above is built before this check, but no helper is created without a
        // context.
        if (context == null) {
            throw new IllegalArgumentException(
                    "Must set a non-null context to create the configuration.");
        }
        ((OpenHelperFactory) config.factory).getClass();
        return new FrameworkOpenHelper(context, config.name, openHelper);
    }

    @Override
    public final RemovalQueries getDao() {
        // Unlocked fast path; volatile makes a fully constructed dao visible to other threads.
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                // Re-checked under the lock so that concurrent first calls create only one
                // RemovalDaoImpl.
                if(dao == null) {
                    dao = new RemovalDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
