package app.presenter;

import android.graphics.drawable.Drawable;

/**
 * A view model for describing an individual app.
 */
public final class AppItem {
    public final d5.f_2<String> label;
    public final d5.f_2<Drawable> icon;
    public final String packageName;
    public final boolean system;
    public final boolean oldSdk;

    public AppItem(String packageName, boolean system, boolean oldSdk, d5.f_2<String> label, d5.f_2<Drawable> icon) {
        g6.e_2.e(packageName, "packageName");
        g6.e_2.e(label, "label");
        g6.e_2.e(icon, "icon");
        this.packageName = packageName;
        this.system = system;
        this.oldSdk = oldSdk;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        // All five fields must match. Label and icon are compared as observable objects, so two
        // items for the same package built from fresh observables can be unequal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppItem)) {
            return false;
        }
        AppItem appItem = (AppItem) obj;
        if (!g6.e_2.a(this.packageName, appItem.packageName) || this.system != appItem.system || this.oldSdk != appItem.oldSdk || !g6.e_2.a(this.label, appItem.label) || !g6.e_2.a(this.icon, appItem.icon)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashing on packageName alone stays consistent with equals, because equal items always
        // share a package.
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
