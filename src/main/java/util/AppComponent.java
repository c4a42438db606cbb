/*
 * Turns a permission group into text for a database column, storing the enum constant's name.
 */
package util;

import model.PermissionGroup;

/**
 * Type converter of the removal database: a permission group is stored as its constant name.
 */
public final class AppComponent {

    /**
     * The group's name() for a column, or null for no group.
     */
    public static String groupToString(PermissionGroup permissionGroup) {
        // A null group gives a null column value; otherwise the constant's name is stored, for
        // example CAMERA as "CAMERA".
        return permissionGroup == null ? null : permissionGroup.name();
    }
}
