/*
 * Immutable value describing one permission: its name, its PermissionGroup, and two ints, title
 * and description, all compared field by field.
 */
package app.permission;

import kotlin.jvm.internal.Intrinsics;
import model.PermissionGroup;

public final class PermissionDetails {
    public final int description;
    public final PermissionGroup group;
    public final String permission;
    public final int title;

    public PermissionDetails(String permission, PermissionGroup permissionGroup, int title, int description) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        this.permission = permission;
        this.group = permissionGroup;
        this.title = title;
        this.description = description;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionDetails)) {
            return false;
        }
        PermissionDetails permissionDetails = (PermissionDetails) obj;
        // group is compared by identity (==), which matches equality for PermissionGroup
        // constants, since PermissionGroup provides values() like an enum.
        return Intrinsics.areEqual(this.permission, permissionDetails.permission) && this.group == permissionDetails.group && this.title == permissionDetails.title && this.description == permissionDetails.description;
    }

    public final int hashCode() {
        // Uses a chain with multiplier 31 over permission, group, title and description. For
        // example, hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810. This method requires a
        // non-null group.
        return Integer.hashCode(this.description) + ((Integer.hashCode(this.title) + ((this.group.hashCode() + (this.permission.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "PermissionDetails(permission=" + this.permission + ", group=" + this.group + ", title=" + this.title + ", description=" + this.description + ')';
    }
}
