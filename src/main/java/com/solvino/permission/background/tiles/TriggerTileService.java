/*
 * Quick Settings tile whose tap opens ShortcutActivity and collapses the panel, the same activity
 * the Tasker trigger action starts.
 */
package com.solvino.permission.background.tiles;

import android.content.Intent;
import android.service.quicksettings.TileService;

import com.solvino.permission.background.widgets.ShortcutActivity;

public final class TriggerTileService extends TileService {
    @Override
    public final void onClick() {
        super.onClick();

        Intent intent = new Intent(this, ShortcutActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivityAndCollapse(intent);
    }
}
