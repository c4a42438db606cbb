/*
 * Binds the filter row holder's picker, reset and title fields to the views with matching ids
 * under the given root view, and nulls them again on unbind. Each lookup is required and typed, so
 * a missing id or a view of the wrong class fails as soon as the binding is built.
 */
package com.solvino.permission.ui.apps;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvino.permission.R;
import com.solvino.permission.ui.views.HorizontalPickerView;

import butterknife.internal.Utils;

public final class AllAppsAdapter$Filter_ViewHolder_ViewBinding implements Unbinder {
  public AllAppsAdapter.Filter_ViewHolder target;

  public AllAppsAdapter$Filter_ViewHolder_ViewBinding(
      final AllAppsAdapter.Filter_ViewHolder target, View source) {
    this.target = target;

    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", HorizontalPickerView.class);
    target.reset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'reset'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public final void unbind() {
    AllAppsAdapter.Filter_ViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
    target.reset = null;
    target.title = null;
  }
}
