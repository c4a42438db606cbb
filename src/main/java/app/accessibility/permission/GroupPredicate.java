/*
 * Kotlin one-argument function that casts its argument to a permission entry and returns, boxed,
 * whether that entry's group is this exact group by reference.
 */
package app.accessibility.permission;

import model.PermissionEntry;
import model.PermissionGroup;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GroupPredicate extends Lambda implements Function1 {

    public final PermissionGroup group;

    public GroupPredicate(PermissionGroup group) {
        super(1);
        this.group = group;
    }

    @Override
    public final Object invoke(Object entry) {
        PermissionEntry permissionEntry = (PermissionEntry) entry;
        return permissionEntry.permissionGroup == this.group;
    }
}
