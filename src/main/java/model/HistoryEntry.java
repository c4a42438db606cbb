/*
 * Holds one immutable history row: type tells whether packageName gained or lost permissionGroup
 * at time.
 */
package model;

/**
 * A grant or a removal seen at time (table history).
 */
public final class HistoryEntry {
    public final String id;

    public final String packageName;

    public final PermissionGroup permissionGroup;

    public final HistoryType type;

    public final long time;

    public HistoryEntry(String id, String packageName, PermissionGroup permissionGroup, HistoryType type, long time) {
        this.id = id;
        this.packageName = packageName;
        this.permissionGroup = permissionGroup;
        this.type = type;
        this.time = time;
    }
}
