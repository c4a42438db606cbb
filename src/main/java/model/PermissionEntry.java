/*
 * Holds one scheduled removal. removed is the only mutable field, so it can be updated on the same
 * object that others hold. removalType is kept by its ChangeSource name.
 */
package model;

/**
 * A removal of one group from one app, due at removeTime (table removals).
 */
public final class PermissionEntry {
    public final String id;

    public final String packageName;

    public final PermissionGroup permissionGroup;

    public final long removeTime;

    public boolean removed;

    public final ChangeSource removalType;

    public PermissionEntry(String id, String packageName, PermissionGroup permissionGroup, long removeTime,
                           boolean removed, ChangeSource removalType) {
        this.id = id;
        this.packageName = packageName;
        this.permissionGroup = permissionGroup;
        this.removeTime = removeTime;
        this.removed = removed;
        this.removalType = removalType;
    }
}
