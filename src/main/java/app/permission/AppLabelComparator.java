/*
 * Orders ApplicationInfo objects alphabetically by their user-visible label, ignoring case.
 */
package app.permission;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppLabelComparator<T> implements Comparator<T> {
    public final PermissionRepository repository;

    public AppLabelComparator(PermissionRepository repository) {
        this.repository = repository;
    }

    /**
     * Each comparison reloads both labels through the PackageManager and upper-cases them in the
     * default locale. For example, "maps" against "Camera" compares "MAPS" with "CAMERA" and
     * returns a positive value, so Camera sorts first. An element that is not an ApplicationInfo
     * fails the cast.
     */
    @Override
    public final int compare(T first, T second) {
        PackageItemInfo firstInfo = (ApplicationInfo) first;
        PermissionRepository permissionRepository = this.repository;
        String upperCase = firstInfo.loadLabel(permissionRepository.packageManager).toString().toUpperCase();
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
        String upperCase2 = ((ApplicationInfo) second).loadLabel(permissionRepository.packageManager).toString().toUpperCase();
        Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase()");
        return ComparisonsKt.compareValues(upperCase, upperCase2);
    }
}
