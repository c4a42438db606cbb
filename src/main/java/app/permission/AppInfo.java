/*
 * Identifies an app by its package name alone, so two AppInfo objects are equal exactly when their
 * package names are equal.
 */
package app.permission;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        return Intrinsics.areEqual(this.packageName, ((AppInfo) obj).packageName);
    }

    /**
     * Requires a non-null packageName, while equals compares nulls without failing.
     */
    public final int hashCode() {
        return this.packageName.hashCode();
    }

    public final String toString() {
        return "AppInfo(packageName=" + this.packageName + ')';
    }
}
