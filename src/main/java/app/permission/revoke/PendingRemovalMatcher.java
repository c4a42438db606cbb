/*
 * One-argument function that takes a list of PermissionEntry and returns Boolean true when some
 * entry is not yet removed and matches the package name and PermissionGroup captured at
 * construction; RemovalSchedulerImpl.observeRemovals maps the first removal list through it.
 */
package app.permission.revoke;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.PermissionEntry;
import model.PermissionGroup;

import java.util.Iterator;
import java.util.List;

public final class PendingRemovalMatcher extends Lambda implements Function1 {
    public final String packageName;
    public final PermissionGroup permission;

    public PendingRemovalMatcher(String str, PermissionGroup permissionGroup) {
        super(1);
        this.packageName = str;
        this.permission = permissionGroup;
    }

    @Override
    public final Object invoke(Object obj) {
        List it = (List) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        boolean z = false;
        if (!it.isEmpty()) {
            Iterator it2 = it.iterator();
            // True when a still pending removal exists for this package and group
            while (it2.hasNext()) {
                PermissionEntry removal = (PermissionEntry) it2.next();
                // The package name is compared with null-aware equality and the group by
                // reference; the first match ends the scan, and an empty list gives false.
                if (!removal.removed && Intrinsics.areEqual(removal.packageName, this.packageName) && removal.permissionGroup == this.permission) {
                    z = true;
                    break;
                }
            }
        }
        return Boolean.valueOf(z);
    }
}
