/*
 * Scans, as a Callable, every package holding any permission that belongs to any PermissionGroup
 * constant. For each package name it records what the repository's filterUserPermissions makes of
 * that package's requested permissions and their flags. A package name seen twice keeps the later
 * value.
 */
package app.permission;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import collections.CollectionUtils;
import collections.CollectionUtilsImpl;
import kotlin.jvm.internal.Intrinsics;
import model.PermissionGroup;

public final class PermissionMapLoader implements Callable<HashMap<String, Object>> {
    public final PermissionRepository repository;

    public PermissionMapLoader(PermissionRepository repository) {
        this.repository = repository;
    }

    @Override
    public final HashMap<String, Object> call() {
        PermissionRepository permissionRepository = this.repository;
        Intrinsics.checkNotNullParameter(permissionRepository, "this$0");
        HashMap<String, Object> permissionMap = new HashMap<>();
        PermissionGroup[] groups = PermissionGroup.values();
        ArrayList<String> allPermissions = new ArrayList<>();
        // The flattened list holds every group's permissions in the order of values(). It becomes
        // an array because getPackagesHoldingPermissions takes a String[].
        for (PermissionGroup group : groups) {
            CollectionUtilsImpl.addElements(CollectionUtils.asList(group.permissions), allPermissions);
        }
        String[] permissionArray = (String[]) allPermissions.toArray(new String[0]);
        // The GET_PERMISSIONS flag (4096) is needed so that requestedPermissions and
        // requestedPermissionsFlags are filled in on each PackageInfo.
        List<PackageInfo> packagesHoldingPermissions = permissionRepository.packageManager.getPackagesHoldingPermissions(permissionArray, 4096);
        Intrinsics.checkNotNullExpressionValue(packagesHoldingPermissions, "packageManager.getPackag\u2026eManager.GET_PERMISSIONS)");
        for (PackageInfo packageInfo : packagesHoldingPermissions) {
            String packageName = packageInfo.packageName;
            Intrinsics.checkNotNullExpressionValue(packageName, "i.packageName");
            permissionMap.put(packageName, permissionRepository.filterUserPermissions(packageInfo.packageName, packageInfo.requestedPermissions, packageInfo.requestedPermissionsFlags));
        }
        return permissionMap;
    }
}
