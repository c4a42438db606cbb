/*
 * Function applied to the package-to-groups map from AppRepository.getStatus inside watchPackages:
 * for each package it inserts one RESET_ALL removal per matching PermissionGroup, due at the
 * current time, and returns how many it inserted.
 */
package app.permission.revoke;

import collections.CollectionUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.ChangeSource;
import model.PermissionEntry;
import model.PermissionGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RevokeForAppsFunction extends Lambda implements Function1 {
    public final List<String> packageNames;
    public final RemovalSchedulerImpl scheduler;

    public RevokeForAppsFunction(List<String> packages, RemovalSchedulerImpl scheduler) {
        super(1);
        this.packageNames = packages;
        this.scheduler = scheduler;
    }

    @Override
    public final Object invoke(Object apps) {
        // Keys are package names and values are lists of PermissionGroup; any other map type fails
        // this cast.
        HashMap apps2 = (HashMap) apps;
        int count = 0;
        Intrinsics.checkNotNullParameter(apps2, "apps");
        for (Map.Entry entry : (Set<Map.Entry>) apps2.entrySet()) {
            String key = (String) entry.getKey();
            for (PermissionGroup group : (List<PermissionGroup>) entry.getValue()) {
                List<String> packages = this.packageNames;
                // An empty filter schedules every group; otherwise only groups sharing a permission with it
                if (packages.isEmpty() || !CollectionUtils.intersect(group.permissions, packages).isEmpty()) {
                    RemovalSchedulerImpl scheduler = this.scheduler;
                    // Setting removeTime to now makes each inserted entry due at once for
                    // pollDueRemovals, whose four-minute overdue rule then applies to the batch;
                    // ids come from the scheduler, so they avoid rows already stored.
                    scheduler.database.insertRemoval(new PermissionEntry(scheduler.generateUniqueId(), key, group, System.currentTimeMillis(), false, ChangeSource.RESET_ALL));
                    count++;
                }
            }
        }
        return count;
    }
}
