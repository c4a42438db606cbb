/*
 * Sorts ApplicationInfo objects by label, ignoring case; the permission-based app list uses it
 * before it keeps only package names.
 */
package app.permission;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppLabelSortComparator<T> implements Comparator<T> {
    public final PermissionRepository repository;

    public AppLabelSortComparator(PermissionRepository repository) {
        this.repository = repository;
    }

    /**
     * Labels are loaded and upper-cased in the default locale on every call rather than once per
     * app. For example, "zoom" against "Alarm" becomes "ZOOM" against "ALARM", which gives a
     * positive result.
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
