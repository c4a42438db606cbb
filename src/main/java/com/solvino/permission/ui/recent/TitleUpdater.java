/*
 * Receives the app label loaded for a row and writes the row's title: a granted change uses
 * app_added_permission, a removed one app_removed_permission, and both are filled with the label
 * and the permission group's own label string. The item, holder and adapter are captured when the
 * row binds; the adapter supplies the activity whose resources format the text.
 */
package com.solvino.permission.ui.recent;

import android.widget.TextView;

import app.recent.RecentItem;

import com.solvino.permission.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class TitleUpdater extends Lambda implements Function1 {
    public final RecentItem item;
    public final RecentAdapter.ViewHolder holder;
    public final RecentAdapter adapter;

    public TitleUpdater(RecentItem item, RecentAdapter.ViewHolder holder, RecentAdapter adapter) {
        super(1);
        this.item = item;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public Object invoke(Object value) {
        String label = (String)value;
        int masked = 5 & 0;
        TextView title;
        // For example, a granted item with label L fills the added string's two slots with L and
        // the group's label, in that order.
        if (this.item.granted) {
            title = this.holder.title;
            if (title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }

            title.setText(this.adapter.activity.getResources().getString(R.string.app_added_permission, label, this.adapter.activity.getResources().getString(this.item.group.labelRes)));
            return Unit.INSTANCE;
        } else {
            title = this.holder.title;
            if (title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }

            title.setText(this.adapter.activity.getResources().getString(R.string.app_removed_permission, label, this.adapter.activity.getResources().getString(this.item.group.labelRes)));
            return Unit.INSTANCE;
        }
    }
}
