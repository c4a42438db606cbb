/*
 * Holds one app row: the package name, two flags, and a label and icon that are resolved lazily as
 * Singles. The constructor rejects a null package name, label or icon. equals compares all five
 * fields, hashCode uses only the package name, and toString prints the fields after an
 * AppItemViewModel prefix.
 */
package app.presenter;

import android.graphics.drawable.Drawable;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

/**
 * A view model for describing an individual app.
 */
public final class AppItem {
    public final Single<String> label;
    public final Single<Drawable> icon;
    public final String packageName;
    public final boolean system;
    public final boolean oldSdk;

    public AppItem(String packageName, boolean system, boolean oldSdk, Single<String> label, Single<Drawable> icon) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(icon, "icon");
        this.packageName = packageName;
        this.system = system;
        this.oldSdk = oldSdk;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppItem)) {
            return false;
        }
        AppItem appItem = (AppItem) obj;
        // Label and icon are compared by calling equals on the Single objects themselves, not on
        // the values they emit.
        if (!Intrinsics.areEqual(this.packageName, appItem.packageName) || this.system != appItem.system || this.oldSdk != appItem.oldSdk || !Intrinsics.areEqual(this.label, appItem.label) || !Intrinsics.areEqual(this.icon, appItem.icon)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashing only the package name stays consistent with equals, because equal items always
        // share a package name; items that differ only in other fields land in the same hash
        // bucket.
        return this.packageName.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppItemViewModel(packageName=");
        sb.append(this.packageName);
        sb.append(", system=");
        sb.append(this.system);
        sb.append(", oldSdk=");
        sb.append(this.oldSdk);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(')');
        return sb.toString();
    }
}
