/*
 * Creates the tile service through its lifecycle and calls onClick directly, as the system does on
 * a tap. It then expects ShortcutActivity to have been started.
 */
package com.solvino.permission.background.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvino.permission.background.widgets.ShortcutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick-settings tile, tapped as the system delivers the tap to the bound service. */
@RunWith(RobolectricTestRunner.class)
public class TriggerTileServiceTest {
    @Test
    public void aTapRunsTheRemovalsThroughTheShortcutScreen() {
        Robolectric.buildService(TriggerTileService.class).create().get().onClick();

        // The start is read from the application, since the service has no activity of its own.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortcutActivity.class.getName(), started.getComponent().getClassName());
    }
}
