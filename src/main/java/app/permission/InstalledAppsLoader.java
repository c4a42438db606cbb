/*
 * Lists installed apps as AppInfo values through a Callable, in one of two modes chosen by
 * filterAndSort. The filtered mode applies the same named, non-exempt and launchable checks used
 * by the permission query, then sorts by label with AppLabelComparator. The raw mode returns every
 * installed application in the order PackageManager reports them. Both modes end in the same
 * conversion loop.
 */
package app.permission;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import collections.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InstalledAppsLoader implements Callable<List<AppInfo>> {
    public final boolean filterAndSort;
    public final PermissionRepository repository;

    public InstalledAppsLoader(boolean filterAndSort, PermissionRepository repository) {
        this.filterAndSort = filterAndSort;
        this.repository = repository;
    }

    @Override
    public final List<AppInfo> call() {
        Iterable<ApplicationInfo> applications;
        PermissionRepository permissionRepository = this.repository;
        Intrinsics.checkNotNullParameter(permissionRepository, "this$0");
        if (this.filterAndSort) {
            // Only named, non-exempt, launchable apps, sorted by label
            List<ApplicationInfo> installedApplications = permissionRepository.packageManager.getInstalledApplications(128);
            Intrinsics.checkNotNullExpressionValue(installedApplications, "packageManager.getInstal\u2026ageManager.GET_META_DATA)");
            ArrayList<ApplicationInfo> namedApps = new ArrayList<>();
            for (ApplicationInfo applicationInfo : installedApplications) {
                boolean hasName = true;
                if (applicationInfo.packageName == null) {
                    hasName = false;
                }
                if (hasName) {
                    namedApps.add(applicationInfo);
                }
            }
            ArrayList<ApplicationInfo> nonExemptApps = new ArrayList<>();
            for (ApplicationInfo applicationInfo : namedApps) {
                // Membership in the repository's exemptPackages is tested through
                // CollectionUtils.contains, so an exempt app never appears in the filtered list,
                // even if it is launchable.
                if (!CollectionUtils.contains(permissionRepository.exemptPackages, applicationInfo.packageName)) {
                    nonExemptApps.add(applicationInfo);
                }
            }
            ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
            for (ApplicationInfo applicationInfo : nonExemptApps) {
                Intrinsics.checkNotNullExpressionValue(applicationInfo, "it");
                if (permissionRepository.isLaunchable(applicationInfo)) {
                    launchableApps.add(applicationInfo);
                }
            }
            applications = CollectionsKt.sortedWith(launchableApps, new AppLabelComparator(permissionRepository));
        } else {
            // Nothing is filtered here, so system, exempt and non-launchable packages are all
            // returned.
            applications = permissionRepository.packageManager.getInstalledApplications(128);
            Intrinsics.checkNotNullExpressionValue(applications, "packageManager.getInstal\u2026ageManager.GET_META_DATA)");
        }
        // The capacity comes from CollectionUtils.sizeOrDefault because applications is typed as
        // an Iterable. Each resulting AppInfo keeps only the package name, in the order produced
        // above.
        ArrayList<AppInfo> apps = new ArrayList<>(CollectionUtils.sizeOrDefault(applications));
        for (ApplicationInfo applicationInfo : applications) {
            apps.add(new AppInfo(applicationInfo.packageName));
        }
        return apps;
    }
}
