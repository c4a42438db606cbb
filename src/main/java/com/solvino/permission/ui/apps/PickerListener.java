/*
 * Receives the picker's chosen index, records it in the adapter's selectedFilter, and forwards it
 * to onFilterChanged when one is set.
 */
package com.solvino.permission.ui.apps;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PickerListener implements Function1 {
    public PickerListener(AllAppsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object o) {
        int selected = ((Number) o).intValue();
        AllAppsAdapter adapter = this.adapter;
        // Stored first, so even with no onFilterChanged set the filter row keeps this choice on
        // its next bind.
        adapter.selectedFilter = selected;
        Function1 listener;
        if ((listener = adapter.onFilterChanged) != null)
            listener.invoke(selected);
        return Unit.INSTANCE;
    }

    public final AllAppsAdapter adapter;
}
