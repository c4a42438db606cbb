/*
 * Copies each required view of the inflated info layout into InfoFragment's fields by id, and
 * clears those fields again on unbind. After unbind, the fragment's getters and list-building
 * methods throw because the fields are null.
 */
package com.solvino.permission.ui.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solvino.permission.R;

public final class InfoFragment_ViewBinding implements Unbinder {
  public InfoFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has another type, so a layout
   * change fails here instead of later.
   */
  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", ImageView.class);
    target.reset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'reset'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ConstraintLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.active = Utils.findRequiredViewAsType(source, R.id.active, "field 'active'", LinearLayout.class);
    target.rules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'rules'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    InfoFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.close = null;
    target.settings = null;
    target.reset = null;
    target.titleBar = null;
    target.container = null;
    target.tabs = null;
    target.active = null;
    target.rules = null;
  }
}
