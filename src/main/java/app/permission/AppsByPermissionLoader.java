/*
 * Builds, as a Callable, the label-sorted list of launchable apps that hold any of the requested
 * permissions. Candidates come from PackageManager.getPackagesHoldingPermissions. They then pass
 * through successive filters: a non-null name, absence from the repository's exempt set, a match
 * against the repository's own permission list, and first occurrence only. Each survivor is
 * re-read as ApplicationInfo, checked for launchability and sorted with AppLabelSortComparator.
 * Only package names reach the returned AppInfo list.
 */
package app.permission;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import collections.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppsByPermissionLoader implements Callable<List<AppInfo>> {
    public final PermissionRepository repository;
    public final String[] permissions;

    public AppsByPermissionLoader(PermissionRepository repository, String[] permissions) {
        this.repository = repository;
        this.permissions = permissions;
    }

    @Override
    public final List<AppInfo> call() throws PackageManager.NameNotFoundException {
        PermissionRepository permissionRepository = this.repository;
        Intrinsics.checkNotNullParameter(permissionRepository, "this$0");
        String[] requestedPermissions = this.permissions;
        Intrinsics.checkNotNullParameter(requestedPermissions, "$permissions");
        PackageManager packageManager = permissionRepository.packageManager;
        // The flag passed is GET_META_DATA (128), and the list holds packages that hold at least
        // one of the given permissions.
        List<PackageInfo> packagesHoldingPermissions = packageManager.getPackagesHoldingPermissions(requestedPermissions, 128);
        Intrinsics.checkNotNullExpressionValue(packagesHoldingPermissions, "packageManager.getPackag\u2026ageManager.GET_META_DATA)");
        ArrayList<PackageInfo> namedPackages = new ArrayList<>();
        Iterator<PackageInfo> packageIterator = packagesHoldingPermissions.iterator();
        while (packageIterator.hasNext()) {
            PackageInfo next = packageIterator.next();
            boolean hasName = true;
            if (next.packageName == null) {
                hasName = false;
            }
            if (hasName) {
                namedPackages.add(next);
            }
        }
        ArrayList<PackageInfo> nonExemptPackages = new ArrayList<>();
        for (PackageInfo packageInfo : namedPackages) {
            if (!CollectionUtils.contains(permissionRepository.exemptPackages, packageInfo.packageName)) {
                nonExemptPackages.add(packageInfo);
            }
        }
        ArrayList<PackageInfo> requestingPackages = new ArrayList<>();
        for (PackageInfo packageInfo : nonExemptPackages) {
            // This is a second check, against the repository's permission list for the package.
            // For example, an app list of [CAMERA, INTERNET] intersected with a request of
            // [CAMERA] leaves {CAMERA}, so the package is kept; an empty intersection drops it.
            ArrayList appPermissions = permissionRepository.getPermissions(packageInfo.packageName);
            List requestedList = CollectionUtils.asList(requestedPermissions);
            Collection sharedPermissions = new LinkedHashSet<Object>(appPermissions);
            sharedPermissions.retainAll(requestedList);
            if (!sharedPermissions.isEmpty()) {
                requestingPackages.add(packageInfo);
            }
        }
        HashSet<String> seenPackageNames = new HashSet<>();
        ArrayList<PackageInfo> uniquePackages = new ArrayList<>();
        Iterator<PackageInfo> requestingIterator = requestingPackages.iterator();
        // The loop ends only through the return in its else branch, which runs once the iterator
        // is exhausted.
        while (true) {
            if (requestingIterator.hasNext()) {
                PackageInfo next = requestingIterator.next();
                // HashSet.add returns false for a name already seen, so only the first PackageInfo
                // for each package name is kept, in the original order.
                if (seenPackageNames.add(next.packageName)) {
                    uniquePackages.add(next);
                }
            } else {
                ArrayList<ApplicationInfo> applications = new ArrayList<>(CollectionUtils.sizeOrDefault(uniquePackages));
                for (PackageInfo packageInfo : uniquePackages) {
                    // If a package has vanished since the query, this throws the
                    // NameNotFoundException that call declares, and the whole load fails instead
                    // of skipping that package.
                    applications.add(packageManager.getApplicationInfo(packageInfo.packageName, 128));
                }
                ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
                for (ApplicationInfo applicationInfo : applications) {
                    Intrinsics.checkNotNullExpressionValue(applicationInfo, "it");
                    if (permissionRepository.isLaunchable(applicationInfo)) {
                        launchableApps.add(applicationInfo);
                    }
                }
                // Sorting comes after the launchable filter, so labels are loaded only for apps
                // that will be returned.
                Iterable<ApplicationInfo> sortedApps = CollectionsKt.sortedWith(launchableApps, new AppLabelSortComparator(permissionRepository));
                ArrayList<AppInfo> apps = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedApps));
                for (ApplicationInfo applicationInfo : sortedApps) {
                    String packageName = applicationInfo.packageName;
                    Intrinsics.checkNotNullExpressionValue(packageName, "it.packageName");
                    apps.add(new AppInfo(packageName));
                }
                return apps;
            }
        }
    }
}
