/*
 * Maps a list of apps to the distinct permission groups of each visible app, keyed by package
 * name, and serves as a Kotlin one-argument function. Apps the repository reports as hidden or
 * ignored get no entry at all. A permission whose group lookup returns null contributes nothing to
 * its app's list.
 */
package app.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import collections.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import model.PermissionGroup;

public final class PermissionGroupMapper extends Lambda<HashMap<String, List<PermissionGroup>>> implements Function1<List<AppInfo>, HashMap<String, List<PermissionGroup>>> {
    public final PermissionRepository repository;

    public PermissionGroupMapper(PermissionRepository repository) {
        // Arity 1, matching the single List<AppInfo> argument of invoke.
        super(1);
        this.repository = repository;
    }

    @Override
    public final HashMap<String, List<PermissionGroup>> invoke(List<AppInfo> input) {
        List<AppInfo> apps = (List<AppInfo>) input;
        Intrinsics.checkNotNullParameter(apps, "apps");
        HashMap<String, List<PermissionGroup>> groupsByPackage = new HashMap<>();
        for (AppInfo appInfo : apps) {
            PermissionRepository permissionRepository = this.repository;
            if (!permissionRepository.isHidden(appInfo.packageName) && !permissionRepository.isIgnored(appInfo.packageName)) {
                ArrayList<String> permissions = permissionRepository.getPermissions(appInfo.packageName);
                // A LinkedHashMap keeps groups in the order their first permission is met. For
                // example, permissions a, b and c mapping to G1, null and G1 give the keys G1 and
                // null, and after the null filter the app's list is [G1].
                LinkedHashMap<PermissionGroup, List<String>> permissionsByGroup = new LinkedHashMap<>();
                for (String permission : permissions) {
                    PermissionGroup permissionGroup = permissionRepository.getPermissionGroup(appInfo.packageName, permission);
                    List<String> groupPermissions = permissionsByGroup.get(permissionGroup);
                    if (groupPermissions == null) {
                        groupPermissions = new ArrayList<>();
                        permissionsByGroup.put(permissionGroup, groupPermissions);
                    }
                    groupPermissions.add(permission);
                }
                Iterable<PermissionGroup> groups = CollectionsKt.toList(permissionsByGroup.keySet());
                ArrayList<PermissionGroup> nonNullGroups = new ArrayList<>();
                for (PermissionGroup group : groups) {
                    if (group != null) {
                        nonNullGroups.add(group);
                    }
                }
                ArrayList<PermissionGroup> result = new ArrayList<>(CollectionUtils.sizeOrDefault(nonNullGroups));
                for (PermissionGroup group : nonNullGroups) {
                    Intrinsics.checkNotNull(group);
                    result.add(group);
                }
                // An app with no permissions, or with none that map to a group, still gets an
                // entry holding an empty list.
                groupsByPackage.put(appInfo.packageName, result);
            }
        }
        return groupsByPackage;
    }
}
