/*
 * Copies each view of a recent-list row into the matching public field of a
 * RecentAdapter.ViewHolder, looking each one up by resource id in the given source view. unbind
 * later sets those fields back to null. The constructor does every lookup at once, so a layout
 * missing any of the seven ids fails when the binding is built.
 */
package com.solvino.permission.ui.recent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.solvino.permission.R;

public final class RecentAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RecentAdapter.ViewHolder target;

    public RecentAdapter$ViewHolder_ViewBinding(RecentAdapter.ViewHolder target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.granted = Utils.findRequiredViewAsType(source, R.id.granted, "field 'granted'", ImageView.class);
        target.permissionIcon = Utils.findRequiredViewAsType(source, R.id.permissionIcon, "field 'permissionIcon'", ImageView.class);
        // The indicator is looked up without a type, so it stays a plain View; bind only sets its
        // background colour.
        target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    }

    @Override
    public final void unbind() {
        RecentAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.container = null;
            target.icon = null;
            target.title = null;
            target.subtitle = null;
            target.granted = null;
            target.permissionIcon = null;
            target.indicator = null;
        }
    }
}
