/*
 * Looks up the list view by id in the inflated layout and stores it in the fragment's recyclerView
 * field; unbind nulls it and throws if called a second time.
 */
package com.solvino.permission.ui.recent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.solvino.permission.R;

public final class RecentFragment_ViewBinding implements Unbinder {
    public RecentFragment target;

    public RecentFragment_ViewBinding(RecentFragment target, View source) {
        this.target = target;

        // A layout without this id fails here, before the fragment uses the list.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        RecentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.recyclerView = null;
        }
    }
}
