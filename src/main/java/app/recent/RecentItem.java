/*
 * Holds one row of the recent-permission-change list: the app's package, deferred label and icon
 * lookups, whether the change was a grant, when it happened and which permission group it touched.
 * Instances are built by the presenter from history entries and compared by value.
 */
package app.recent;

import android.graphics.drawable.Drawable;

import model.PermissionGroup;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class RecentItem {

	public final String packageName;

	public final Single<String> label;

	public final Single<Drawable> icon;

	public final boolean granted;

	public final Date time;

	public final PermissionGroup group;

	public RecentItem(String packageName, Single<String> label, Single<Drawable> icon, boolean granted, Date time, PermissionGroup group) {
		Intrinsics.checkNotNullParameter(packageName, "packageName");
		Intrinsics.checkNotNullParameter(label, "label");
		Intrinsics.checkNotNullParameter(icon, "icon");
		Intrinsics.checkNotNullParameter(group, "group");
		this.packageName = packageName;
		this.label = label;
		this.icon = icon;
		this.granted = granted;
		this.time = time;
		this.group = group;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof RecentItem)) {
			return false;
		}
		RecentItem recentItem = (RecentItem) obj;
		if (!Intrinsics.areEqual(this.packageName, recentItem.packageName)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.label, recentItem.label)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.icon, recentItem.icon)) {
			return false;
		}
		if (this.granted != recentItem.granted) {
			return false;
		}
		if (!Intrinsics.areEqual(this.time, recentItem.time)) {
			return false;
		}
		// Groups are compared by identity, which suits enum-like constants.
		return this.group == recentItem.group;
	}

	@Override
	public final int hashCode() {
		// Label and icon are left out of the hash, so items that are equal still share a hash
		// code. Each field is folded in with the usual multiply-by-31 chain: ((packageName·31 +
		// granted)·31 + time)·31 + group.
		return this.group.hashCode() + ((this.time.hashCode() + ((Boolean.hashCode(this.granted) + (this.packageName.hashCode() * 31)) * 31)) * 31);
	}

	@Override
	public final String toString() {
		return "RecentItemViewModel(packageName=" + this.packageName + ", label=" + this.label + ", icon=" + this.icon + ", granted=" + this.granted + ", time=" + this.time + ", group=" + this.group + ")";
	}
}
