package com.solvino.permission.background.tiles;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

import com.solvino.permission.background.widgets.ShortcutActivity;

public final class TriggerTileService extends TileService {
    @Override
    public final void onClick() {
        super.onClick();

        // A service has no task of its own, so the activity must start in a new one.
        Intent intent = new Intent(this, ShortcutActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Collapses the quick settings panel while launching.
        // From Android 14 a target of 34 or more refuses the Intent overload; only the
        // PendingIntent one, added in 34, is accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startActivityAndCollapse(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        } else {
            startActivityAndCollapse(intent);
        }
    }
}
