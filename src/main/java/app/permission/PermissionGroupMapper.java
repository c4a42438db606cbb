package app.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import a6.CollectionHelpers;
import a6.IterableOps;
import f6.UnaryFunction;
import g6.Checks;
import g6.FunctionBase;
import y3.PermissionGroup;

/**
 * Maps a list of AppInfo to a map from package name to the permission groups that app uses. Hidden
 * and ignored apps get no entry at all.
 */
public final class PermissionGroupMapper extends FunctionBase implements UnaryFunction {
    public final PermissionRepository repository;

    public PermissionGroupMapper(PermissionRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object input) {
        List<AppInfo> apps = (List<AppInfo>) input;
        Checks.checkParameter(apps, "apps");
        HashMap<String, List<PermissionGroup>> groupsByPackage = new HashMap<>();
        for (AppInfo appInfo : apps) {
            PermissionRepository permissionRepository = this.repository;
            if (!permissionRepository.isHidden(appInfo.packageName) && !permissionRepository.isIgnored(appInfo.packageName)) {
                ArrayList<String> permissions = permissionRepository.getPermissions(appInfo.packageName);
                // Insertion order keeps groups in the order of their first permission, and several
                // permissions of one group collapse into a single key.
                LinkedHashMap<PermissionGroup, List<String>> permissionsByGroup = new LinkedHashMap<>();
                for (String permission : permissions) {
                    // Permissions without a group end up under a null key, which is removed below.
                    PermissionGroup permissionGroup = permissionRepository.getPermissionGroup(appInfo.packageName, permission);
                    List<String> groupPermissions = permissionsByGroup.get(permissionGroup);
                    if (groupPermissions == null) {
                        groupPermissions = new ArrayList<>();
                        permissionsByGroup.put(permissionGroup, groupPermissions);
                    }
                    groupPermissions.add(permission);
                }
                Iterable<PermissionGroup> groups = IterableOps.toList(permissionsByGroup.keySet());
                ArrayList<PermissionGroup> nonNullGroups = new ArrayList<>();
                for (PermissionGroup group : groups) {
                    if (group != null) {
                        nonNullGroups.add(group);
                    }
                }
                ArrayList<PermissionGroup> result = new ArrayList<>(CollectionHelpers.sizeOrDefault(nonNullGroups));
                for (PermissionGroup group : nonNullGroups) {
                    Checks.checkNotNull(group);
                    result.add(group);
                }
                // A package that appears twice in the input replaces its earlier entry. An app
                // with no permissions gets an empty list.
                groupsByPackage.put(appInfo.packageName, result);
            }
        }
        return groupsByPackage;
    }
}
