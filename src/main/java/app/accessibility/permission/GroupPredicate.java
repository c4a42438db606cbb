package app.accessibility.permission;

import app.model.PermissionEntry;
import app.model.PermissionGroup;
import f6.l_2;
import g6.f_2;

public final class GroupPredicate extends f_2 implements l_2 {

    public final PermissionGroup group;

    public GroupPredicate(PermissionGroup group) {
        this.group = group;
    }

    /**
     * Enum constants are singletons, so identity comparison matches by group.
     */
    @Override
    public final Object c(Object entry) {
        PermissionEntry permissionEntry = (PermissionEntry) entry;
        return permissionEntry.group == this.group;
    }
}
