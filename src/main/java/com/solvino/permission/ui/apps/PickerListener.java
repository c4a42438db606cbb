package com.solvino.permission.ui.apps;

import f6.l_2;

import g6.f_2;

import kotlin.Unit;

/**
 * Receives the index picked in the filter row. The adapter keeps that index, so later binds show
 * the same selection.
 */
public final class PickerListener extends f_2 implements l_2 {
    public PickerListener(AllAppsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final Object c(Object o) {
        int selected = ((Number) o).intValue();
        AllAppsAdapter adapter = this.adapter;
        adapter.selectedFilter = selected;
        l_2 listener;
        // onFilterChanged may still be unset, and then only the stored index changes.
        if ((listener = adapter.onFilterChanged) != null)
            listener.c(selected);
        return Unit.INSTANCE;
    }

    public final AllAppsAdapter adapter;
}
