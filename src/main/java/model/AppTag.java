/*
 * Holds one stored rule as immutable values. waitTime is in milliseconds, so a rule that takes a
 * group back after an hour holds 3600000.
 */
package model;

/**
 * An auto-remove rule: a group granted to an app is taken back after waitTime ms (table replay).
 */
public final class AppTag {
    public final String id;

    public final String packageName;

    public final PermissionGroup permissionGroup;

    public final long waitTime;

    public AppTag(String id, String packageName, PermissionGroup permissionGroup, long waitTime) {
        this.id = id;
        this.packageName = packageName;
        this.permissionGroup = permissionGroup;
        this.waitTime = waitTime;
    }
}
