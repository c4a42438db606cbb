/*
 * On creation, posts a PermissionsChangedEvent on the event bus and then finishes at once, showing
 * nothing of its own.
 */
package com.solvino.permission.background.widgets;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import app.base.BaseActivity;

import events.EventBus;
import events.PermissionsChangedEvent;

public final class ShortcutActivity extends BaseActivity {

    public EventBus bus;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bus must be set by the time super.onCreate returns; otherwise an uninitialized-property
        // exception is thrown before anything is posted.
        EventBus bus = this.bus;
        if (bus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bus");
            throw null;
        }
        bus.post(new PermissionsChangedEvent(true, false));
        finish();
    }
}
