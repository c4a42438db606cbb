/*
 * Finds the required RecyclerView under the fragment's root view and stores it in recyclerView;
 * unbind nulls it and refuses a second call. A layout without that id fails when the binding is
 * built.
 */
package com.solvino.permission.ui.apps;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solvino.permission.R;

import butterknife.internal.Utils;

public final class AllAppsFragment_ViewBinding implements Unbinder {
  public AllAppsFragment target;

  public AllAppsFragment_ViewBinding(AllAppsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    AllAppsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
