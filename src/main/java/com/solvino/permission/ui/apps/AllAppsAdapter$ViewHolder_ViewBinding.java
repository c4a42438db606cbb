/*
 * Looks up the seven views of an app row under the given root and stores them in the row holder's
 * fields; unbind nulls every one of them and the stored target. Six lookups are typed, while the
 * indicator is fetched as a plain View, so any view class works for it. Every lookup is required,
 * so a layout lacking one of these ids fails as soon as the binding is built.
 */
package com.solvino.permission.ui.apps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.solvino.permission.R;

import butterknife.internal.Utils;

public final class AllAppsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AllAppsAdapter.ViewHolder target;

  public AllAppsAdapter$ViewHolder_ViewBinding(final AllAppsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.granted = Utils.findRequiredViewAsType(source, R.id.granted, "field 'granted'", ImageView.class);
    target.permissionIcon = Utils.findRequiredViewAsType(source, R.id.permissionIcon, "field 'permissionIcon'", ImageView.class);
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
  }

  @Override
  public final void unbind() {
    AllAppsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw the already-cleared error.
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
